/*
 * Declares one boolean-returning method for implementers to answer.
 */
package com.jalnero.conseilbienetre.listener;

public interface BackHandlingListener {
    boolean handleBackLocally();
}
