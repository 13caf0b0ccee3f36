/*
 * Shows nutriments in a list view with a name, a quantity coloured by grade and an icon. The
 * adapter keeps its own reference to the list it passes to ArrayAdapter, and getItem and getCount
 * read from that reference first. getView reuses convertView when given, fills the row through
 * data binding, and loads the icon with Glide only when the context passes
 * Utils.isValidContextForGlide.
 */
package com.jalnero.conseilbienetre.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.databinding.ScanNutrimentItemBinding;
import com.jalnero.conseilbienetre.objects.scan.products.Nutriment;
import com.jalnero.conseilbienetre.utils.GlideApp;
import com.jalnero.conseilbienetre.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ScanNutrimentAdapter extends ArrayAdapter<Nutriment> {
    /**
     * The same layout is given to ArrayAdapter and used for inflation in getView.
     */
    private static final int layoutResId = R.layout.scan_nutriment_item;

    private List<Nutriment> listNutriments;

    public ScanNutrimentAdapter(Context context) {
        // Starts with a new empty list.
        this(context, new ArrayList<>());
    }

    public ScanNutrimentAdapter(Context context, List<Nutriment> listNutriments) {
        super(context, layoutResId, listNutriments);
        this.listNutriments = listNutriments;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            view = inflater.inflate(layoutResId, parent, false);
        }
        final Nutriment nutriment = getItem(position);
        if (nutriment != null) {
            // Rows are only filled when a binding is obtained for the view; a null item or null
            // binding returns the view as it was.
            final ScanNutrimentItemBinding mScanNutrimentItemBinding = DataBindingUtil.bind(view);
            if (mScanNutrimentItemBinding != null) {
                mScanNutrimentItemBinding.txtName.setText(nutriment.getName());
                mScanNutrimentItemBinding.txtQuantity.setText(nutriment.getFormatedQuantityString());
                mScanNutrimentItemBinding.txtQuantity.setTextColor(nutriment.getGradeColor(getContext()));

                // When the check fails no load is started, so a recycled row keeps the icon it
                // had.
                if (Utils.isValidContextForGlide(getContext())) {
                    GlideApp.with(getContext())
                            .load(nutriment.getDrawable(getContext()))
                            .placeholder(R.drawable.product_placeholder)
                            .into(mScanNutrimentItemBinding.imgDetail);
                }
            }
        }
        return view;
    }

    @Nullable
    @Override
    public Nutriment getItem(int position) {
        // Positions at or past the end of the list fall back to ArrayAdapter's own getItem;
        // example: with 3 nutriments, position 3 goes to the superclass.
        return listNutriments != null && listNutriments.size() > position ? listNutriments.get(position) : super.getItem(position);
    }

    @Override
    public int getCount() {
        // With no list, the count comes from ArrayAdapter.
        return listNutriments != null ? listNutriments.size() : super.getCount();
    }
}
