package com.jalnero.conseilbienetre.objects.offers;

import com.jalnero.conseilbienetre.adapters.OffersCategoryAdapter;

import java.util.ArrayList;

/**
 * Categories (or products) displayed in the e-shop lists
 */
public class EShopCategories extends ArrayList<OffersCategoryAdapter.OfferCategory> {
}
