/*
 * Shows a scanned product's brand, grade image, photo and sugar content, taking the product and an
 * animation flag from the arguments that newInstance packs. onCreateView binds the layout and
 * copies the arguments into fields, then onViewCreated calls updateView, so the binding and
 * scanProduct are set before anything is drawn. With animation on, the sugar wheel is reset to
 * zero and animateWheel raises it step by step through delayed Handler posts until it reaches the
 * sugar quantity. updateView is public, so it can be called again to redraw with or without the
 * animation.
 */
package com.jalnero.conseilbienetre.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.custom.BaseFragment;
import com.jalnero.conseilbienetre.databinding.FragmentScanProductInformationsBinding;
import com.jalnero.conseilbienetre.objects.scan.products.ScanProduct;
import com.jalnero.conseilbienetre.utils.Const;
import com.jalnero.conseilbienetre.utils.GlideApp;
import com.jalnero.conseilbienetre.utils.Utils;

import java.util.Locale;

public class ScanProductInformationsFragment extends BaseFragment {
	private static final String EXTRA_ANIMATE_WHEEL_ON_START = "extra_animate_wheel_on_start";
	private static final String EXTRA_SCAN_PRODUCT = "extra_scan_product";

	/**
	 * Amount added to the wheel percent on each tick; with a quantity of 4 the wheel shows 1.5,
	 * 3.0, then 4.0, because the last step is capped at the target.
	 */
	private static final float WHEEL_ANIMATION_STEP = 1.5f;
	/**
	 * Delay in milliseconds between two animation ticks, passed to postDelayed.
	 */
	private static final int WHEEL_ANIMATION_SPEED = 1;

	private FragmentScanProductInformationsBinding binding;

	private ScanProduct scanProduct;
	private boolean animateWheelOnStart;

	/**
	 * The product and flag go into the argument Bundle rather than fields, so a fragment the
	 * system recreates gets them back through initializeData.
	 */
	public static ScanProductInformationsFragment newInstance(ScanProduct scanProduct, boolean animateWheel) {
		ScanProductInformationsFragment productInformationsFragment = new ScanProductInformationsFragment();
		Bundle args = new Bundle();
		args.putBoolean(EXTRA_ANIMATE_WHEEL_ON_START, animateWheel);
		args.putParcelable(EXTRA_SCAN_PRODUCT, scanProduct);
		productInformationsFragment.setArguments(args);
		return productInformationsFragment;
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_scan_product_informations, container, false);
		// Both updateView and animateWheel use this binding, so it must be set before
		// onViewCreated runs.
		binding = DataBindingUtil.bind(view);
		initializeData();
		return view;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		updateView(animateWheelOnStart);
	}

	/**
	 * With no arguments, scanProduct stays null and updateView draws nothing.
	 */
	private void initializeData() {
		if (getArguments() != null) {
			animateWheelOnStart = getArguments().getBoolean(EXTRA_ANIMATE_WHEEL_ON_START);
			scanProduct = getArguments().getParcelable(EXTRA_SCAN_PRODUCT);
		}
	}

	public void updateView(boolean wheelAnimation) {
		if (scanProduct != null) {
			binding.txtBrand.setText(scanProduct.getBrand());
			binding.txtBrand.setVisibility(TextUtils.isEmpty(scanProduct.getBrand()) ? View.GONE : View.VISIBLE);
			if (scanProduct.hasGrade()) {
				Drawable drawable = scanProduct.getGradeDrawable(getContext());
				// A null drawable keeps whatever image was there; the view's visibility is set
				// from hasGrade at the end of updateView.
				if(drawable != null) binding.imgNutriscore.setImageDrawable(drawable);
			}

			// The photo loads only while the fragment is attached to an activity and Utils accepts
			// the context; otherwise the view keeps its previous content.
			if (getActivity() != null && Utils.isValidContextForGlide(getContext())) {
				GlideApp.with(getContext()).load(scanProduct.getImgOriginalUrl()).placeholder(R.drawable.product_placeholder).into(binding.imgProduct);
			}

			if (scanProduct.getSugars() != null) {
				// Sugar quantity as a percentage of a 25 g daily reference
				int sugarAJRPercent = Math.round((scanProduct.getSugars().getQuantity() / Const.OMS_ADVISED_G) * 100);
				binding.txtSugarAJR.setVisibility(View.VISIBLE);
				binding.txtSugarAJR.setText(getString(R.string.text_sugar_ajr, sugarAJRPercent));
				binding.wheelSugar.setVisibility(View.VISIBLE);
				binding.wheelSugar.setStrokeWidthDp(20);
				// Here the quantity text is not set; animateWheel writes it on every tick, and the
				// color comes from the one-argument getGradeColor instead of the quantity-based
				// overload used below.
				if (wheelAnimation) {
					binding.txtSugarQuantity.setTextColor(scanProduct.getSugars().getGradeColor(getContext()));
					binding.wheelSugar.setFgColorStart(scanProduct.getSugars().getGradeColor(getContext()));
					binding.wheelSugar.setFgColorEnd(scanProduct.getSugars().getGradeColor(getContext()));
					// animateWheel reads its next step from the wheel's current percent, so the
					// wheel must start at zero.
					binding.wheelSugar.setPercent(0);
					animateWheel(0, scanProduct.getSugars().getQuantity(), scanProduct);
				} else {
					binding.txtSugarQuantity.setText(scanProduct.getSugars().getFloat1QuantityString());
					binding.txtSugarQuantity.setTextColor(scanProduct.getSugars().getGradeColor(getContext(), scanProduct.getSugars().getQuantity()));
					binding.wheelSugar.setFgColorStart(scanProduct.getSugars().getGradeColor(getContext()));
					binding.wheelSugar.setFgColorEnd(scanProduct.getSugars().getGradeColor(getContext()));
					// The wheel percent is set to the raw sugar quantity, so 12.5 of sugar fills
					// the wheel to 12.5.
					binding.wheelSugar.setPercent(scanProduct.getSugars().getQuantity());
				}
			} else {
				binding.wheelSugar.setVisibility(View.GONE);
				binding.txtSugarAJR.setVisibility(View.GONE);
			}

			binding.imgNutriscore.setVisibility(scanProduct.hasGrade() ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Each call adds WHEEL_ANIMATION_STEP to the wheel's current percent, caps it at to, shows it,
	 * and posts itself with the new percent as from; it stops once from is no longer below to. A
	 * Handler made without a Looper posts to the thread that created it.
	 */
	private void animateWheel(float from, float to, ScanProduct product) {
		if (from < to) {
			float step = Math.min(binding.wheelSugar.getPercent() + WHEEL_ANIMATION_STEP, to);
			// The float is printed as Java formats it, so a step of 3 shows as 3.0 followed by the
			// unit.
			binding.txtSugarQuantity.setText(String.format(Locale.getDefault(), "%s%s", step, product.getSugars().getUnit()));
			binding.wheelSugar.setPercent(step);
			new Handler().postDelayed(() -> animateWheel(binding.wheelSugar.getPercent(), to, product), WHEEL_ANIMATION_SPEED);
		}
	}
}
