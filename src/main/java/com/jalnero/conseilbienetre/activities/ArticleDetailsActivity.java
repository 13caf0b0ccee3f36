/*
 * Shows one Article received as a Parcelable extra: its title, labels, message, treatment, advice
 * and images, plus buttons to save it, share it and open its questionnaire. The article content
 * and the questionnaire holder take turns on screen. showQuestionnaire hides one and shows the
 * other, and the back key swaps them back before it leaves. Whether the article is saved is read
 * again from the cache on each check, so the save button follows the cached list. Tapping an image
 * puts a full-screen fragment on the back stack, and a back stack listener shows its holder only
 * while an entry exists.
 */
package com.jalnero.conseilbienetre.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.custom.images.FPImageView;
import com.jalnero.conseilbienetre.fragments.FavoriteArticlesFragment;
import com.jalnero.conseilbienetre.fragments.ImageFullScreenFragment;
import com.jalnero.conseilbienetre.fragments.details.questionnaire.HealthProfileFragment;
import com.jalnero.conseilbienetre.fragments.details.questionnaire.QuestionnaireFragment;
import com.jalnero.conseilbienetre.objects.article.Article;
import com.jalnero.conseilbienetre.objects.article.ArticleList;
import com.jalnero.conseilbienetre.objects.common.Image;
import com.jalnero.conseilbienetre.objects.common.Label;
import com.jalnero.conseilbienetre.objects.questionnaire.ClientQuestionnaire;
import com.jalnero.conseilbienetre.tracking.GATracker;
import com.jalnero.conseilbienetre.utils.CacheHandler;
import com.jalnero.conseilbienetre.utils.FragmentTransactionUtils;
import com.jalnero.conseilbienetre.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * One article of the news feed or of the saved articles: its texts and images, save, share and its questionnaire.
 */
public class ArticleDetailsActivity extends BaseActivity implements QuestionnaireFragment.ArticleQuestionnaireListener {

    /**
     * Intent extra key for the Parcelable Article. Without it the activity finishes in onCreate.
     */
    public static final String KEY_ARTICLE = "key_article";

    private Article mArticle;

    private View mArticleContent;
    private View mQuestionnaireHolder;
    private View mFullScreenImageHolder;
    private View mSaveButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The article is read before the layout is set, but the layout is set even when no article
        // came. In that case no view is bound and nothing is tracked.
        mArticle = getIntent().getParcelableExtra(KEY_ARTICLE);
        setContentView(R.layout.activity_article_details);

        if (mArticle == null) {
            finish();
            return;
        }

        initializeView();
        GATracker.track(this, mArticle);
    }

    private void initializeView() {
        // These four views are looked up once here. They are used later by clicks, the back key
        // and the back stack listener.
        mArticleContent = findViewById(R.id.article_content);
        mQuestionnaireHolder = findViewById(R.id.article_questionnaire_holder);
        mFullScreenImageHolder = findViewById(R.id.article_fullscreen_image_holder);
        mSaveButton = findViewById(R.id.btn_save_article);

        ((TextView) findViewById(R.id.article_title)).setText(mArticle.getTitle());
        // The holder and text ids are the same, so the labels TextView itself is hidden when the
        // joined string is empty.
        setTextOrHide(R.id.article_labels, R.id.article_labels, getLabelsString());
        setTextOrHide(R.id.article_message, R.id.article_message, mArticle.getMessage());
        // The holder id differs from the text id, so the treatment's whole block (not just its
        // text) goes when the treatment is empty.
        setTextOrHide(R.id.article_treatment_holder, R.id.article_treatment, mArticle.getTreatment());
        setTextOrHide(R.id.article_advice_holder, R.id.article_advice, mArticle.getAdvice());
        addImages();

        // The button is kept out of the layout when the article has no questionnaire, so
        // showQuestionnaire is never reached for it.
        findViewById(R.id.btn_article_questionnaire).setVisibility(mArticle.hasQuestionnaire() ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_article_questionnaire).setOnClickListener(view -> showQuestionnaire(true));
        mSaveButton.setOnClickListener(view -> saveArticle());
        findViewById(R.id.btn_share_article).setOnClickListener(view -> shareArticle());
        // Sets the button's first enabled state: disabled if the article is already in the saved
        // list.
        updateSaveButton();

        // the full screen image is the only fragment put on the back stack
        getSupportFragmentManager().addOnBackStackChangedListener(() -> mFullScreenImageHolder.setVisibility(
                getSupportFragmentManager().getBackStackEntryCount() > 0 ? View.VISIBLE : View.GONE));
    }

    /**
     * The holder is hidden when the text is null or empty. The text is set either way.
     */
    private void setTextOrHide(int holderId, int textId, String text) {
        findViewById(holderId).setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(textId)).setText(text);
    }

    /**
     * Joins the non-empty names of non-null labels with ", ". For example, labels named "Sommeil",
     * null and "Stress" give "Sommeil, Stress". A null label list gives an empty string, which
     * hides the view.
     */
    private String getLabelsString() {
        List<String> names = new ArrayList<>();
        if (mArticle.getLabels() != null) {
            for (Label label : mArticle.getLabels()) {
                if (label != null && !TextUtils.isEmpty(label.getName())) {
                    names.add(label.getName());
                }
            }
        }
        return TextUtils.join(", ", names);
    }

    /**
     * Adds one full-width image view per article image, 200 dp tall converted to pixels for the
     * screen density. A null image list leaves the layout empty.
     */
    private void addImages() {
        LinearLayout imagesLayout = findViewById(R.id.article_images);
        if (mArticle.getArticleImages() == null) {
            return;
        }
        int height = (int) Utils.convertDpToPixel(200, this);
        for (Image image : mArticle.getArticleImages()) {
            // The url is held in a final local so each click listener opens its own image.
            final String url = image.getUrl();
            FPImageView imageView = new FPImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(view -> showFullScreenImage(url));
            imagesLayout.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            imageView.loadUrl(url);
        }
    }

    private void showFullScreenImage(String url) {
        // The holder is made visible at once. The back stack listener hides it again once the
        // entry is popped.
        mFullScreenImageHolder.setVisibility(View.VISIBLE);
        FragmentTransactionUtils.replaceFragment(getSupportFragmentManager(), R.id.article_fullscreen_image_holder,
                ImageFullScreenFragment.getInstance(url), true);
    }

    /*
     * Save / share
     */

    private boolean isSaved() {
        // Reads the saved list from the cache under the saved articles tag. contains() compares
        // using Article's equals.
        ArticleList articleList = CacheHandler.getInstance(this)
                .ReadDataFromCache(FavoriteArticlesFragment.TAG_SAVED_ARTICLES, ArticleList.class);
        return articleList != null && articleList.getArticles() != null && articleList.getArticles().contains(mArticle);
    }

    private void saveArticle() {
        // FavoriteArticlesFragment.saveArticle does not check whether the article is already saved
        if (!isSaved()) {
            // The article is marked saved before it is stored, so the stored copy carries that
            // state.
            mArticle.setArticleState(true);
            FavoriteArticlesFragment.saveArticle(mArticle, this);
            GATracker.trackArticleSave(this, mArticle.getId());
        }
        // Runs whether or not anything was saved, so the button ends up disabled in both cases.
        updateSaveButton();
    }

    private void updateSaveButton() {
        mSaveButton.setEnabled(!isSaved());
    }

    /**
     * The shared text is the title, a blank line, then the message. A null message shares the
     * title alone.
     */
    private void shareArticle() {
        GATracker.trackArticleShare(this, mArticle.getId());
        Utils.share(this, mArticle.getTitle() + (mArticle.getMessage() != null ? "\n\n" + mArticle.getMessage() : ""));
    }

    /*
     * Questionnaire
     */

    private void showQuestionnaire(boolean show) {
        // Each opening replaces the holder with a new fragment. Closing only swaps visibility and
        // leaves the old fragment in place until the next opening.
        if (show) {
            // an empty client questionnaire: the fragment would otherwise preselect the health score answers
            FragmentTransactionUtils.replaceFragment(getSupportFragmentManager(), R.id.article_questionnaire_holder,
                    QuestionnaireFragment.getInstance(mArticle.getQuestionnaire(), false, new ClientQuestionnaire()), false);
        }
        mQuestionnaireHolder.setVisibility(show ? View.VISIBLE : View.GONE);
        mArticleContent.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onArticleQuestionnaireAnswered(ClientQuestionnaire clientQuestionnaire) {
        // The answers replace the questionnaire with HealthProfileFragment in the same holder,
        // which stays visible, so back still returns to the article.
        FragmentTransactionUtils.replaceFragment(getSupportFragmentManager(), R.id.article_questionnaire_holder,
                HealthProfileFragment.getInstance(clientQuestionnaire, mArticle.getQuestionnaire(), false), false);
    }

    @Override
    public void onBackPressed() {
        // Back first pops the full-screen image (the back stack is not empty), then closes an open
        // questionnaire, and only then leaves. The null check covers an activity that finished
        // before initializeView.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0 && mQuestionnaireHolder != null
                && mQuestionnaireHolder.getVisibility() == View.VISIBLE) {
            showQuestionnaire(false);
        } else {
            super.onBackPressed();
        }
    }

    /*
     * Override super
     */

    @Override
    protected String getStringTitle() {
        // The toolbar title comes from the advice string resource, not from the article.
        return getString(R.string.vos_conseils_button_title);
    }

    @Override
    protected boolean shouldDisplayBack() {
        // Shows the back arrow in the toolbar.
        return true;
    }
}
