/*
 * Finds the article ListView and the pharmacy timetable text by id. With no variables, the owner
 * sets the list adapter and the timetable text directly.
 */
package com.jalnero.conseilbienetre.databinding;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnero.conseilbienetre.R;

public abstract class FragmentNewsFeedBinding extends BaseBinding {
    public final ListView articleListView;
    public final TextView tvPharmacyTimetable;

    protected FragmentNewsFeedBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        articleListView = root.findViewById(R.id.articleListView);
        tvPharmacyTimetable = root.findViewById(R.id.tvPharmacyTimetable);
    }
}
