/*
 * Gives a list of PharmacyRegistration entries its own concrete ArrayList type.
 */
package com.jalnero.conseilbienetre.objects.client;

import java.util.ArrayList;

public class PharmacyList extends ArrayList<PharmacyRegistration> {
}
