/*
 * Loads the purchase list from the server once, when the fragment is created, and shows it in a
 * vertical RecyclerView with an empty-state view. The request starts in onCreate, before any view
 * may exist, so the adapter is built there. The empty-state toggle runs both when the response
 * arrives and when the view is inflated, so whichever happens last sets the final visibility. A
 * shared progress dialog covers the request, and on error it is replaced by an error dialog.
 */
package com.jalnero.conseilbienetre.fragments.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.adapters.ReservedOffersAdapter;
import com.jalnero.conseilbienetre.network.Requests;
import com.jalnero.conseilbienetre.network.VolleyListener;
import com.jalnero.conseilbienetre.objects.basket.PurchaseList;
import com.jalnero.conseilbienetre.tracking.GATracker;
import com.jalnero.conseilbienetre.utils.DialogUtils;

public class ReservedProductsFragment extends TrackableFragment {

    private static final String TAG_RESERVED_OFFERS = "reserved_offers";
    private ReservedOffersAdapter mAdapter;

    public static ReservedProductsFragment getInstance() {
        ReservedProductsFragment fragment = new ReservedProductsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created here rather than in onCreateView so the loaded items outlive view recreation and
        // the response callback has an adapter even before the view exists.
        mAdapter = new ReservedOffersAdapter();
        DialogUtils.getInstance().showProgressDialog(getContext());
        Requests.getPurchases(new VolleyListener<PurchaseList>() {
            @Override
            public void onResponse(PurchaseList purchases) {
                DialogUtils.getInstance().dismiss();
                mAdapter.updateItems(purchases);
                // Needed because the response may arrive after onCreateView already ran the check
                // against an empty adapter.
                setNoPurchase();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                DialogUtils.getInstance().dismiss();
                DialogUtils.getInstance().showErrorDialog(getContext(), error);
            }
        });

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.reserved_products_fragment, container, false);

        RecyclerView listOffers = view.findViewById(R.id.reserved_offers_list);
        listOffers.setAdapter(mAdapter);
        listOffers.setLayoutManager(new LinearLayoutManager(getContext()));
        setNoPurchase();
        GATracker.trackOrderHistoryShow(getActivity());
        return view;
    }

    /**
     * Does nothing while there is no view; the later call from onCreateView or from the response
     * covers that case. Example: zero items shows no_offers_saved, three items hide it.
     */
    private void setNoPurchase() {
        if (getView() != null) {
            getView().findViewById(R.id.no_offers_saved).setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void tryTrackingView() {

    }
}
