/*
 * Tab view for the bottom bar, with an icon and a title inflated from tab_layout. A featured tab
 * gets a larger square icon. create sets featured only after the constructor has already called
 * updateView. So the larger size is applied only if updateView is called again later.
 */
package com.jalnero.conseilbienetre.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnero.conseilbienetre.R;

public class CSTabView extends FrameLayout
{
	private ImageView mIcon;
	private TextView mTitle;

	private boolean featured;

	public CSTabView(Context context) {
		super(context);
		init();
	}

	public CSTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CSTabView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public CSTabView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}


	private void init() {
		inflate(getContext(), R.layout.tab_layout, this);

		// Fills its parent in both directions.
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		mIcon = findViewById(R.id.tab_icon);
		mTitle = findViewById(R.id.tab_title);

		updateView();
	}

	/**
	 * Stores the flag only; updateView must be called for the icon size to change.
	 */
	public void setFeatured(boolean featured) {
		this.featured = featured;
	}
	public void setIcon(int res) {
		mIcon.setImageResource(res);
	}

	public void setTitle(String title) {
		mTitle.setText(title);
	}

	public static CSTabView create(Context context, int icon, String title, boolean featured) {
		CSTabView tabView = new CSTabView(context);
		tabView.setIcon(icon);
		tabView.setTitle(title);
		tabView.setFeatured(featured);
		return tabView;
	}

	public void updateView() {
		if (featured) {
			ViewGroup.LayoutParams params = mIcon.getLayoutParams();
			// The icon is made square, with the height equal to the featured width.
			params.width = (int) getContext().getResources().getDimension(R.dimen.bottom_bar_navigation_icon_size_featured);
			params.height = params.width;
			mIcon.setLayoutParams(params);
		}
	}

}
