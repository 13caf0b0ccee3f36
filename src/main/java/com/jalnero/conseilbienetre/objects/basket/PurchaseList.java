/*
 * An ArrayList of Purchase with no members of its own.
 */
package com.jalnero.conseilbienetre.objects.basket;

import java.util.ArrayList;

public class PurchaseList extends ArrayList<Purchase>
{
}
