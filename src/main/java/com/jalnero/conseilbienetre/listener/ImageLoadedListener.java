/*
 * Declares a single no-argument callback for implementers to supply.
 */
package com.jalnero.conseilbienetre.listener;

public interface ImageLoadedListener {
    void notifyImageLoaded();
}
