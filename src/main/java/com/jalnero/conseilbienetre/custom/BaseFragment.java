/*
 * Base for the app's fragments, with shared helpers. It can replace this fragment inside its own
 * container and register or unregister local broadcast receivers. Those calls are skipped when the
 * receiver, the filter or the context is missing. It can also hide the soft keyboard. An update
 * flag can be set once and read once.
 */
package com.jalnero.conseilbienetre.custom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jalnero.conseilbienetre.utils.FragmentTransactionUtils;

public class BaseFragment extends Fragment {

    protected Toolbar toolbar;

    protected boolean needUpdate;

    protected BroadcastReceiver mBroadcastReceiver;
    protected IntentFilter mIntentFilter;

    /**
     * The container id is taken from the parent of this fragment's view, so getView() must be
     * non-null. The new fragment goes into that same container.
     */
    protected void replaceFragment(FragmentManager fragmentManager, BaseFragment fragment, boolean addToBackStack) {
        ViewGroup v = (ViewGroup) getView().getParent();
        int id = v.getId();
        FragmentTransactionUtils.replaceFragment(fragmentManager, id, fragment, addToBackStack, 0, 0);
    }


    /**
     * Subclasses must assign mBroadcastReceiver and mIntentFilter first; otherwise nothing is
     * registered and no error is raised.
     */
    protected void registerBroadcastReceiver() {
        if (mIntentFilter != null && mBroadcastReceiver != null && getContext() != null) {
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(mBroadcastReceiver, mIntentFilter);
        }
    }

    protected void unregisterBroadcastReceiver() {
        if (mBroadcastReceiver != null && getContext() != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mBroadcastReceiver);
        }
    }

    /**
     * Registers a receiver other than the stored pair, with the same null and context checks.
     */
    protected void registerBroadcastReceiver(BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        if (intentFilter != null && broadcastReceiver != null && getContext() != null) {
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(broadcastReceiver, intentFilter);
        }
    }

    protected void unregisterBroadcastReceiver(BroadcastReceiver broadcastReceiver) {
        if (broadcastReceiver != null && getContext() != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(broadcastReceiver);
        }
    }

    /**
     * Any failure is swallowed, so the call does nothing when there is no activity or no focused
     * view.
     */
    protected void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    public void needUpdate() {
        this.needUpdate = true;
    }

    /**
     * Reads and clears the flag: after needUpdate(), it returns true once and then false.
     */
    public boolean isUpdateNeeded() {
        boolean update = needUpdate;
        needUpdate = false;
        return update;
    }

    /**
     * Does nothing by default; subclasses override it.
     */
    public void onFragmentVisible() {
    }

}
