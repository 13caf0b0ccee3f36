/*
 * Picks which dimension, width or height, a target size applies to; each check compares ordinals,
 * which amounts to an identity test.
 */
package com.jalnero.conseilbienetre.objects;

public enum TargetSize {
    WIDTH, HEIGHT;

    public boolean isWidth() {
        return this.ordinal() == WIDTH.ordinal();
    }

    public boolean isHeight() {
        return this.ordinal() == HEIGHT.ordinal();
    }
}
