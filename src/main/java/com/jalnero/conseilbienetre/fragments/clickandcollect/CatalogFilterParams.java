/*
 * Builds catalog query parameters: limit zero plus one level entry for each breadcrumb step.
 */
package com.jalnero.conseilbienetre.fragments.clickandcollect;

import java.util.HashMap;

class CatalogFilterParams extends HashMap<String, String> {
    final EShopFragment fragment;

    CatalogFilterParams(final EShopFragment eShopFragment) {
        super();
        this.fragment = eShopFragment;
        this.put("limit", "0");
        if (fragment.binding.getNumPage() >= 2) {
            // Page 3 gives level1 and level2 from breadcrumb entries 0 and 1.
            for (int i = 0; i <= fragment.binding.getNumPage() - 2; ++i) {
                this.put("level" + (i + 1), EShopFragment.breadcrumbCategories.get(i));
            }
        }
    }
}
