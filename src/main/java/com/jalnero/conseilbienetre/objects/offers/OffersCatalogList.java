package com.jalnero.conseilbienetre.objects.offers;

import com.jalnero.conseilbienetre.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OffersCatalogList extends ArrayList<OfferCatalog> {
    // keys of the filters, same as the parameters of /offers/catalog/filter
    private static final String FILTER_LIMIT = "limit";
    private static final String FILTER_LEVEL = "level";

    public OffersCatalogList(List<OfferCatalog> arr) {
        addAll(arr);
    }

    public OffersCatalogList() {
    }

    /*  Method to sort the offers by product name, ignoring case and accents
     * */
    public void sort() {
        sort((first, second) -> Utils.filterableString(getProductName(first))
                .compareTo(Utils.filterableString(getProductName(second))));
    }

    /*  Method to remove expired Offers and update a new list
     * */
    public OffersCatalogList filterOffers() {
        List<OfferCatalog> offers = new ArrayList<>();

        for (OfferCatalog offer : this) {
            if (offer.hasValidDate()) {
                offers.add(offer);
            }
        }

        return new OffersCatalogList(offers);
    }

    /*  Method to filter the offers locally like /offers/catalog/filter: "level1".."levelN" are the product
     *  categories to match, "limit" the maximum number of offers (0 or none: no limit)
     * */
    public OffersCatalogList getProductsList(Map<String, String> filters) {
        OffersCatalogList products = new OffersCatalogList();
        int limit = 0;

        if (filters != null && filters.get(FILTER_LIMIT) != null) {
            try {
                limit = Integer.parseInt(filters.get(FILTER_LIMIT));
            } catch (NumberFormatException ignore) {
                // no limit
            }
        }

        for (OfferCatalog offer : this) {
            if (limit > 0 && products.size() >= limit) {
                break;
            }
            if (matchesCategories(offer, filters)) {
                products.add(offer);
            }
        }

        return products;
    }

    private static boolean matchesCategories(OfferCatalog offer, Map<String, String> filters) {
        if (filters == null) {
            return true;
        }
        for (int level = 1; filters.containsKey(FILTER_LEVEL + level); level++) {
            String category = filters.get(FILTER_LEVEL + level);
            if (offer.getProduct() == null || category == null || !category.equals(offer.getProduct().getLevel(level))) {
                return false;
            }
        }
        return true;
    }

    private static String getProductName(OfferCatalog offer) {
        return offer != null && offer.getProduct() != null ? offer.getProduct().getName() : null;
    }
}
