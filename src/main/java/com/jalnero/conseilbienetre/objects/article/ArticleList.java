/*
 * Wraps the articles Gson reads from a JSON "entities" array so the whole list can be passed as
 * one Parcelable.
 */
package com.jalnero.conseilbienetre.objects.article;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ArticleList implements Parcelable {

    @SerializedName("entities")
    private ArrayList<Article> mArticles;

    /**
     * Starts with an empty list rather than null, so containsArticle can be called before any
     * articles are set.
     */
    public ArticleList() {
        mArticles = new ArrayList<>();
    }

    protected ArticleList(Parcel in) {
        mArticles = in.createTypedArrayList(Article.CREATOR);
    }

    public static final Creator<ArticleList> CREATOR = new Creator<ArticleList>() {
        @Override
        public ArticleList createFromParcel(Parcel in) {
            return new ArticleList(in);
        }

        @Override
        public ArticleList[] newArray(int size) {
            return new ArticleList[size];
        }
    };

    public ArrayList<Article> getArticles() {
        return mArticles;
    }

    public void setArticles(ArrayList<Article> articles) {
        mArticles = articles;
    }

    /**
     * Delegates to ArrayList.contains, which uses Article.equals, so an article matches any entry
     * with the same id.
     */
    public boolean containsArticle(Article article) {
        return mArticles.contains(article);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(mArticles);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
