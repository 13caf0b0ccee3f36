/*
 * Builds the main tabbed screen: a ViewPager fed by TabsFragmentAdapter and tied to a TabLayout
 * whose tabs use CSTabView custom views. onCreate builds the adapter from the arguments.
 * onCreateView then picks the start page from saved state or a notification extra, builds the
 * tabs, applies the redirect string and attaches listeners. Each page change recolors the tab
 * icons, tells the shown page it is visible, updates latestSelectedTab and resets the action bar.
 * The plus tab is not meant to stay current: touching or selecting it opens the drawer and moves
 * the pager back to latestSelectedTab. The static tabs list and indexes are shared with static
 * helpers that show per-tab progress bars.
 */
package com.jalnero.conseilbienetre.fragments;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayout.Tab;
import com.jalnero.conseilbienetre.ConstFlavors;
import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.activities.BaseActivity;
import com.jalnero.conseilbienetre.activities.TabsFragmentActivity;
import com.jalnero.conseilbienetre.adapters.TabsFragmentAdapter;
import com.jalnero.conseilbienetre.broadcastReceivers.NotificationHandler;
import com.jalnero.conseilbienetre.custom.BaseFragment;
import com.jalnero.conseilbienetre.custom.CSTabView;
import com.jalnero.conseilbienetre.custom.ConseilbienetrePrefs;
import com.jalnero.conseilbienetre.fragments.clickandcollect.EShopFragment;
import com.jalnero.conseilbienetre.fragments.details.TrackableFragment;
import com.jalnero.conseilbienetre.listener.BackHandlingListener;
import com.jalnero.conseilbienetre.objects.article.AffectionList;
import com.jalnero.conseilbienetre.objects.questionnaire.Questionnaire;
import com.jalnero.conseilbienetre.utils.CacheHandler;
import com.jalnero.conseilbienetre.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class TabsFragment extends BaseFragment implements ViewPager.OnPageChangeListener, BackHandlingListener {

	public static final String UPDATE_OFFERS = "update_offers";
	public static final String UPDATE_OFFERS_CATEGORIES = "update_offers_categories";
	public static final String UPDATE_OFFERS_NUMBER = "update_offers_number";

	private static final String TAG_QUESTIONNAIRE = "questionnaire";
	public static final String REDIRECT_TO = "redirect_to";
	private static final String LAST_SELECTED_TAB = "last_selected_tab";

	/**
	 * Argument keys that getInstance writes and onCreate reads back.
	 */
	private static final String TAG_AFFECTION_LIST = "affection_list";
	private static final String TAG_ARTICLE_LIST = "article_list";
	private static final String TAG_PRODUCT_LIST = "product_list";

	private ViewPager mViewPager;
	public TabLayout tabLayout;
	/**
	 * Index of the tab whose icon currently has the selected color; onPageSelected sets that icon
	 * back to the normal color before coloring the new one. Being static, it starts at 0 and
	 * outlives a single instance.
	 */
	public static int pageSelectedId;
	private TabsFragmentAdapter mAdapter;

	private String tabRedirection;

	/**
	 * Rebuilt by setTabs each time the view is created; static so getTabAt and the progress bar
	 * helpers work without an instance.
	 */
	public static List<Tab> tabs = new ArrayList<>();

	// Last selected tab other than the plus "+" tab
	public static int latestSelectedTab = 0;

	/**
	 * Last scroll state reported by onPageScrollStateChanged; onPageScrolled recolors icons only
	 * while it is DRAGGING, and the SETTLING start value blocks recoloring until a real state
	 * arrives.
	 */
	private int stateTab = ViewPager.SCROLL_STATE_SETTLING;

	//
	// Public methods
	//

	public static TabsFragment getInstance(AffectionList affectionList, Questionnaire questionnaire, String tabRedirection) {
		TabsFragment tabsFragment = new TabsFragment();
		Bundle args = new Bundle();
		args.putParcelable(TAG_AFFECTION_LIST, affectionList);
		args.putParcelable(TAG_QUESTIONNAIRE, questionnaire);
		args.putString(REDIRECT_TO, tabRedirection);
		tabsFragment.setArguments(args);
		return tabsFragment;
	}

	//
	// Fragment lifecycle methods
	//

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adapter is created only when a context exists; if it is not, initViewPager gives the
		// pager a null adapter.
		if (getContext() != null) {
			Bundle bundle = getArguments();
			AffectionList affectionList = null;
			Questionnaire questionnaire = null;
			if(bundle != null) {
				affectionList = bundle.getParcelable(TAG_AFFECTION_LIST);
				questionnaire = bundle.getParcelable(TAG_QUESTIONNAIRE);
			}
			// Pages are children of this fragment, so they use the child fragment manager.
			mAdapter = new TabsFragmentAdapter(getChildFragmentManager(), affectionList, questionnaire, getContext());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs, container, false);

		// The pager must exist before setTabs, which links the TabLayout to it; initializeView
		// runs after initializeData because it needs tabRedirection, so a redirect overrides the
		// saved or notification position.
		initViewPager(view, getTabPosition(savedInstanceState));
		setTabs(view);

		initializeData();
		initializeView();
		initializeListeners();

		return view;
	}

	private void initializeData() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			tabRedirection = bundle.getString(REDIRECT_TO);
		}
	}

	private void initializeView() {
		// Comparing from the literal side means a null or unknown redirect leaves the current page
		// unchanged.
		if ("appointment".equalsIgnoreCase(tabRedirection)) {
			mViewPager.setCurrentItem(TabsFragmentAdapter.REAL_TAB_APPOINTMENTS, true);
		} else if ("benefits".equalsIgnoreCase(tabRedirection)) {
			mViewPager.setCurrentItem(TabsFragmentAdapter.REAL_TAB_BENEFITS, true);
		} else if ("newsFeed".equalsIgnoreCase(tabRedirection)) {
			mViewPager.setCurrentItem(TabsFragmentAdapter.REAL_TAB_NEWS_FEED, true);
		} else if ("prescription".equalsIgnoreCase(tabRedirection)) {
			mViewPager.setCurrentItem(TabsFragmentAdapter.REAL_TAB_PRESCRIPTIONS, true);
		} else if ("eShop".equalsIgnoreCase(tabRedirection)) {
			mViewPager.setCurrentItem(TabsFragmentAdapter.REAL_TAB_ESHOP, true);
		} else if ("productScan".equalsIgnoreCase(tabRedirection)) {
			mViewPager.setCurrentItem(TabsFragmentAdapter.REAL_TAB_SCAN, true);
		} else if ("healthscore".equalsIgnoreCase(tabRedirection)) {
			mViewPager.setCurrentItem(TabsFragmentAdapter.REAL_TAB_HEALTH_SCORE, true);
		}
	}

	void initializeListeners() {
		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(Tab tab) {
				// Tapping the plus tab selects it, and openDrawer then moves the pager back to the
				// last real tab.
				if(tab.getPosition() == TabsFragmentAdapter.REAL_TAB_PLUS) {
					openDrawer();
				}
			}

			@Override
			public void onTabUnselected(Tab tab) {}

			@Override
			public void onTabReselected(Tab tab) {
				int index = tab.getPosition();

				// Reselecting one of these tabs starts a refresh and shows the tab's progress bar,
				// unless the activity reports that the same request is already running.
				if (index == TabsFragmentAdapter.REAL_TAB_NEWS_FEED) {
					if (!TabsFragmentActivity.isUpdatingArticles()) {
						if (tab.getCustomView() != null) {
							tab.getCustomView().findViewById(R.id.tabProgressBar).setVisibility(View.VISIBLE);
						}
						TabsFragmentActivity.startArticlesRequest(getContext(), null);
					}
				} else if (index == TabsFragmentAdapter.REAL_TAB_ESHOP) {
					if (!TabsFragmentActivity.isUpdatingEShop()) {
						if (tab.getCustomView() != null) {
							tab.getCustomView().findViewById(R.id.tabProgressBar).setVisibility(View.VISIBLE);
						}
						TabsFragmentActivity.startEShopRequests(getContext());
					}
				} else if (index == TabsFragmentAdapter.REAL_TAB_BENEFITS) {
					if (!TabsFragmentActivity.isUpdatingBenefits()) {
						if (tab.getCustomView() != null) {
							tab.getCustomView().findViewById(R.id.tabProgressBar).setVisibility(View.VISIBLE);
						}
						TabsFragmentActivity.startBenefitsRequest(getContext());
					}
				} else if(index == TabsFragmentAdapter.REAL_TAB_PLUS) {
					openDrawer();
				}
			}
		});
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		// Calling onPageSelected again makes the icon colors, visibility callback and action bar
		// match the page the pager restored.
		super.onViewStateRestored(savedInstanceState);
		if (mViewPager != null) {
			this.onPageSelected(mViewPager.getCurrentItem());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The preference is cleared right after the jump to page 2, so it happens only once each
		// time the flag is set.
		if (ConseilbienetrePrefs.getShouldDisplayOffers()) {
			mViewPager.setCurrentItem(2);
			ConseilbienetrePrefs.putDisplayOffers(false);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// getTabPosition reads this index back when the view is recreated.
		outState.putInt(LAST_SELECTED_TAB, mViewPager.getCurrentItem());

		super.onSaveInstanceState(outState);
	}

	//
	// Private methods
	//

	private int getTabPosition(Bundle savedInstanceState) {

		// Set first opened tab (depending on the saved instance state)
		int result = 0;
		if(savedInstanceState != null) {
			// The notification type in the activity's intent overrides the saved tab: "article"
			// opens the news feed and "ordonnance" the prescriptions; any other value keeps the
			// saved or default index.
			result = savedInstanceState.getInt(LAST_SELECTED_TAB);
		}

		// Check the extras :)
		if (getActivity() != null && getActivity().getIntent() != null && getActivity().getIntent().getExtras() != null) {
			String extra = getActivity().getIntent().getExtras().getString(NotificationHandler.NOTIF_TYPE);

			if ("article".equals(extra)) {
				result = TabsFragmentAdapter.REAL_TAB_NEWS_FEED;
			} else if ("ordonnance".equals(extra)) {
				result = TabsFragmentAdapter.REAL_TAB_PRESCRIPTIONS;
			}
		}

		return result;
	}

	private void initViewPager(View view, int tabPosition) {
		mViewPager = view.findViewById(R.id.viewpager);

		mViewPager.setAdapter(mAdapter);

		mViewPager.setCurrentItem(tabPosition);
		// Up to five pages on each side of the current one are kept alive instead of being
		// destroyed.
		mViewPager.setOffscreenPageLimit(5);
		mViewPager.addOnPageChangeListener(this);
	}

	private void setTabs(View view) {
		// Get the customTabViews and other util stuff
		tabLayout = view.findViewById(R.id.tab_layout);
		// setupWithViewPager makes one tab for each adapter page, so tab index i matches adapter
		// position i below.
		tabLayout.setupWithViewPager(mViewPager);
		tabs = new ArrayList<TabLayout.Tab>();

		for (int i = 0; i < tabLayout.getTabCount(); i++) {
			TabLayout.Tab tab = tabLayout.getTabAt(i);
			tabs.add(tab);

			if (tab != null) {
				String title = mAdapter.getTitle(i);
				int tabIcon = mAdapter.getIcon(i);
				// Only the tab whose title matches the scan tab string gets the bottom line.
				boolean showBottomLine = title.equalsIgnoreCase(getString(R.string.tab_scan));
				CSTabView customTabView = CSTabView.create(getContext(), tabIcon, title, showBottomLine);
				customTabView.updateView();
				tab.setCustomView(customTabView);
				// The icon is also set on the tab itself, because onPageScrolled and
				// onPageSelected recolor it through tab.getIcon().
				tab.setIcon(tabIcon);
				if (tab.getIcon() != null) {
					colorize(tab.getIcon(), R.color.bottomBarIconNormalColor);
				}
			}
		}
		// The TabLayout's first child is the strip that holds one view per tab; the plus tab's
		// view is taken by index from it.
		LinearLayout linearLayout = ((LinearLayout) tabLayout.getChildAt(0));
		View plusTabView = linearLayout.getChildAt(TabsFragmentAdapter.REAL_TAB_PLUS);
		// Returning true consumes every touch, so touching the plus tab opens the drawer without
		// the usual tab click handling.
		plusTabView.setOnTouchListener((v, event) -> {
			openDrawer();
			return true;
		});

		// Select the benefits tab while the completed flag isn't cached yet.
		if (ConstFlavors.hasHealthScoreFeature() && !CacheHandler.getInstance(getContext()).getBoolean(getString(R.string.completed_rbs_cache_key), false) && tabLayout.getTabCount() > TabsFragmentAdapter.REAL_TAB_BENEFITS) {
			tabLayout.getTabAt(TabsFragmentAdapter.REAL_TAB_BENEFITS).select();
		}
	}

	private void colorize(Drawable drawable, int colorResId) {
		if(getContext() != null) {
			// SRC_IN replaces every opaque pixel of the icon with the color, keeping its shape;
			// with no context, nothing changes.
			drawable.setColorFilter(ContextCompat.getColor(getContext(), colorResId), PorterDuff.Mode.SRC_IN);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// position is the left of the two pages on screen. If tab 2 is selected and position 2 is
		// dragged at offset 0.3, the left icon stays selected; at 0.7 the selected color moves to
		// tab 3.
		boolean rightScroll = tabLayout.getSelectedTabPosition() > position;
		boolean tabIsSelected = tabLayout.getSelectedTabPosition() == position;

		Drawable drawableLeft = tabLayout.getTabAt(position).getIcon();

		// The right neighbour is position + 1, except on the last page, where index 3 is used.
		Drawable drawableRight = tabLayout.getTabAt(position < tabLayout.getTabCount() - 1 ? position + 1 : 3).getIcon();

		if (drawableLeft != null && drawableRight != null) {
			// Recoloring during a scroll happens only while the user is dragging with a non-zero
			// offset; the final colors come from onPageSelected.
			if (positionOffset > 0 && stateTab == ViewPager.SCROLL_STATE_DRAGGING) {
				if (tabIsSelected) {
					if (positionOffset < 0.5) {
						colorize(drawableLeft, R.color.bottomBarIconSelectedColor);
						colorize(drawableRight, R.color.bottomBarIconNormalColor);
					} else {
						colorize(drawableLeft, R.color.bottomBarIconNormalColor);
						colorize(drawableRight, R.color.bottomBarIconSelectedColor);
					}
				} else if (rightScroll) {
					if (positionOffset < 0.5) {
						colorize(drawableLeft, R.color.bottomBarIconSelectedColor);
						colorize(drawableRight, R.color.bottomBarIconNormalColor);
					} else {
						colorize(drawableLeft, R.color.bottomBarIconNormalColor);
						colorize(drawableRight, R.color.bottomBarIconSelectedColor);
					}
				}
			}
		}
	}

	@Override
	public void onPageSelected(int position) {
		// pageSelectedId still holds the previous page here; it is replaced only after both icons
		// are recolored.
		Drawable currentIcon = tabLayout.getTabAt(pageSelectedId).getIcon();
		Drawable nextIcon = tabLayout.getTabAt(position).getIcon();

		// Colorize the current selected tab
		if (currentIcon != null) {
			colorize(currentIcon, R.color.bottomBarIconNormalColor);
		}

		// Colorize the selected tab
		if (nextIcon != null) {
			colorize(nextIcon, R.color.bottomBarIconSelectedColor);
		}

		pageSelectedId = position;
		// Wrapping instantiateItem in startUpdate and finishUpdate fetches the page's fragment, or
		// creates it, outside the pager's own update cycle; the cast requires every page to extend
		// BaseFragment.
		mAdapter.startUpdate(mViewPager);
		BaseFragment fragment = (BaseFragment) mAdapter.instantiateItem(mViewPager, position);
		fragment.onFragmentVisible();
		mAdapter.finishUpdate(mViewPager);

		// Tracking here!
		if (fragment instanceof TrackableFragment) {
			((TrackableFragment) fragment).trackViewVisible();
		}

		TabsFragmentActivity activity = (TabsFragmentActivity) getActivity();
		if (activity != null) {

			activity.collapseSearchBar();

			// Manage the latest selected tab
			if (position == TabsFragmentAdapter.REAL_TAB_NEWS_FEED) {

				latestSelectedTab = position;

			} else if(position == TabsFragmentAdapter.REAL_TAB_PRESCRIPTIONS) {

				latestSelectedTab = position;
				if(fragment instanceof PrescriptionsFragment) {
					((PrescriptionsFragment) fragment).updateView();
				}

			} else if (position == TabsFragmentAdapter.REAL_TAB_ESHOP) {

				latestSelectedTab = position;
				if(fragment instanceof EShopFragment) {
					((EShopFragment) fragment).updateActionBar(activity);
				}

			} else if(position == TabsFragmentAdapter.REAL_TAB_HEALTH_SCORE) {

				latestSelectedTab = position;

			} else if(position == TabsFragmentAdapter.REAL_TAB_BENEFITS) {

				latestSelectedTab = position;

			} else if(position == TabsFragmentAdapter.REAL_TAB_APPOINTMENTS) {

                latestSelectedTab = position;

			}

			// Set back to normal toolbar when you change tab, except if we change to eshop tab (eshop tab can set its own toolbar)
			if(position != TabsFragmentAdapter.REAL_TAB_ESHOP) {
				activity.updateActionBar(EShopFragment.MAIN_PAGE, null);
			}

			// The keyboard is hidden on every page change while the activity is present.
			Utils.hideKeyboard(activity);
		}
	}

    /**
     * The drawer opens first; 10 ms later the pager scrolls back to latestSelectedTab so the plus
     * page does not stay current. Activities that are not a BaseActivity get neither step.
     */
    void openDrawer() {
		if (getActivity() instanceof BaseActivity) {
			((BaseActivity) getActivity()).getDrawerHandler().openDrawer();
			new Handler().postDelayed(() -> mViewPager.setCurrentItem(latestSelectedTab, true), 10);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		stateTab = state;
	}

	public TabsFragmentAdapter getAdapter() {
		return mAdapter;
	}

	public int getSelectedFragmentIndex() {
		return mViewPager.getCurrentItem();
	}

	public ViewPager getViewPager() {
		return mViewPager;
	}

	/**
	 * An index past the end of the list gives null instead of throwing.
	 */
	public static Tab getTabAt(int position) {
		return tabs.size() >= (position + 1) ? tabs.get(position) : null;
	}

	public static View getTabCustomView(int position) {
		Tab tab = getTabAt(position);
		return tab != null ? tab.getCustomView() : null;
	}

	public static ProgressBar getTabProgressBar(int position) {
		View view = getTabCustomView(position);
		return view != null ? (ProgressBar) view.findViewById(R.id.tabProgressBar) : null;
	}

	/**
	 * The tab's progress bar is found through its custom view; nothing happens if the tab, view or
	 * bar is missing.
	 */
	public static void setTabProgressBarVisibility(int position, int visibility) {
		ProgressBar progressBar = getTabProgressBar(position);
		if (progressBar != null) {
			progressBar.setVisibility(visibility);
		}
	}

	@Override
	public boolean handleBackLocally() {
		// Back is passed to the current page when it implements BackHandlingListener; otherwise
		// false is returned and the caller handles back.
		Fragment currFragment = (Fragment) mAdapter.instantiateItem(mViewPager, mViewPager.getCurrentItem());

		if(currFragment instanceof BackHandlingListener) {
			return ((BackHandlingListener) currFragment).handleBackLocally();
		} else {
			return false;
		}
	}
}
