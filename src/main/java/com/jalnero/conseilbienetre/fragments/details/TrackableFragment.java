package com.jalnero.conseilbienetre.fragments.details;

import com.jalnero.conseilbienetre.custom.BaseFragment;

/**
 * Fragment that counts pending view tracking requests, so that analytics are sent
 * once the fragment is visible.
 */
public abstract class TrackableFragment extends BaseFragment {

    private int mTrackViewCount = 0;

    /**
     * Performs the necessary tracking; called only when {@link #getActivity()} is not null.
     */
    protected abstract void tryTrackingView();

    /**
     * Increment the mTrackViewCount. This will ensure the next time shouldTrackView is called it will return true
     */
    public final void trackViewVisible() {
        // The count goes up even when there is no activity, so the request stays pending until a
        // later tryTrackingView consumes it.
        mTrackViewCount++;
        if (getActivity() != null) {
            tryTrackingView();
        }
    }

    /**
     * Check if a tracking request is pending, consuming one if so.
     *
     * @return true if the view was marked visible and not yet tracked.
     */
    protected boolean shouldTrackView() {
        // Each true result uses up one pending request, and the count never drops below zero.
        boolean trackView = mTrackViewCount > 0;
        if (mTrackViewCount > 0) {
            mTrackViewCount--;
        }
        return trackView;
    }

}
