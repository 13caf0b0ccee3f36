/*
 * Replaces the fragment in a container view, with shorter overloads chaining down to one full
 * version that fills in zero animations and an empty key. The key serves both as the fragment tag
 * and as the back stack entry name.
 */
package com.jalnero.conseilbienetre.utils;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jalnero.conseilbienetre.custom.BaseFragment;

public class FragmentTransactionUtils {


    public static void replaceFragment(FragmentManager fragmentManager, int containerViewId, BaseFragment fragment,
                                boolean addToBackSack) {
        replaceFragment(fragmentManager, containerViewId, fragment, addToBackSack, 0, 0);
    }

    public static void replaceFragment(FragmentManager fragmentManager, int containerViewId, BaseFragment fragment,
                                boolean addToBackSack, int enterAnimation, int exitAnimation) {
        replaceFragment(fragmentManager, containerViewId, fragment, addToBackSack, enterAnimation, exitAnimation, 0, 0);
    }

    public static void replaceFragment(FragmentManager fragmentManager, int containerViewId, BaseFragment fragment,
                                       boolean addToBackSack, int enterAnimation, int exitAnimation, int popEnterAnimation, int popExitAnimation) {
        replaceFragment(fragmentManager, containerViewId, fragment, addToBackSack, "", enterAnimation,
                exitAnimation, popEnterAnimation, popExitAnimation);
    }

    public static void replaceFragment(FragmentManager fragmentManager, int containerViewId, BaseFragment fragment,
                                       boolean addToBackSack, String key) {
        replaceFragment(fragmentManager, containerViewId, fragment, addToBackSack, key, 0, 0, 0, 0);
    }

    /**
     * An animation of 0 means none for that slot. commitAllowingStateLoss lets this run after the
     * activity's state was saved without throwing, though the change may then be lost if the
     * activity is recreated.
     */
    public static void replaceFragment(FragmentManager fragmentManager, int containerViewId, BaseFragment fragment,
                                       boolean addToBackSack, String key, int enterAnimation,
                                       int exitAnimation, int popEnterAnimation, int popExitAnimation) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(enterAnimation, exitAnimation, popEnterAnimation, popExitAnimation);
        fragmentTransaction.replace(containerViewId, fragment, key);
        // Only when requested is the replace recorded on the back stack, so Back can undo it using
        // the pop animations.
        if (addToBackSack) {
            fragmentTransaction.addToBackStack(key);
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

}
