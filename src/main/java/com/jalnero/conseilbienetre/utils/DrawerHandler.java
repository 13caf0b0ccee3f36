/*
 * Builds and drives a navigation drawer that opens from the END edge, listing sections created by
 * DrawerItem.itemWithType and shown through a DrawerAdapter. A DrawerHandlerBuilder collects the
 * activity, toolbar, saved bundle, layout, list view and listener; the layout and list view must
 * be set before build, since the constructor uses both. Picking an entry stores its list position,
 * hands the matching DrawerItem to the DrawerListener and closes the drawer. The selection
 * survives recreation through onSavedState and the bundle given to the builder, and the item list
 * is rebuilt each time the drawer opens so enabled states and badges follow ConseilbienetrePrefs.
 */
package com.jalnero.conseilbienetre.utils;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.IntDef;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.jalnero.conseilbienetre.ConstFlavors;
import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.adapters.DrawerAdapter;
import com.jalnero.conseilbienetre.custom.ConseilbienetrePrefs;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class DrawerHandler implements AdapterView.OnItemClickListener {

    /**
     * Bundle key under which onSavedState stores the selected position and the constructor reads
     * it back.
     */
    private static final String INITIAL_PAGE = "initial_page";

    /**
     * Item types; DrawerItemBuilder also uses each value as the item's position.
     */
    public final static int VOS_CONSEILS = 0;
    public final static int VOS_PRODUITS = 1;
    public final static int VOS_PHARMACIES = 2;
    public final static int VOTRE_SCORE = 3;
    public final static int VOS_PARAMETRES = 4;
    public final static int SHARE_WITH_FRIENDS = 5;
    public final static int GCU = 6;

    /**
     * -1 means nothing selected; otherwise switchToSelectedPosition uses it as an index into
     * mDrawerItems.
     */
    private int mCurrentItemPosition = -1;
    /**
     * Copied from mCurrentItemPosition each time the drawer finishes closing.
     */
    private int mLastItemPosition = -1;
    private final Toolbar mToolbar;
    private final AppCompatActivity mActivity;
    private final ListView mDrawerListView;
    private final DrawerLayout mDrawerLayout;
    private final DrawerListener mDrawerListener;
    private DrawerAdapter mDrawerAdapter;
    private ArrayList<DrawerItem> mDrawerItems;

    public DrawerHandler(DrawerHandlerBuilder builder) {
        mActivity = builder.mActivity;
        mToolbar = builder.mToolbar;
        mDrawerLayout = builder.mDrawerLayout;

        // Items must exist before the adapter below is created, and the toggle setup needs
        // mDrawerLayout already assigned.
        initDrawerItems();
        setUpDrawerToggleAndToolbar();

        mDrawerListener = builder.mDrawerListener;
        mDrawerAdapter = new DrawerAdapter(mActivity, mDrawerItems);
        mDrawerListView = builder.mListView;
        mDrawerListView.setAdapter(mDrawerAdapter);
        mDrawerListView.setOnItemClickListener(this);

        // Restores a saved selection only if some item's position equals the stored value; an
        // absent key or an unmatched value leaves both positions at -1.
        if (builder.mBundle != null) {
            int initialPage = builder.mBundle.getInt(INITIAL_PAGE, -1);
            if (initialPage >= 0) {
                for (DrawerItem drawerItem : mDrawerItems) {
                    if (drawerItem.position == initialPage) {
                        mCurrentItemPosition = drawerItem.position;
                        mLastItemPosition = drawerItem.position;
                        break;
                    }
                }
            }
        } else {
            mCurrentItemPosition = -1;
            mLastItemPosition = -1;
        }
    }

    /**
     * Writes nothing when no item is selected, so the key stays absent and a later restore keeps
     * -1.
     */
    public void onSavedState(Bundle bundle) {
        if (mCurrentItemPosition != -1) {
            bundle.putInt(INITIAL_PAGE, mCurrentItemPosition);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter position is stored as is and then used to fetch the item from mDrawerItems.
        mCurrentItemPosition = position;
        switchToSelectedPosition();
        mDrawerLayout.closeDrawer(GravityCompat.END);
    }

    /**
     * Order decides list positions: three fixed items, the score item only when
     * hasHealthScoreFeature() returns false, settings, the share item only when
     * hasShareAppFeature() returns true, then GCU. With both optional items present there are
     * seven entries; with neither, five.
     */
    private void initDrawerItems() {
        mDrawerItems = new ArrayList<>();
        mDrawerItems.add(DrawerItem.itemWithType(VOS_CONSEILS, mActivity));
        mDrawerItems.add(DrawerItem.itemWithType(VOS_PRODUITS, mActivity));
        mDrawerItems.add(DrawerItem.itemWithType(VOS_PHARMACIES, mActivity));
        if (!ConstFlavors.hasHealthScoreFeature()) {
            mDrawerItems.add(DrawerItem.itemWithType(VOTRE_SCORE, mActivity));
        }
        mDrawerItems.add(DrawerItem.itemWithType(VOS_PARAMETRES, mActivity));
        if (ConstFlavors.hasShareAppFeature()) {
            mDrawerItems.add(DrawerItem.itemWithType(SHARE_WITH_FRIENDS, mActivity));
        }
        mDrawerItems.add(DrawerItem.itemWithType(GCU, mActivity));
    }

    /**
     * The toggle's own indicator is turned off and the toolbar's navigation click is handled below
     * instead, opening or closing the END drawer. Sliding or starting to drag hides the keyboard,
     * and reaching the open state rebuilds the list through openDrawer.
     */
    private void setUpDrawerToggleAndToolbar() {
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(mActivity,
                mDrawerLayout, mToolbar, 0, 0) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                mLastItemPosition = mCurrentItemPosition;
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Rebuilds items and adapter whenever the drawer reaches the open state, including
                // when it was opened by a swipe.
                openDrawer();
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                dismissKeyboard();
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                // The keyboard is hidden as soon as a drag starts, before the base class handles
                // the new state.
                if (newState == DrawerLayout.STATE_DRAGGING) {
                    dismissKeyboard();
                }
                super.onDrawerStateChanged(newState);
            }
        };
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        if (mToolbar != null) {
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissKeyboard();
                    if (mDrawerLayout.isDrawerOpen(GravityCompat.END)) {
                        mDrawerLayout.closeDrawer(GravityCompat.END);
                    } else {
                        openDrawer();
                    }
                }
            });
        }
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();
    }

    /**
     * Does nothing without a listener or a selection; the listener receives a null bundle from
     * here.
     */
    public void switchToSelectedPosition() {
        if (mDrawerListener != null && mCurrentItemPosition != -1) {
            mDrawerListener.setCurrentItem(mDrawerItems.get(mCurrentItemPosition), null);
        }
    }

    private void dismissKeyboard() {
        if (mActivity != null) {
            Utils.hideKeyboard(mActivity);
        }
    }

    /**
     * Replaces the item list and adapter with fresh ones read from ConseilbienetrePrefs, so badge
     * counts set through setItemBadgeCount give way to the stored counts, then opens the END
     * drawer.
     */
    public void openDrawer() {
        initDrawerItems();
        mDrawerAdapter = new DrawerAdapter(mActivity, mDrawerItems);
        mDrawerListView.setAdapter(mDrawerAdapter);
        mDrawerLayout.openDrawer(GravityCompat.END);
    }

    public void closeDrawer() {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.END)) {
            mDrawerLayout.closeDrawer(GravityCompat.END);
        }
    }

    /**
     * Sets the count on every item of the given type and refreshes the list; a type absent from
     * the list changes nothing but still notifies the adapter.
     */
    public void setItemBadgeCount(int count, @DrawerItem.ItemType int itemType) {
        for (DrawerItem drawerItem : mDrawerItems) {
            if (drawerItem.itemType == itemType) {
                drawerItem.badgeCount = count;
            }
        }
        mDrawerAdapter.notifyDataSetChanged();
    }

    /**
     * Activity, toolbar and bundle are fixed at construction; a null toolbar means no navigation
     * click handler is installed. Layout, list view and listener come through the chained setters.
     */
    public static class DrawerHandlerBuilder {
        private final Toolbar mToolbar;
        private final AppCompatActivity mActivity;
        private final Bundle mBundle;
        private DrawerLayout mDrawerLayout;
        private ListView mListView;
        private DrawerListener mDrawerListener;

        public DrawerHandlerBuilder(AppCompatActivity activity, Toolbar toolbar, Bundle bundle) {
            mActivity = activity;
            mToolbar = toolbar;
            mBundle = bundle;
        }

        /**
         * Optional; without a listener, selections are stored but not acted on.
         */
        public DrawerHandlerBuilder leftDrawerListener(DrawerListener drawerListener) {
            mDrawerListener = drawerListener;
            return this;
        }

        public DrawerHandlerBuilder drawerLayout(DrawerLayout drawerLayout) {
            this.mDrawerLayout = drawerLayout;
            return this;
        }

        public DrawerHandlerBuilder listView(ListView listView) {
            this.mListView = listView;
            return this;
        }

        public DrawerHandler build() {
            return new DrawerHandler(this);
        }
    }

    public static class DrawerItem {

        @Retention(RetentionPolicy.SOURCE)
        @IntDef({VOS_CONSEILS, VOS_PRODUITS, VOS_PHARMACIES, VOTRE_SCORE, VOS_PARAMETRES, SHARE_WITH_FRIENDS, GCU})
        public @interface ItemType {
        }

        /**
         * itemType and nameResource are fixed after build; the other fields stay mutable so badges
         * can be changed in place.
         */
        public final int itemType;
        public final int nameResource;
        public boolean shouldDisplayBadge;
        public boolean enabled;
        public int badgeCount;
        public int position;

        private DrawerItem(DrawerItemBuilder builder) {
            itemType = builder.itemType;
            nameResource = builder.nameResource;
            position = builder.position;
            shouldDisplayBadge = builder.shouldDisplayBadge;
            enabled = builder.enabled;
            badgeCount = builder.badgeCount;
        }

        /**
         * The advice and products items read their counts from ConseilbienetrePrefs, show a badge
         * with that count and are enabled only when it is above zero; the others show no badge and
         * are always enabled. An unknown type falls back to a share item.
         */
        static DrawerItem itemWithType(@ItemType int type, Context context) {
            switch (type) {
                case VOS_CONSEILS: {
                    return new DrawerItemBuilder(VOS_CONSEILS)
                            .nameResource(R.string.vos_conseils_button_title)
                            .shouldDisplayBadge(true)
                            .enabled(ConseilbienetrePrefs.getArticlesNumber() > 0)
                            .badgeCount(ConseilbienetrePrefs.getArticlesNumber())
                            .build();
                }
                case VOS_PRODUITS: {
                    return new DrawerItemBuilder(VOS_PRODUITS)
                            .nameResource(R.string.vos_produits_button_title)
                            .shouldDisplayBadge(true)
                            .enabled(ConseilbienetrePrefs.getOffersSavedNumber() > 0)
                            .badgeCount(ConseilbienetrePrefs.getOffersSavedNumber())
                            .build();
                }
                case VOS_PHARMACIES: {
                    return new DrawerItemBuilder(VOS_PHARMACIES)
                            .nameResource(R.string.votre_pharmacie_button_title)
                            .shouldDisplayBadge(false)
                            .enabled(true)
                            .build();
                }
                case VOTRE_SCORE: {
                    return new DrawerItemBuilder(VOTRE_SCORE)
                            .nameResource(R.string.votre_score_sante)
                            .shouldDisplayBadge(false)
                            .enabled(true)
                            .build();
                }
                case VOS_PARAMETRES:
                    return new DrawerItemBuilder(VOS_PARAMETRES)
                            .nameResource(R.string.your_settings)
                            .shouldDisplayBadge(false)
                            .enabled(true)
                            .build();
                case SHARE_WITH_FRIENDS: {
                    return new DrawerItemBuilder(SHARE_WITH_FRIENDS)
                            .nameResource(R.string.share_with_friends)
                            .shouldDisplayBadge(false)
                            .enabled(true)
                            .build();
                }
                case GCU:
                    return new DrawerItemBuilder(GCU)
                            .nameResource(R.string.text_gcu)
                            .shouldDisplayBadge(false)
                            .enabled(true)
                            .build();
                default: {
                    return new DrawerItemBuilder(SHARE_WITH_FRIENDS)
                            .nameResource(R.string.share_with_friends)
                            .shouldDisplayBadge(false)
                            .enabled(true)
                            .build();
                }
            }
        }
    }

    static class DrawerItemBuilder {

        private final int itemType;
        private int nameResource;
        private boolean shouldDisplayBadge;
        private boolean enabled;
        private int badgeCount;
        private int position;

        /**
         * Position is seeded from the type, so an item's position equals its type value rather
         * than its index in the list.
         */
        DrawerItemBuilder(int type) {
            itemType = type;
            position = type;
        }

        DrawerItemBuilder nameResource(int resource) {
            nameResource = resource;
            return this;
        }

        DrawerItemBuilder shouldDisplayBadge(boolean displayBadge) {
            shouldDisplayBadge = displayBadge;
            return this;
        }

        DrawerItemBuilder enabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        DrawerItemBuilder badgeCount(int count) {
            this.badgeCount = count;
            return this;
        }

        DrawerItem build() {
            return new DrawerItem(this);
        }
    }

    public interface DrawerListener {
        void setCurrentItem(DrawerItem drawerItem, Bundle bundle);
    }

}
