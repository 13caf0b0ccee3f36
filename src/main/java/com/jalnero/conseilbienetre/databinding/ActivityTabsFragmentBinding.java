/*
 * Looks up the drawer layout, its list and close icon, and the app name view by id when it is
 * built. It has no variables, so nothing is rebound into these views, and callers set them up
 * directly.
 */
package com.jalnero.conseilbienetre.databinding;

import android.view.View;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.jalnero.conseilbienetre.R;

public abstract class ActivityTabsFragmentBinding extends BaseBinding {
    public final View drawerCloseIcon;
    public final ListView drawerList;
    public final DrawerLayout mainDrawer;
    public final View txtAppName;

    protected ActivityTabsFragmentBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        drawerCloseIcon = root.findViewById(R.id.drawer_close_icon);
        drawerList = root.findViewById(R.id.drawerList);
        mainDrawer = root.findViewById(R.id.mainDrawer);
        txtAppName = root.findViewById(R.id.txtAppName);
    }
}
