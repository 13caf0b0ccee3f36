package com.jalnero.conseilbienetre.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * What the bindings of this package share, in place of the data binding compiler's generated code: the views are
 * looked up by id, and a binding with variables shows them in its executeBindings.
 */
public abstract class BaseBinding extends ViewDataBinding {

    protected BaseBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        setRootTag(root);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    /** Each rebind that is asked for runs executeBindings, which shows the variables as they are. */
    @Override
    public boolean hasPendingBindings() {
        return true;
    }
}
