/*
 * Shows the caller's vouchers, one row each with a title, a barcode image encoded from the voucher
 * number, the number itself and an optional status. How a used or expired voucher looks (barcode
 * alpha, status text and colour) comes from the Voucher object. A barcode tap reaches the listener
 * only for a voucher that has no status.
 */
package com.jalnero.conseilbienetre.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.objects.client.Voucher;
import com.jalnero.conseilbienetre.utils.WalletUtils;

import java.util.List;

/**
 * The vouchers of the loyalty card: title, EAN-13 barcode and status (used / expired).
 */
public class VoucherAdapter extends RecyclerView.Adapter<VoucherAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * Kept by reference, not copied, so the caller must notify the adapter after changing it. A
     * null list shows no rows.
     */
    private final List<Voucher> mVouchers;
    /**
     * May be null, and taps are then ignored.
     */
    private final OnClickListener mListener;

    public VoucherAdapter(Context context, List<Voucher> vouchers, OnClickListener listener) {
        this.mContext = context;
        this.mVouchers = vouchers;
        this.mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_voucher, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Voucher voucher = mVouchers.get(position);

        holder.mTitleView.setText(voucher.getTitle(mContext));
        // The bitmap is encoded again as EAN-13 from the voucher number on every bind.
        holder.mBarcodeView.setImageBitmap(WalletUtils.encodeBarcodeAsBitmap(voucher.getNumber(), BarcodeFormat.EAN_13));
        holder.mBarcodeView.setAlpha(voucher.getBarcodeAlpha());
        holder.mNumberView.setText(voucher.getNumber());
        holder.mStatusView.setText(voucher.getStatusString(mContext));
        holder.mStatusView.setTextColor(ContextCompat.getColor(mContext, voucher.getStatusColor()));
        // Text and colour are set even when the status is hidden, so a recycled row always carries
        // this voucher's values.
        holder.mStatusView.setVisibility(voucher.hasStatus() ? View.VISIBLE : View.GONE);

        // a used or expired voucher is not offered to Google Pay
        holder.mBarcodeView.setOnClickListener(view -> {
            if (mListener != null && !voucher.hasStatus()) {
                mListener.onBarcodeClickListener(voucher);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mVouchers != null ? mVouchers.size() : 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView mTitleView;
        final ImageView mBarcodeView;
        final TextView mNumberView;
        final TextView mStatusView;

        ViewHolder(View itemView) {
            super(itemView);
            mTitleView = itemView.findViewById(R.id.voucher_title);
            mBarcodeView = itemView.findViewById(R.id.voucher_barcode);
            mNumberView = itemView.findViewById(R.id.voucher_number);
            mStatusView = itemView.findViewById(R.id.voucher_status);
        }
    }

    public interface OnClickListener {
        void onBarcodeClickListener(Voucher voucher);
    }
}
