/*
 * Wraps the children object of an error payload, which ErrorChildren splits into one entry per
 * form field.
 */
package com.jalnero.conseilbienetre.objects.errors;

import com.google.gson.annotations.SerializedName;

public class Errors{
    @SerializedName("children")
    private ErrorChildren children;

    public ErrorChildren getChildren() {
        return children;
    }

    public void setChildren(ErrorChildren children) {
        this.children = children;
    }
}
