/*
 * Shows the home news feed, a list of feed elements taken from the cache or from saved state, and
 * sets the pharmacy timetable text. Taps on list rows are routed by element type to a screen, a
 * basket action or another tab. Touches above the first row either dial the pharmacy or open its
 * page. While the fragment is started, an UPDATE_ARTICLES_ACTION broadcast reloads the list from
 * the cache. Scrolling reports each newly visible element to analytics, and an article id in the
 * activity's intent scrolls the list to that article.
 */
package com.jalnero.conseilbienetre.fragments.details;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.jalnero.conseilbienetre.ConstFlavors;
import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.activities.ArticleDetailsActivity;
import com.jalnero.conseilbienetre.activities.BaseActivity;
import com.jalnero.conseilbienetre.activities.NewAddPrescriptionActivity;
import com.jalnero.conseilbienetre.activities.ScanActivity;
import com.jalnero.conseilbienetre.activities.TabsFragmentActivity;
import com.jalnero.conseilbienetre.activities.VideoPlayerActivity;
import com.jalnero.conseilbienetre.activities.WebviewActivity;
import com.jalnero.conseilbienetre.adapters.NewsFeedFragmentAdapter;
import com.jalnero.conseilbienetre.adapters.TabsFragmentAdapter;
import com.jalnero.conseilbienetre.broadcastReceivers.NotificationHandler;
import com.jalnero.conseilbienetre.databinding.FragmentNewsFeedBinding;
import com.jalnero.conseilbienetre.fragments.TabsFragment;
import com.jalnero.conseilbienetre.fragments.clickandcollect.OffersDisclaimerPopupFragment;
import com.jalnero.conseilbienetre.objects.article.AffectionList;
import com.jalnero.conseilbienetre.objects.article.Article;
import com.jalnero.conseilbienetre.objects.article.ArticleList;
import com.jalnero.conseilbienetre.objects.banner.Banner;
import com.jalnero.conseilbienetre.objects.client.ClientNewApi;
import com.jalnero.conseilbienetre.objects.client.IPharmacy;
import com.jalnero.conseilbienetre.objects.client.LoyaltyCard;
import com.jalnero.conseilbienetre.objects.client.PharmacyNewApi;
import com.jalnero.conseilbienetre.objects.feed.elements.FeedElement;
import com.jalnero.conseilbienetre.objects.feed.elements.FeedElementList;
import com.jalnero.conseilbienetre.objects.feed.elements.PrescriptionElement;
import com.jalnero.conseilbienetre.objects.feed.elements.ProductElement;
import com.jalnero.conseilbienetre.objects.offers.OfferCatalog;
import com.jalnero.conseilbienetre.objects.scan.products.ScanProduct;
import com.jalnero.conseilbienetre.tracking.GATracker;
import com.jalnero.conseilbienetre.utils.CacheHandler;
import com.jalnero.conseilbienetre.utils.Const;
import com.jalnero.conseilbienetre.utils.NetworkingHandler;
import com.jalnero.conseilbienetre.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class NewsFeedFragment extends TrackableFragment implements NewsFeedFragmentAdapter.ArticleItemListener
{
	private static final String TAG_ARTICLE_LIST = "article_list";
	private static final String TAG_FEED_LIST = "feed_list";
	private static final String TAG_AFFECTION_LIST = "affection_list";
	private static final String TAG_LIST_SCROLL_INDEX = "list_scroll_index";
	private static final String TAG_LIST_SCROLL_OFFSET = "list_scroll_offset";

	public static final String UPDATE_ARTICLES_ACTION = "update_articles";
	/**
	 * Created when the class loads and replaced in each onCreate, so getInstance returns the most
	 * recently created fragment.
	 */
	private static NewsFeedFragment instance = new NewsFeedFragment();

	private FragmentNewsFeedBinding binding;
	private NewsFeedFragmentAdapter mAdapter;
	private ArticleList mArticleList;
	private FeedElementList mFeedElementList;
	private AffectionList mAffectionList;
	private BaseActivity activity;
	/**
	 * Last range seen by onScroll; it is null until the first callback, so that first range
	 * reports every visible index.
	 */
	private Range articlesVisible = null;

	public static NewsFeedFragment getInstance()
	{
		return instance;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		instance = this;

		// Requires the host activity to be a BaseActivity; it is used for tracking, by the adapter
		// and to open the pharmacy screen.
		activity = (BaseActivity) getActivity();

		final Bundle args;

		// Saved state takes priority over the arguments, so the lists survive a recreation.
		if(savedInstanceState != null)
		{
			args = savedInstanceState;
		}
		else
		{
			args = getArguments();
		}

		if(args != null)
		{
			mArticleList = args.getParcelable(TAG_ARTICLE_LIST);
			mAffectionList = args.getParcelable(TAG_AFFECTION_LIST);
		}

		// When offline there is no feed request to wait for, so the tab's progress bar is hidden
		// straight away.
		if(getContext() != null && !NetworkingHandler.isConnected(getContext()))
		{
			TabsFragment.setTabProgressBarVisibility(TabsFragmentAdapter.REAL_TAB_NEWS_FEED, ProgressBar.GONE);
		}

		// First creation reads the feed cached under article_list_cache_key; a recreation uses the
		// list stored by onSaveInstanceState instead.
		if (savedInstanceState == null) {
			mFeedElementList = CacheHandler.getInstance(getContext()).ReadDataFromCache(getString(R.string.article_list_cache_key), FeedElementList.class);
		} else {
			mFeedElementList = savedInstanceState.getParcelable(TAG_FEED_LIST);
		}

		// Runs before the empty-list fallback below; trackArticles itself skips a null list.
		if (shouldTrackView()) {
			trackArticles(mFeedElementList);
		}

		// Gives the adapter and later lookups a list, empty when nothing was cached.
		if (mFeedElementList == null) {
			mFeedElementList = new FeedElementList();
		}

		mAdapter = new NewsFeedFragmentAdapter(activity, mFeedElementList.getFeedElements(), this);
		// Only builds the receiver and the filter; they are registered in onStart.
		createBroadcastManager();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fragment_news_feed, container, false);

		binding = DataBindingUtil.bind(v);

		PharmacyNewApi pharmacy = ClientNewApi.getInstance().getPharmacy();

		// With no pharmacy, the timetable view keeps its laid-out text.
		if(pharmacy != null)
		{
			binding.tvPharmacyTimetable.setText(pharmacy.getTimetable());
		}

		// Si l'accueil est chargé en cache
		// Il faut alimenter la liste
		if (mFeedElementList != null) {

			binding.articleListView.setAdapter(mAdapter);

			showArticle();
		}

		binding.articleListView.setOnTouchListener((v1, event) -> {
			View view = binding.articleListView.getChildAt(0);

			float headerHeight = getResources().getDimension(R.dimen.height_header_news_feed_tab);
			float adviceDetailsHeight = getResources().getDimension(R.dimen.advice_list_details_height);

			// bound estimates the y position of the top of row 0, assuming every row is as tall as
			// the first visible child; with no child it falls back to the header height.
			int bound = view != null ? -view.getTop() + binding.articleListView.getFirstVisiblePosition() * view.getHeight() : -(int) headerHeight;

			bound *= -1;

			// Example: no child and a 200 px header give bound 200; with 60 px of advice details,
			// a release at y 100 is below 140 and dials the pharmacy, while y 170 opens the
			// pharmacy screen. Returning false lets the list still handle the touch.
			if (event.getAction() == MotionEvent.ACTION_UP && event.getY() <= bound) {
				if (event.getY() < (headerHeight - adviceDetailsHeight)) {
					callPharmacy(ClientNewApi.getInstance().getPharmacy());
				} else {
					activity.openPharmacyActivity();
				}
			}
			return false;
		});

		binding.articleListView.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView absListView, int i) {}

			@Override
			public void onScroll(AbsListView absListView, int i, int i1, int i2)
			{
				// i is the first visible position and i1 is the number of visible rows.
				Range range = new Range(i, i1);

				if(!range.equals(articlesVisible))
				{
					// Only indices newly on screen are reported. Example: moving from (0, 3) to
					// (1, 3) gives [1, 2, 3] minus [0, 1, 2], so only index 3 is tracked.
					List<Integer> differences = range.differencesWith(articlesVisible);

					if(differences.size() > 0)
					{
						for(int index : differences)
						{
							FeedElement feedElement = mAdapter.getItem(index);

                            // An element may carry an article, a banner or both, and each is
                            // tracked on its own; a null item is skipped.
                            if (null != feedElement) {

                                if (feedElement.hasArticle()) {
                                    GATracker.trackArticleShow(activity, feedElement.getArticle());
                                }

                                if (feedElement.hasBanner()) {
                                    GATracker.trackAdvertiseShow(activity, feedElement.getBanner());
                                }
                            }
						}
					}

					articlesVisible = range;
				}
			}
		});

		return v;
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		outState.putParcelable(TAG_FEED_LIST, mFeedElementList);

		// Stores the first visible row and its pixel offset below the list padding. Example:
		// position 4 with a child top of -30 and padding 10 stores index 4 and offset -40.
		int index = binding.articleListView.getFirstVisiblePosition();

		View v = binding.articleListView.getChildAt(0);

		int offset = (v != null) ? v.getTop() - binding.articleListView.getPaddingTop() : 0;

		outState.putInt(TAG_LIST_SCROLL_INDEX, index);
		outState.putInt(TAG_LIST_SCROLL_OFFSET, offset);

		super.onSaveInstanceState(outState);

		outState.putParcelable(TAG_ARTICLE_LIST, mArticleList);
		outState.putParcelable(TAG_AFFECTION_LIST, mAffectionList);
	}

	@Override
	public void onFragmentVisible()
	{
		super.onFragmentVisible();

        // The shown event is sent on every visibility change; feed requests start only when the
        // inherited isUpdateNeeded returns true.
        GATracker.trackNewsFeedShow(activity);

		if(isUpdateNeeded())
		{
			TabsFragmentActivity.startNewsFeedRequests(getContext());
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();

		// The receiver is registered only between onStart and onStop, so update broadcasts sent
		// while stopped are not applied.
		registerBroadcastReceiver();
	}

	@Override
	public void onStop()
	{
		super.onStop();

		unregisterBroadcastReceiver();
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// Runs on every resume, so the adapter's data set is refreshed each time the fragment
		// comes back.
		mAdapter.updateDataSet();
	}

	private void callPharmacy(IPharmacy pharmacy)
	{
		if(pharmacy != null)
		{
			// ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
			final String uri = "tel:" + pharmacy.getPhoneNumber();

			Intent intent = new Intent(Intent.ACTION_DIAL);
			intent.setData(Uri.parse(uri));
			startActivity(intent);
		}
	}

	private void trackArticles(FeedElementList feedElementList) {
		if (feedElementList != null && feedElementList.getFeedElements() != null) {
			// Sends one tracking event per element, in list order.
			for (FeedElement element : feedElementList.getFeedElements()) {
				GATracker.track(activity, element);
			}
		}
	}

	private void createBroadcastManager()
	{
		// On each update the list is emptied and then refilled from the cache. If the cache holds
		// nothing, the list stays empty. Any article id carried by the intent is then scrolled to.
		mBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent)
			{
				// On supprime les données de la liste
				mAdapter.clear();

				// On récupère les articles depuis le cache
				FeedElementList feedElementList = CacheHandler.getInstance(getContext()).ReadDataFromCache(getString(R.string.article_list_cache_key), FeedElementList.class);

				// Si le cache a été mis à jour
				if(feedElementList != null)
				{
					mAdapter.addAll(feedElementList.getFeedElements());
					// same order as the adapter gives the feed read at creation: newest (highest id) first
					mAdapter.sort((u1, u2) -> Integer.compare(u2.getId(), u1.getId()));
					mAdapter.notifyDataSetChanged();
					mAdapter.updateDataSet();
				}

				// Si il y a des données dans l'intent, on affiche directement l'article
				showArticle();

			}
		};

		mIntentFilter = new IntentFilter(UPDATE_ARTICLES_ACTION);
	}

	private void showArticle()
	{
		// Si il y a des données dans l'intent, on affiche directement l'article
		if(activity != null)
		{
			Intent intent = activity.getIntent();

			if(intent != null && intent.getExtras() != null)
			{
				// The extra must be a decimal integer string, because Integer.parseInt throws
				// NumberFormatException otherwise.
				String id = activity.getIntent().getExtras().getString(NotificationHandler.ARTICLE_ID);

				if(!TextUtils.isEmpty(id))
				{
					goToArticle(Integer.parseInt(id));
				}
			}
		}
	}

	private void goToArticle(int id) {
		int index = 0;
		// Linear search that selects the first element with a matching id; nothing happens when no
		// id matches.
		for (FeedElement feedElement : mFeedElementList.getFeedElements()) {
			if (feedElement.getId() == id) {
				binding.articleListView.setSelection(index);
				break;
			}
			index++;
		}
	}

    @Override
    public void feedElementTapped(String elementType, int index)
    {
        FeedElement item = null;

        // A negative index leaves item null, so taps on article, banner and product rows do
        // nothing, while the prescription, scan and loyalty actions still run.
        if(index >= 0)
        {
            item = mFeedElementList.getFeedElements().get(index);
        }

        switch(elementType)
        {
            case Article.TYPE:
            {
                if (item != null) {
                    Article article = item.getArticle();
                    if (article != null) {
                        // Tracking : click sur article
                        GATracker.trackArticleClick(activity, article);

                        Intent intent;

                        if (article.isVideo()) {
                            intent = new Intent(getContext(), VideoPlayerActivity.class);
                            intent.putExtra(VideoPlayerActivity.TAG_VIDEO_URL, article.getVideoUrl());
                        } else {
                            intent = new Intent(getContext(), ArticleDetailsActivity.class);
                            intent.putExtra(ArticleDetailsActivity.KEY_ARTICLE, article);
                        }
                        startActivity(intent);
                    }
                }
                break;
            }
            case Banner.TYPE:
            {
                if (item != null) {
                    Banner banner = item.getBanner();
                    if (banner != null) {
                        // Tracking : click sur banner
                        GATracker.trackAdvertiseClick(activity, banner);

                        // Banners whose campaign id equals Const.ADMOB_CAMPAIGN_ID open nothing.
                        // Others need a non-empty url, and then, depending on the flavour, either
                        // share the app or open the url in WebviewActivity.
                        if (banner.getCampaignId() != Const.ADMOB_CAMPAIGN_ID) {
                            String url = banner.getUrl();
                            if (!TextUtils.isEmpty(url) && getContext() != null) {
                                if (ConstFlavors.hasShareAdBeforeWebviewFeature()) {
                                    Utils.shareApp(getContext());
                                } else {
                                    Intent intent = new Intent(getContext(), WebviewActivity.class);
                                    intent.putExtra(WebviewActivity.EXTRA_URL, url);
                                    startActivity(intent);
                                }
                            }
                        }
                    }
                }
                break;
            }
            case PrescriptionElement.TYPE:
            {
                Intent intent = new Intent(getContext(), NewAddPrescriptionActivity.class);
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                startActivity(intent);
                break;
            }
            case ScanProduct.TYPE:
            {
                GATracker.trackProductScanClick(getActivity());

                Intent intent = new Intent(getContext(), ScanActivity.class);
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                startActivity(intent);
                break;
            }
            case ProductElement.TYPE:
            {
                if (item != null)
                {
                    OfferCatalog catalog = item.getProduct().getOfferCatalog();
                    if (catalog != null)
                    {
                        // An empty disclaimer, or the literal text "null", adds one unit to the
                        // basket at once; any other disclaimer is shown first in a popup, with a
                        // quantity of 1.
                        if(TextUtils.isEmpty(catalog.getProduct().getDisclaimer()) || catalog.getProduct().getDisclaimer().equals("null"))
                        {
							catalog.addToBasket(getContext(), 1);
							GATracker.trackFeaturedProductAddToCart(activity, catalog.getProduct().getName());
                        }
                        else
                        {
                            DialogFragment popup = OffersDisclaimerPopupFragment.getInstance(catalog, 1, false);

                            popup.show(getChildFragmentManager(), "popup_disclaimer");
                        }
                    }
                }
                break;
            }
			case LoyaltyCard.TYPE:
			{
				Fragment parentFragment = getParentFragment();

				// Switches the parent pager to the benefits tab with a smooth scroll; nothing
				// happens when the parent is not a TabsFragment.
				if(parentFragment instanceof TabsFragment)
				{
					TabsFragment tabsFragment = (TabsFragment)parentFragment;
					tabsFragment.getViewPager().setCurrentItem(TabsFragmentAdapter.REAL_TAB_BENEFITS, true);
				}
				break;
			}
            default:
                break;
        }
    }

    @Override
	protected void tryTrackingView()
	{
		// Re-sends tracking for the whole feed, only once both the activity and the list exist.
		if(activity != null && mFeedElementList != null && shouldTrackView())
		{
			trackArticles(mFeedElementList);
		}
	}

	/**
	 * Window of list positions from index up to index + count - 1, compared by value so onScroll
	 * can detect a change.
	 */
	static class Range
	{
		int index, count;

		Range(int index, int count)
		{
			this.index = index;
			this.count = count;
		}

		/**
		 * Returns this range's indices that are absent from the other range, or all of them when
		 * the other range is null.
		 */
		List<Integer> differencesWith(Range range)
		{
			List<Integer> list = getRange();

			if(range == null)
			{
				return list;
			}

			list.removeAll(range.getRange());

			return list;
		}

		List<Integer> getRange()
		{
			// A count of 0 gives an empty list.
			List<Integer> list = new ArrayList<>(count);

			for(int i = 0; i < count; i++)
			{
				list.add(index + i);
			}

			return list;
		}

		@Override
		public boolean equals(@Nullable Object obj)
		{
			if(!(obj instanceof Range))
			{
				return false;
			}

			Range range = (Range)obj;

			return range.index == index && range.count == count;
		}

		@NonNull
		@Override
		public String toString()
		{
			// Example: Range(2, 3) prints "2, 3 (2, 3, 4)".
			StringBuilder builder = new StringBuilder();
			builder.append(index).append(", ").append(count).append(" (");

			for(int i = 0; i < count; i++)
			{
				builder.append(getRange().get(i));

				if(i < (count - 1))
				{
					builder.append(", ");
				}
			}

			return builder + ")";
		}
	}
}
