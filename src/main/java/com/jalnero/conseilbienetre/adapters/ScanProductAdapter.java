/*
 * Shows scanned products in a list view with name, brand, grade, sugar content and an image, and
 * reports row taps and delete presses through an OnProductListener. The adapter keeps its own
 * reference to the list it passes to ArrayAdapter, and getItem and getCount read from that
 * reference first. getView reuses convertView when given, fills the row through data binding,
 * loads the image with Glide when the context passes Utils.isValidContextForGlide, and reattaches
 * both click handlers on every bind.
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
import com.jalnero.conseilbienetre.databinding.ScanProductItemBinding;
import com.jalnero.conseilbienetre.objects.scan.products.ScanProduct;
import com.jalnero.conseilbienetre.utils.GlideApp;
import com.jalnero.conseilbienetre.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ScanProductAdapter extends ArrayAdapter<ScanProduct> {

    /**
     * Both callbacks receive the row position together with the product bound at that position.
     */
    public interface OnProductListener {
        void onPressProduct(int position, ScanProduct scanProduct);

        void onRemoveProduct(int position, ScanProduct scanProduct);
    }

    private static final int layoutResId = R.layout.scan_product_item;

    private List<ScanProduct> listProducts;

    /**
     * Optional; while it is null, taps and delete presses are ignored.
     */
    private OnProductListener onProductListener;

    public ScanProductAdapter(Context context) {
        this(context, new ArrayList<>());
    }

    public ScanProductAdapter(Context context, List<ScanProduct> listProducts) {
        super(context, layoutResId, listProducts);
        this.listProducts = listProducts;
    }

    public void setOnProductListener(OnProductListener onProductListener) {
        this.onProductListener = onProductListener;
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            view = inflater.inflate(layoutResId, parent, false);
        }
        final ScanProduct scanProduct = getItem(position);
        if (scanProduct != null) {
            final ScanProductItemBinding mScanProductItemBinding = DataBindingUtil.bind(view);
            if (mScanProductItemBinding != null) {
                mScanProductItemBinding.txtName.setText(scanProduct.getName());
                mScanProductItemBinding.txtBrand.setText(scanProduct.getBrand());
                mScanProductItemBinding.txtGrade.setText(scanProduct.getGradeTitle(getContext()));
                mScanProductItemBinding.imgGrade.setBackgroundColor(scanProduct.getGradeColor(getContext()));
                // With no sugars the text colour is left as it was, while the text and description
                // below still change.
                if (scanProduct.hasSugars())
                    mScanProductItemBinding.txtSugar.setTextColor(scanProduct.getSugars().getGradeColor(getContext()));
                mScanProductItemBinding.txtSugar.setText(scanProduct.hasSugars() ? scanProduct.getSugars().getFloat1QuantityString() : "");
                // This setText overload takes a string resource id, so the description is resolved
                // from resources.
                mScanProductItemBinding.txtSugarDescription.setText(scanProduct.hasSugars() ? R.string.text_sugar_for_100g : R.string.text_sugar_quantity_unknown);

                // When the check fails no load is started and the row keeps its previous image.
                if (Utils.isValidContextForGlide(getContext())) {
                    GlideApp.with(getContext())
                            .load(scanProduct.getImgOriginalUrl())
                            .placeholder(R.drawable.product_placeholder)
                            .into(mScanProductItemBinding.imgScanProduct);
                }
                // Handlers are replaced on every bind and capture this call's position and
                // product, so a recycled row reports its current item.
                mScanProductItemBinding.getRoot().setOnClickListener(v -> {
                    if (onProductListener != null)
                        onProductListener.onPressProduct(position, scanProduct);
                });
                // Only notifies the listener; any removal from the list and redraw is left to the
                // listener.
                mScanProductItemBinding.btnDelete.setOnClickListener(v -> {
                    if (onProductListener != null)
                        onProductListener.onRemoveProduct(position, scanProduct);
                });

            }
        }
        return view;
    }

    @Nullable
    @Override
    public ScanProduct getItem(int position) {
        // Positions at or past the end of the list fall back to ArrayAdapter's own getItem.
        return listProducts != null && listProducts.size() > position ? listProducts.get(position) : super.getItem(position);
    }

    @Override
    public int getCount() {
        // With no list, the count comes from ArrayAdapter.
        return listProducts != null ? listProducts.size() : super.getCount();
    }
}
