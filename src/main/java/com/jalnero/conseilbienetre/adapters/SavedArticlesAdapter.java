/*
 * Lists saved articles in a RecyclerView, each row showing the title, the first image and a remove
 * button. Click listeners are wired once per holder in onCreateViewHolder and read the row's
 * position only at click time through getAdapterPosition. Tapping a row opens
 * ArticleDetailsActivity with that article; tapping remove hands the position to
 * FavoriteArticlesFragment.removeArticle, drops the item from the local list and redraws.
 * setArticles replaces the whole list.
 */
package com.jalnero.conseilbienetre.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.activities.ArticleDetailsActivity;
import com.jalnero.conseilbienetre.custom.images.FPImageView;
import com.jalnero.conseilbienetre.fragments.FavoriteArticlesFragment;
import com.jalnero.conseilbienetre.objects.article.Article;

import java.util.ArrayList;

public class SavedArticlesAdapter extends RecyclerView.Adapter<SavedArticlesAdapter.ViewHolder> {
    /**
     * Starts empty so getItemCount works before setArticles; setArticles must then be given a
     * non-null list, because getItemCount calls size directly.
     */
    private ArrayList<Article> mItems = new ArrayList<>();

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.prefab_favorite_article_item, parent, false);
        // The selection callback captures parent to reach a Context for starting the activity.
        final ViewHolder viewHolder = new ViewHolder(itemView, new ViewHolder.OnArticleSelected() {
            @Override
            public void openArticle(int itemPosition) {
                Intent intent = new Intent(parent.getContext(), ArticleDetailsActivity.class);
                intent.putExtra(ArticleDetailsActivity.KEY_ARTICLE, mItems.get(itemPosition));
                parent.getContext().startActivity(intent);
                ((Activity) parent.getContext()).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        viewHolder.mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // removeArticle runs before the local removal, so both use the index as it was
                // before the list shifts; both reads of getAdapterPosition happen before
                // notifyDataSetChanged.
                FavoriteArticlesFragment.removeArticle(viewHolder.getAdapterPosition(),parent.getContext());
                mItems.remove(viewHolder.getAdapterPosition());
                notifyDataSetChanged();
            }
        });

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Article article = mItems.get(position);
        holder.mTitleView.setText(article.getTitle());
        // Only the first image is used; when there is none the drawable is cleared so a recycled
        // row does not keep the previous article's picture.
        if (article.getArticleImages() != null && article.getArticleImages().size() > 0) {
            String url = article.getArticleImages().get(0).getUrl();
            holder.mImageView.loadUrl(url);

        } else {
            holder.mImageView.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Keeps the given list by reference and redraws every row.
     */
    public void setArticles(ArrayList<Article> articles) {
        this.mItems = articles;
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final FPImageView mImageView;
        public final TextView mTitleView;
        private final OnArticleSelected mListener;
        public final ImageButton mCloseButton;

        public ViewHolder(View view, OnArticleSelected listener) {
            super(view);
            mImageView = view.findViewById(R.id.item_image_view);
            mTitleView = view.findViewById(R.id.item_title);
            mCloseButton = view.findViewById(R.id.remove_article);

            mListener = listener;
            // A row tap passes the holder's current adapter position to the callback given by the
            // adapter.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.openArticle(getAdapterPosition());
                }
            });
        }

        public interface OnArticleSelected {
            void openArticle(int itemPosition);
        }
    }
}
