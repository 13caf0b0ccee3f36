/*
 * Shows the plus tab page: on creation it hides that tab's progress bar, and its view is the
 * plus_fragment layout, inflated without a parent.
 */
package com.jalnero.conseilbienetre.fragments.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.adapters.TabsFragmentAdapter;
import com.jalnero.conseilbienetre.custom.BaseFragment;
import com.jalnero.conseilbienetre.fragments.TabsFragment;

public class PlusFragment extends BaseFragment
{
    /**
     * Takes no arguments; each call builds a new instance.
     */
    public static PlusFragment getInstance()
    {
        PlusFragment fragment = new PlusFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TabsFragment.setTabProgressBarVisibility(TabsFragmentAdapter.REAL_TAB_PLUS, ProgressBar.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.plus_fragment, null);
        return rootView;
    }
}
