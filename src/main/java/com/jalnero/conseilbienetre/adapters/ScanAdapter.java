/*
 * Pager adapter with two fixed tabs, history and favorites, whose fragments are all created in the
 * constructor. addMenuItem records each tab's title in mList, its type under its position in the
 * static mRegisteredTabs, and its fragment under its type in mRegisteredFragments. getItem and
 * getTabPosition use a position or a type as the key into these maps interchangeably, which holds
 * because each tab's type equals its position. saveState returns null, and restoreState logs
 * failures instead of throwing them.
 */
package com.jalnero.conseilbienetre.adapters;

import android.content.Context;
import android.os.Parcelable;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.fragments.ScanFavoritesFragment;
import com.jalnero.conseilbienetre.fragments.ScanHistoFragment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class ScanAdapter extends FragmentPagerAdapter {
    public static final String TAG = "ScanAdapter";

    public static final int TAB_HISTO = 0;

    public static final int TAB_FAVORITES = 1;

    private List<TabObject> mList = new ArrayList<>();

    private SparseArray<Fragment> mRegisteredFragments = new SparseArray<>();

    /**
     * Static, so it is shared by every instance; each construction puts the same two entries
     * again.
     */
    private static SparseIntArray mRegisteredTabs = new SparseIntArray();

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        try {
            super.restoreState(state, loader);
        } catch (Exception e) {
            Log.e(TAG, "Error Restore State of Fragment : " + e.getMessage(), e);
        }
    }

    public ScanAdapter(FragmentManager fm, Context context) {
        // With this behavior only the current page reaches the resumed state; other pages are held
        // at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        addMenuItem(TAB_HISTO, 0, context.getString(R.string.tab_histo), new ScanHistoFragment());
        addMenuItem(TAB_FAVORITES, 1, context.getString(R.string.tab_favorites), new ScanFavoritesFragment());
    }

    private void addMenuItem(@TabObject.TabType int tabType, int position, String title, Fragment fragment) {
        mList.add(new TabObject(tabType, title));
        mRegisteredTabs.put(position, tabType);
        mRegisteredFragments.put(tabType, fragment);
    }

    /**
     * Returns the value stored under tabType, with 0 for an unknown key; since position and type
     * coincide for both tabs, TAB_FAVORITES gives 1.
     */
    public static int getTabPosition(@TabObject.TabType int tabType) {
        return mRegisteredTabs.get(tabType);
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside 0 to getCount() minus one gives no fragment.
        if (mRegisteredFragments == null || position < 0 || position >= getCount()) {

            return null;
        }
        // The position is used as the tab-type key; example: position 1 returns the fragment
        // registered for TAB_FAVORITES.
        return mRegisteredFragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mList.get(position).title;
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }


    public String getTitle(int position) {
        return mList.get(position).title;
    }


    @Override
    public Parcelable saveState() {
        // No pager state is saved.
        return null;
    }

    /**
     * Pairs a tab's type with its title; TabType is a source-retention marker annotation that has
     * no members.
     */
    private static class TabObject<T> {
        @Retention(RetentionPolicy.SOURCE)
        @interface TabType {

        }

        final int type;
        final String title;

        TabObject(@TabType int type, String title) {
            this.type = type;
            this.title = title;
        }
    }

}
