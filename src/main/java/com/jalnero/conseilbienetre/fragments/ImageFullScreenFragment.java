/*
 * Displays one image, given by URL, across the whole layout. The URL travels under a single bundle
 * key: getInstance puts it in the arguments, onCreate reads it back, onSaveInstanceState writes it
 * out again, and onCreateView passes it to the TouchImageView's loadUrl.
 */
package com.jalnero.conseilbienetre.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.custom.BaseFragment;
import com.jalnero.conseilbienetre.custom.TouchImageView;

public class ImageFullScreenFragment extends BaseFragment {

    private String mImageUrl;

    public static ImageFullScreenFragment getInstance(String imageUrl) {
        ImageFullScreenFragment fragment = new ImageFullScreenFragment();
        Bundle bundle = new Bundle();
        bundle.putString("image_extra_message", imageUrl);
        fragment.setArguments(bundle);

        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state takes priority over arguments, so a recreated fragment keeps the URL it last
        // held. If neither bundle is present, mImageUrl stays null.
        if (savedInstanceState != null) {
            mImageUrl = savedInstanceState.getString("image_extra_message");
        } else if (getArguments() != null) {
            mImageUrl = getArguments().getString("image_extra_message");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No parent is passed here, so the root view gets no layout params from container.
        View view = inflater.inflate(R.layout.image_fullscreen_layout, null);

        TouchImageView imageView = view.findViewById(R.id.fullscreenImageView);
        imageView.loadUrl(mImageUrl);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("image_extra_message", mImageUrl);
    }
}
