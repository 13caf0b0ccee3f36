/*
 * ArrayAdapter for the drawer list that draws each DrawerItem as its name and an optional badge. A
 * disabled item is drawn faded and also reported as not enabled, so the list ignores clicks on it.
 */
package com.jalnero.conseilbienetre.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.utils.DrawerHandler;

import java.util.ArrayList;

/**
 * Rows of the right drawer: the item name and, when the item shows one, its badge count.
 * A disabled item (nothing saved yet) is greyed out and cannot be clicked.
 */
public class DrawerAdapter extends ArrayAdapter<DrawerHandler.DrawerItem> {
    /**
     * The same layout is used by the superclass constructor and for inflating each row in getView.
     */
    private static final int layoutResId = R.layout.row_drawer_item;

    public DrawerAdapter(AppCompatActivity activity, ArrayList<DrawerHandler.DrawerItem> drawerItems) {
        super(activity, layoutResId, drawerItems);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View view = convertView;
        // Recycled rows are reused; a new row is inflated only when none is given.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(layoutResId, parent, false);
        }
        DrawerHandler.DrawerItem item = getItem(position);
        if (item != null) {
            TextView name = view.findViewById(R.id.drawer_item_name);
            TextView badge = view.findViewById(R.id.drawer_item_badge);
            name.setText(item.nameResource);
            badge.setText(String.valueOf(item.badgeCount));
            // The badge is shown only when the item allows one and the count is above 0, so an
            // item with 0 saved shows no badge.
            badge.setVisibility(item.shouldDisplayBadge && item.badgeCount > 0 ? View.VISIBLE : View.GONE);
            // The row is only faded at 40 percent opacity; it is isEnabled that makes it
            // unclickable.
            view.setAlpha(item.enabled ? 1f : 0.4f);
        }
        return view;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the list ask isEnabled for each position.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        DrawerHandler.DrawerItem item = getItem(position);
        // A missing item counts as disabled.
        return item != null && item.enabled;
    }
}
