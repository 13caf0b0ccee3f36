/*
 * Hosts the scan screen: a view pager with tabs whose pages come from a scan adapter, plus a
 * button that opens the scanner activity. When it is created it hides the progress bar of the scan
 * tab in the parent tabs screen. Each time the fragment becomes visible, a scan screen view is
 * tracked.
 */
package com.jalnero.conseilbienetre.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.activities.ScanActivity;
import com.jalnero.conseilbienetre.adapters.ScanAdapter;
import com.jalnero.conseilbienetre.adapters.TabsFragmentAdapter;
import com.jalnero.conseilbienetre.custom.BaseFragment;
import com.jalnero.conseilbienetre.databinding.ScanFragmentBinding;
import com.jalnero.conseilbienetre.tracking.GATracker;

public class ScanFragment extends BaseFragment {

    private ScanFragmentBinding binding;

    public static ScanFragment getInstance() {
        return new ScanFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses a static helper of TabsFragment to hide the scan tab's progress bar as soon as this
        // fragment is created.
        TabsFragment.setTabProgressBarVisibility(TabsFragmentAdapter.REAL_TAB_SCAN, View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.scan_fragment, container, false);
        binding = DataBindingUtil.bind(rootView);

        initializeData();
        initializeView();
        initializeListeners();

        return rootView;
    }

    private void initializeData() {
    }

    private void initializeView() {
        // The pager is only set up while the activity is alive and a context exists. It uses the
        // child fragment manager so the pages are owned by this fragment.
        if (getActivity() != null && !getActivity().isFinishing() && getContext() != null) {
            ScanAdapter pagerAdapter = new ScanAdapter(getChildFragmentManager(), getContext());
            binding.pagerScan.setAdapter(pagerAdapter);
            // Linking the tabs to the pager makes the tabs follow the adapter's pages and switch
            // pages when tapped.
            binding.tabsScan.setupWithViewPager(binding.pagerScan);
        }
    }

    private void initializeListeners() {
        binding.btnScan.setOnClickListener(v -> startScanActivity());
    }

    private void startScanActivity() {
        startActivity(new Intent(getContext(), ScanActivity.class));
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();

        GATracker.trackProductScanShow(getActivity());
    }

}
