/*
 * Looks up the e-shop screen's category, featured offer and search containers and lists, plus the
 * empty and not-partner layouts, by id. It also holds a page number and a category name as
 * variables. Subclasses implement the setters, and the getters read the protected fields back.
 */
package com.jalnero.conseilbienetre.databinding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jalnero.conseilbienetre.R;

public abstract class FragmentEshopBinding extends BaseBinding {
    public final RecyclerView categoriesList;
    public final TabLayout featuredOffersTabLayout;
    public final ViewPager featuredOffersViewPager;
    public final View layoutContent;
    public final View layoutNoProducts;
    public final View layoutNotPartner;
    public final View parentCategoriesList;
    public final View parentFeaturedOffers;
    public final View parentSearchList;
    public final RecyclerView searchList;

    /**
     * Starts at 0, and mCategoryName starts at null, until their setters run.
     */
    protected int mNumPage;
    protected String mCategoryName;

    protected FragmentEshopBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        categoriesList = root.findViewById(R.id.categoriesList);
        featuredOffersTabLayout = root.findViewById(R.id.featuredOffersTabLayout);
        featuredOffersViewPager = root.findViewById(R.id.featuredOffersViewPager);
        layoutContent = root.findViewById(R.id.layoutContent);
        layoutNoProducts = root.findViewById(R.id.layoutNoProducts);
        layoutNotPartner = root.findViewById(R.id.layoutNotPartner);
        parentCategoriesList = root.findViewById(R.id.parentCategoriesList);
        parentFeaturedOffers = root.findViewById(R.id.parentFeaturedOffers);
        parentSearchList = root.findViewById(R.id.parentSearchList);
        searchList = root.findViewById(R.id.searchList);
    }

    /**
     * In FragmentEshopBindingImpl, setting either variable requests a rebind. executeBindings
     * there is BaseBinding's empty one, so no view changes, and the value only comes back through
     * getNumPage or getCategoryName.
     */
    public abstract void setNumPage(int numPage);

    public int getNumPage() {
        return mNumPage;
    }

    public abstract void setCategoryName(String categoryName);

    public String getCategoryName() {
        return mCategoryName;
    }
}
