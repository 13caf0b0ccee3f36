/*
 * Bottom sheet that shows a scanned product's name above an embedded child fragment holding its
 * information, built from a product passed in the arguments bundle. newInstance stores the
 * product, and onCreateView binds the layout and then runs data, view and listener setup. Pressing
 * "see more" and cancelling the sheet are forwarded to an optional listener. That listener is set
 * through setBottomSheetListener and is held only in a field, not in the arguments.
 */
package com.jalnero.conseilbienetre.modals;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.databinding.FragmentScanProductInformationsBottomSheetBinding;
import com.jalnero.conseilbienetre.fragments.ScanProductInformationsFragment;
import com.jalnero.conseilbienetre.objects.scan.products.ScanProduct;
import com.jalnero.conseilbienetre.utils.FragmentTransactionUtils;

public class ScanProductInformationsBottomSheet extends BottomSheetDialogFragment {
    // Constantes
    private static final String EXTRA_SCAN_PRODUCT = "extra_scan_product";

    // Variables
    private ScanProduct scanProduct;

    private ScanProductInformationsFragment scanProductInformationsFragment;

    private FragmentScanProductInformationsBottomSheetBinding binding;

    private ScanProductInformationsBottomSheetListener bottomSheetListener;

    // Listener
    public interface ScanProductInformationsBottomSheetListener {
        void onDismissed();

        void onSeeMore(ScanProduct scanProduct);
    }

    // Constructeurs
    public static ScanProductInformationsBottomSheet newInstance(@NonNull ScanProduct scanProduct) {
        ScanProductInformationsBottomSheet fragment = new ScanProductInformationsBottomSheet();
        Bundle args = new Bundle();
        // Passing the product through arguments lets the system rebuild it when the fragment is
        // recreated.
        args.putParcelable(EXTRA_SCAN_PRODUCT, scanProduct);
        fragment.setArguments(args);
        return fragment;
    }

    // Fragment life cycle
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scan_product_informations_bottom_sheet, container, false);
        binding = DataBindingUtil.bind(view);

        // The order matters: initializeView reads scanProduct, which only initializeData sets.
        initializeData();

        initializeView();

        initializeListeners();

        return view;
    }

    // Methods
    private void initializeData() {
        // Without arguments neither field is set and no child fragment is created.
        if (getArguments() != null) {
            scanProduct = getArguments().getParcelable(EXTRA_SCAN_PRODUCT);
            scanProductInformationsFragment = ScanProductInformationsFragment.newInstance(scanProduct, true);
        }
    }

    private void initializeView() {
        binding.txtName.setText(scanProduct.getName());
        // Hides the name row when the name is null or empty, so no blank line shows.
        binding.txtName.setVisibility(TextUtils.isEmpty(scanProduct.getName()) ? View.GONE : View.VISIBLE);

        if (scanProductInformationsFragment != null) {
            // The child fragment manager ties the embedded fragment's lifecycle to this sheet.
            FragmentTransactionUtils.replaceFragment(getChildFragmentManager(), R.id.frameScanProductInformations, scanProductInformationsFragment, false);
        }
    }

    private void initializeListeners() {
        binding.btnSeeMore.setOnClickListener(v -> {
            if (bottomSheetListener != null) {
                // Hands the displayed product back to the caller.
                bottomSheetListener.onSeeMore(scanProduct);
            }
        });
    }

    // Setters - getters
    public void setBottomSheetListener(ScanProductInformationsBottomSheetListener bottomSheetListener) {
        this.bottomSheetListener = bottomSheetListener;
    }

    // DialogFragment methods
    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        // onCancel fires only when the user cancels the sheet, such as with back or an outside
        // tap, so a programmatic dismiss does not reach onDismissed.
        super.onCancel(dialog);

        if (bottomSheetListener != null) {
            bottomSheetListener.onDismissed();
        }
    }
}
