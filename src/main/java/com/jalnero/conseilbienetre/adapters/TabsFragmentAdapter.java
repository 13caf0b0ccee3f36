/*
 * Builds the main screen's pager tabs in the constructor, appending a TabItem with title, icon and
 * fragment for each enabled feature in a fixed order. News feed and prescriptions are always
 * added, so they take positions 0 and 1. Each feature-gated tab takes the next free position or
 * keeps NO_TAB. The positions are written into public static fields, so every caller sees the
 * values from the last adapter built. The pager reads fragments, titles and icons by position from
 * the same list.
 */
package com.jalnero.conseilbienetre.adapters;

import android.content.Context;
import android.os.Parcelable;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jalnero.conseilbienetre.ConstFlavors;
import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.custom.BaseFragment;
import com.jalnero.conseilbienetre.features.appointments.fragments.AppointmentEventsFragment;
import com.jalnero.conseilbienetre.fragments.BenefitsFragment;
import com.jalnero.conseilbienetre.fragments.PrescriptionsFragment;
import com.jalnero.conseilbienetre.fragments.ScanFragment;
import com.jalnero.conseilbienetre.fragments.clickandcollect.EShopFragment;
import com.jalnero.conseilbienetre.fragments.details.HealthScoreFragment;
import com.jalnero.conseilbienetre.fragments.details.NewsFeedFragment;
import com.jalnero.conseilbienetre.fragments.details.PlusFragment;
import com.jalnero.conseilbienetre.objects.article.AffectionList;
import com.jalnero.conseilbienetre.objects.questionnaire.Questionnaire;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom tabs of the main screen, built from the flavour switches. Each tab records its position in its REAL_TAB_*
 * field; a tab the flavour does not show keeps NO_TAB.
 */
public class TabsFragmentAdapter extends FragmentPagerAdapter {
    public static final String TAG = "TabsFragmentAdapter";

    // Beyond any tab count, so that the index checks of the callers (TabsFragment.getTabAt, getTabCount() > ...)
    // fail for a tab that is not shown, instead of reaching another tab
    private static final int NO_TAB = 99;

    /**
     * Static, and rewritten each time an adapter is constructed. Before the first construction
     * every field holds NO_TAB.
     */
    public static int REAL_TAB_NEWS_FEED = NO_TAB;
    public static int REAL_TAB_PRESCRIPTIONS = NO_TAB;
    public static int REAL_TAB_ESHOP = NO_TAB;
    public static int REAL_TAB_SCAN = NO_TAB;
    public static int REAL_TAB_HEALTH_SCORE = NO_TAB;
    public static int REAL_TAB_BENEFITS = NO_TAB;
    public static int REAL_TAB_APPOINTMENTS = NO_TAB;
    public static int REAL_TAB_PLUS = NO_TAB;

    /**
     * The order of this list is the tab order. Each index equals the value stored in the matching
     * REAL_TAB_* field.
     */
    private final List<TabItem> mList = new ArrayList<>();

    public TabsFragmentAdapter(FragmentManager fm, AffectionList affectionList, Questionnaire questionnaire, Context context) {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible tab's fragment is resumed;
        // the others stop at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        REAL_TAB_NEWS_FEED = addTab(context, R.string.tab_news_feed, R.drawable.ic_tab_news_feed, new NewsFeedFragment());
        REAL_TAB_PRESCRIPTIONS = addTab(context, R.string.tab_prescriptions, R.drawable.ic_tab_prescriptions, PrescriptionsFragment.getInstance());
        // For example, with the e-shop off and scan on, REAL_TAB_ESHOP keeps NO_TAB and scan takes
        // position 2, right after prescriptions.
        REAL_TAB_ESHOP = ConstFlavors.hasEshopFeature()
                ? addTab(context, R.string.tab_eshop, R.drawable.ic_tab_eshop, EShopFragment.getInstance(EShopFragment.MAIN_PAGE)) : NO_TAB;
        REAL_TAB_SCAN = ConstFlavors.hasProductsScanFeature()
                ? addTab(context, R.string.tab_scan, R.drawable.ic_tab_scan, new ScanFragment()) : NO_TAB;
        REAL_TAB_HEALTH_SCORE = ConstFlavors.hasHealthScoreFeature()
                ? addTab(context, R.string.tab_health_score, R.drawable.ic_tab_health_score, HealthScoreFragment.getInstance(questionnaire)) : NO_TAB;
        REAL_TAB_BENEFITS = ConstFlavors.hasBenefitsFeature()
                ? addTab(context, R.string.tab_benefits, R.drawable.ic_tab_benefits, BenefitsFragment.getInstance()) : NO_TAB;
        REAL_TAB_APPOINTMENTS = ConstFlavors.hasAppointmentsFeature()
                ? addTab(context, R.string.tab_appointments, R.drawable.ic_tab_appointments, new AppointmentEventsFragment()) : NO_TAB;
        REAL_TAB_PLUS = ConstFlavors.hasPlusInBottomBarFeature()
                ? addTab(context, R.string.tab_plus, R.drawable.ic_tab_plus, PlusFragment.getInstance()) : NO_TAB;
    }

    /**
     * Returns the index just appended, so the field assigned by the caller and the list stay in
     * step.
     */
    private int addTab(Context context, int titleResId, int iconResId, BaseFragment fragment) {
        mList.add(new TabItem(context.getString(titleResId), iconResId, fragment));
        return mList.size() - 1;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        // A failure while restoring saved fragment state is logged and swallowed. The pager then
        // goes on without that state rather than throwing out of restoreState.
        try {
            super.restoreState(state, loader);
        } catch (Exception e) {
            Log.e(TAG, "Error Restore State of Fragment : " + e.getMessage(), e);
        }
    }

    @Override
    public Fragment getItem(int position) {
        // Positions out of range, including NO_TAB, return null instead of throwing.
        if (position < 0 || position >= getCount()) {
            return null;
        }
        // Returns the same fragment instance that was created in the constructor, every time.
        return mList.get(position).fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Unlike getItem, there is no range check here or in getTitle and getIcon, so an
        // out-of-range position throws.
        return mList.get(position).title;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    public String getTitle(int position) {
        return mList.get(position).title;
    }

    public int getIcon(int position) {
        return mList.get(position).icon;
    }

    private static class TabItem {
        final String title;
        final int icon;
        final BaseFragment fragment;

        TabItem(String title, int icon, BaseFragment fragment) {
            this.title = title;
            this.icon = icon;
            this.fragment = fragment;
        }
    }

}
