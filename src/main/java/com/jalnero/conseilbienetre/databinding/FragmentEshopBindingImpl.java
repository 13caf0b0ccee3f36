/*
 * Each setter writes its protected field and then calls requestRebind. The rebind runs the
 * inherited empty executeBindings, so the stored page and category name matter only to callers of
 * the getters.
 */
package com.jalnero.conseilbienetre.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class FragmentEshopBindingImpl extends FragmentEshopBinding {

    public FragmentEshopBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    @Override
    public void setNumPage(int numPage) {
        mNumPage = numPage;
        requestRebind();
    }

    @Override
    public void setCategoryName(String categoryName) {
        mCategoryName = categoryName;
        requestRebind();
    }
}
