/*
 * Lists the articles the user saved. They are kept as one ArticleList in the cache under
 * TAG_SAVED_ARTICLES, and their number is mirrored in preferences. The static saveArticle and
 * removeArticle methods read that list, change it, store it back and update the count. The
 * fragment reloads the list in every onResume, and it uses the stored count, not the list, to
 * choose between the list and the empty-state layout.
 */
package com.jalnero.conseilbienetre.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.adapters.SavedArticlesAdapter;
import com.jalnero.conseilbienetre.custom.ConseilbienetrePrefs;
import com.jalnero.conseilbienetre.fragments.details.TrackableFragment;
import com.jalnero.conseilbienetre.objects.article.Article;
import com.jalnero.conseilbienetre.objects.article.ArticleList;
import com.jalnero.conseilbienetre.tracking.GATracker;
import com.jalnero.conseilbienetre.utils.CacheHandler;

public class FavoriteArticlesFragment extends TrackableFragment {

    public static final String TAG_SAVED_ARTICLES = "tag_saved_articles";

    private SavedArticlesAdapter mAdapter;

    /**
     * Returns a new fragment on every call.
     */
    public static FavoriteArticlesFragment getInstance() {
        return new FavoriteArticlesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_favorite_articles_layout, container, false);
        RecyclerView mRecyclerView = root.findViewById(R.id.saved_articles_list);
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new SavedArticlesAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Chooses the empty state when the view is first created; onResume applies the same rule
        // again after reloading.
        if (ConseilbienetrePrefs.getArticlesNumber() == 0) {
            LinearLayout layout = root.findViewById(R.id.no_articles_saved);
            layout.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }

        GATracker.trackArticleListShow(getActivity());

        return root;

    }


    @Override
    public void onResume() {
        super.onResume();

        // Read again on each resume so that articles saved or removed elsewhere appear; a missing
        // cache entry leaves the adapter's current contents as they are.
        ArticleList articlesList =
                CacheHandler.getInstance(getContext()).ReadDataFromCache(TAG_SAVED_ARTICLES, ArticleList.class);

        if (articlesList != null) {
            mAdapter.setArticles(articlesList.getArticles());
        }
        boolean noArticles = ConseilbienetrePrefs.getArticlesNumber() == 0;
        getView().findViewById(R.id.no_articles_saved).setVisibility(noArticles ? View.VISIBLE : View.GONE);
        getView().findViewById(R.id.saved_articles_list).setVisibility(noArticles ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void tryTrackingView() {
        // Nothing to do: already manually tracked in onCreateView
    }

    /**
     * Save/Remove articles
     */
    public static void saveArticle(Article article, Context context) {
        ArticleList articlesList =
                CacheHandler.getInstance(context).ReadDataFromCache(TAG_SAVED_ARTICLES, ArticleList.class);

        // The first save creates the list. No check is made for duplicates, so adding an article
        // already present appends a second entry.
        if (articlesList == null) {
            articlesList = new ArticleList();
            articlesList.getArticles().add(article);
        } else {
            articlesList.getArticles().add(article);
        }

        // The count is written before the list itself is saved.
        ConseilbienetrePrefs.putArticlesNumber(articlesList.getArticles().size());
        CacheHandler.getInstance(context).SaveDataToCache(TAG_SAVED_ARTICLES, articlesList);


    }

    /**
     * position indexes the cached list, which is in the same order the adapter shows after
     * onResume.
     */
    public static void removeArticle(int position, Context context) {
        ArticleList articlesList =
                CacheHandler.getInstance(context).ReadDataFromCache(TAG_SAVED_ARTICLES, ArticleList.class);

        // The deletion is tracked before the removal, while position still points at the article;
        // the context must be an Activity for this cast.
        GATracker.trackArticleListDelete((Activity) context, articlesList.getArticles().get(position).getId());

        articlesList.getArticles().remove(position);

        ConseilbienetrePrefs.putArticlesNumber(articlesList.getArticles().size());
        CacheHandler.getInstance(context).SaveDataToCache(TAG_SAVED_ARTICLES, articlesList);


    }
}
