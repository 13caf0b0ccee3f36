/*
 * Finds the scan screen's ViewPager, TabLayout and scan button by id. The binding binds nothing,
 * so the caller sets up the pager, tabs and button through these fields.
 */
package com.jalnero.conseilbienetre.databinding;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jalnero.conseilbienetre.R;

public abstract class ScanFragmentBinding extends BaseBinding {
    public final ViewPager pagerScan;
    public final TabLayout tabsScan;
    public final View btnScan;

    protected ScanFragmentBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        pagerScan = root.findViewById(R.id.pagerScan);
        tabsScan = root.findViewById(R.id.tabsScan);
        btnScan = root.findViewById(R.id.btnScan);
    }
}
