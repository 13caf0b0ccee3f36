/*
 * Shows the client's loyalty card as an EAN-13 barcode with its vouchers, and lets the user mark a
 * voucher as used by swiping its row. Used vouchers are recorded in a shared map that is written
 * to the cache. initializeData reads the card from ClientNewApi. initializeView then builds the
 * barcode, the voucher list and the swipe handling, and sets the visibility of the card, no-card
 * and no-scan layouts. Both run again when an UPDATE_BENEFITS broadcast arrives between onStart
 * and onStop, or when card setup finishes, so they can run many times per view. Taps on the area
 * above the first voucher are routed by their vertical position to the points, barcode or
 * sell-points views.
 */
package com.jalnero.conseilbienetre.fragments;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.zxing.BarcodeFormat;
import com.jalnero.conseilbienetre.ConstFlavors;
import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.activities.MenuItemActivity;
import com.jalnero.conseilbienetre.activities.SellPointsActivity;
import com.jalnero.conseilbienetre.activities.TabsFragmentActivity;
import com.jalnero.conseilbienetre.adapters.TabsFragmentAdapter;
import com.jalnero.conseilbienetre.adapters.VoucherAdapter;
import com.jalnero.conseilbienetre.app.Registry;
import com.jalnero.conseilbienetre.custom.BaseFragment;
import com.jalnero.conseilbienetre.databinding.BenefitsFragmentBinding;
import com.jalnero.conseilbienetre.objects.client.ClientNewApi;
import com.jalnero.conseilbienetre.objects.client.Voucher;
import com.jalnero.conseilbienetre.utils.CacheHandler;
import com.jalnero.conseilbienetre.utils.WalletUtils;

import it.xabaras.android.recyclerview.swipedecorator.RecyclerViewSwipeDecorator;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BenefitsFragment extends BaseFragment implements VoucherAdapter.OnClickListener, EnterCardDetailsFragment.CardSetupListener {

    /**
     * Broadcast action that makes this fragment reload the loyalty card and rebuild its views.
     */
    public static final String UPDATE_BENEFITS = "update_benefits";
    /**
     * Created once when the class loads; getInstance returns this same object on every call.
     */
    private static BenefitsFragment instance = new BenefitsFragment();

    private BenefitsFragmentBinding binding;
    private Button btnNoLoyaltyCardParameters;

    /**
     * Both stay null when the client has no loyalty card, because initializeData creates them only
     * when a card exists.
     */
    private VoucherAdapter voucherAdapter = null;
    private GridLayoutManager listBenefitsLayoutManager = null;
    /**
     * Kept so that a rebuild can detach the previous helper before it attaches a new one.
     */
    private ItemTouchHelper itemTouchHelper = null;


    public static BenefitsFragment getInstance() {
        return instance;
    }

    /*************************************************
     * SUPER METHODS
     *************************************************/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the progress indicator of this tab in TabsFragment.
        TabsFragment.setTabProgressBarVisibility(TabsFragmentAdapter.REAL_TAB_BENEFITS, View.GONE);
        // The receiver and filter fields are inherited and are only built here; they are
        // registered in onStart and unregistered in onStop.
        createBroadcastManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.benefits_fragment, container, false);

        binding = DataBindingUtil.bind(view);
        btnNoLoyaltyCardParameters = view.findViewById(R.id.btnNoLoyaltyCardParameters);

        initializeData();
        initializeView();
        initializeListeners();
        return view;
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        // When the base class reports that an update is needed, a fresh benefits request is
        // started through the activity instead of reloading here.
        if (isUpdateNeeded()) {
            TabsFragmentActivity.startBenefitsRequest(getContext());
        }
    }


    private void initializeData() {
        binding.setContext(getContext());
        // The card may be null, and a null card selects the no-card layouts in initializeView.
        binding.setLoyaltyCard(ClientNewApi.getInstance().getLoyaltyCard());

        if (binding.getLoyaltyCard() != null) {
            // The adapter gets the card's own voucher list, which is the same list onSwiped
            // indexes by adapter position.
            voucherAdapter = new VoucherAdapter(getContext(), binding.getLoyaltyCard().getVouchers(), this);
            // A span count of 1 gives a single-column list.
            listBenefitsLayoutManager = new GridLayoutManager(getActivity(), 1);
        }
    }

    private void initializeView() {
        // Everything in this block depends on the card; without one the list gets no adapter and
        // only the layout visibilities below are set.
        if (binding.getLoyaltyCard() != null) {
            //Prepare new bitmap
            Bitmap bitmap = WalletUtils.encodeBarcodeAsBitmap(binding.getLoyaltyCard().getCardNumber(),
                    BarcodeFormat.EAN_13);
            binding.imgBarCode.setImageBitmap(bitmap);

            // Attach listView to adapter
            binding.listBenefits.setAdapter(voucherAdapter);
            binding.listBenefits.setLayoutManager(listBenefitsLayoutManager);

            // initializeView runs again on each broadcast and setup callback. Detaching the old
            // helper first keeps a single swipe handler on the list; otherwise each swipe would be
            // handled once per earlier rebuild.
            if (itemTouchHelper != null) itemTouchHelper.attachToRecyclerView(null);
            // A drag direction of 0 disables dragging. Swipes are accepted both left and right,
            // and both mean "use this voucher".
            itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0,
                    ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT) {

                @Override
                public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                      RecyclerView.ViewHolder target) {
                    // Returning false refuses any reordering.
                    return false;
                }

                @Override
                public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                    final int position = viewHolder.getAdapterPosition(); //get current position
                    final Voucher voucher = binding.getLoyaltyCard()
                            .getVouchers().get(position);

                    // Used takes priority over expired; in both cases only a toast is shown and
                    // nothing is stored.
                    if (voucher.isUsed()) {
                        Toast.makeText(getContext(), R.string.text_voucher_already_used, Toast.LENGTH_SHORT).show();
                    } else if (voucher.isExpired()) {
                        Toast.makeText(getContext(), R.string.text_voucher_expired, Toast.LENGTH_SHORT).show();
                    } else {
                        @SuppressLint("SimpleDateFormat") SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy",
                                Locale.getDefault());
                        // The voucher is stamped with today's date in day/month/year form, and the
                        // row shows it once it is rebound.
                        voucher.setUsedAt(df.format(new Date()));
                        Snackbar.make(binding.listBenefits, R.string.text_voucher_used, Snackbar.LENGTH_LONG)
                                .setAction(R.string.text_cancel, v -> {
                                    voucher.setUsedAt(null);
                                    voucherAdapter.notifyItemChanged(position);
                                    removeVoucherFromCache(voucher);
                                }).show();

                        // The voucher is cached at once, before the snackbar closes, so undo has
                        // to remove it again.
                        addVoucherInCache(voucher);

                    }

                    // ItemTouchHelper has moved the swiped row off screen. Rebinding it in every
                    // branch brings it back, showing either its new used state or its unchanged
                    // state after a refused swipe.
                    voucherAdapter.notifyItemChanged(position);
                }

                @Override
                public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                        float dX, float dY, int actionState, boolean isCurrentlyActive) {

                    // Drawing can happen while the fragment has no context, and the colour and
                    // label lookups need one, so decoration is skipped then.
                    if (getContext() != null) {
                        new RecyclerViewSwipeDecorator.Builder(c, recyclerView, viewHolder, dX,
                                dY, actionState, isCurrentlyActive)
                                .addBackgroundColor(ContextCompat.getColor(getContext(), R.color.benefitUsedColor))
                                .addSwipeLeftLabel(getString(R.string.text_use))
                                .addSwipeRightLabel(getString(R.string.text_use))
                                .setSwipeLeftLabelTextSize(TypedValue.COMPLEX_UNIT_SP, 16)
                                .setSwipeRightLabelTextSize(TypedValue.COMPLEX_UNIT_SP, 16)
                                .setSwipeLeftLabelColor(ContextCompat.getColor(getContext(), android.R.color.white))
                                .setSwipeRightLabelColor(ContextCompat.getColor(getContext(), android.R.color.white))
                                .create()
                                .decorate();
                    }
                    // The super call moves the row by dX; the decorator only paints the background
                    // and the "use" label behind it.
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }


            });

            itemTouchHelper.attachToRecyclerView(binding.listBenefits);

        }
        // The build flavor alone decides whether the sell-points button shows, whatever the card
        // state.
        binding.btnSellPoints.setVisibility(ConstFlavors.hasSellPointsFeature() ? View.VISIBLE : View.GONE);
        binding.layoutLoyaltyCard.setVisibility(binding.getLoyaltyCard() != null ? View.VISIBLE : View.GONE);

        // Exactly one of the three layouts shows. The card layout shows when a card exists. The
        // no-card layout shows when there is no card and the flavor still allows scanning after
        // login. The no-scan layout shows when there is no card and scanning is not allowed.
        binding.layoutNoLoyaltyCard.setVisibility(ConstFlavors.canStillScanFidAfterLogin()
                && binding.getLoyaltyCard() == null ? View.VISIBLE : View.GONE);

        binding.layoutNoScanFidAvailable.setVisibility(ConstFlavors.canStillScanFidAfterLogin()
                || binding.getLoyaltyCard() != null ? View.GONE : View.VISIBLE);
    }


    private void addVoucherInCache(Voucher voucher) {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy",
                Locale.getDefault());
        // Entries are keyed by voucher number, so marking the same number again replaces its date;
        // the value is today's date in day/month/year form.
        Registry.usedVouchers.put(voucher.getNumber(), df.format(new Date()));
        saveVouchersInCache();
    }

    private void removeVoucherFromCache(Voucher voucher) {
        Registry.usedVouchers.remove(voucher.getNumber());
        saveVouchersInCache();
    }

    private void saveVouchersInCache() {
        // Without a context the in-memory map still changes but nothing is written, so the change
        // lasts only until the map is reloaded.
        if (getContext() == null) return;

        // The whole map is written each time, under a cache key taken from a string resource.
        CacheHandler.getInstance(getContext()).SaveDataToCache(getContext().getString(R.string.cache_used_vouchers),
                Registry.usedVouchers);
    }

    private void initializeListeners() {
        binding.imgBarCode.setOnClickListener(view -> {
            // With no card, tapping the barcode image does nothing.
            if (binding.getLoyaltyCard() != null) {
                WalletUtils.openLoyaltyCardDialog(getActivity(), binding.getLoyaltyCard());
            }
        });

        binding.btnSellPoints.setOnClickListener(v -> startSellPointsActivity());

        binding.listBenefits.setOnTouchListener((v, event) -> {
            View elt = binding.listBenefits.getChildAt(0);

            float sizeHeader = getResources().getDimension(R.dimen.height_header_benefits_tab);
            float sizeHeaderPoints = getResources().getDimension(R.dimen.height_header_benefits_tab_points);
            float sizeHeaderBarCode = getResources().getDimension(R.dimen.height_header_benefits_tab_barcode);
            // actionBarTop is the current y of the bottom of the region above the first voucher.
            // With a visible first child it is that child's top minus the height of the rows
            // scrolled past: position 0 with top 300 gives 300, while position 2 with rows 200
            // high and top -50 gives -450, so no tap matches once that region is scrolled away.
            // With no child it equals the header dimension.
            int actionBarTop = -1 * (elt != null ? -elt.getTop() + listBenefitsLayoutManager.findFirstVisibleItemPosition()
                    * elt.getHeight() : (int) -sizeHeader);

            if (event.getAction() == MotionEvent.ACTION_UP && event.getY() <= actionBarTop) {
                // Only a finger lifted inside that region counts, and it is split by y into bands.
                // Above the points height, the tap goes to the points text. Below that and above
                // the barcode height, it goes to the barcode. Lower still, it goes to the
                // sell-points button when the flavor has it, and to the barcode otherwise.
                if (event.getY() < sizeHeaderPoints) {
                    binding.txtPoints.callOnClick();
                } else if (event.getY() < sizeHeaderBarCode) {
                    binding.imgBarCode.callOnClick();
                } else if (ConstFlavors.hasSellPointsFeature()) {
                    binding.btnSellPoints.callOnClick();
                } else {
                    binding.imgBarCode.callOnClick();
                }
            }

            // Returning false leaves the event to the RecyclerView, so scrolling and swiping still
            // work over this region.
            return false;
        });

        // This button is looked up directly from the view and is wired only when the layout
        // contains it.
        if (btnNoLoyaltyCardParameters != null) {
            btnNoLoyaltyCardParameters.setOnClickListener(v -> onParametersPressed());
        }
    }

    private void onParametersPressed() {
        Intent intent = new Intent(getContext(), MenuItemActivity.class);
        // Opens the menu activity directly on its settings screen.
        intent.putExtra(MenuItemActivity.EXTRA_FRAGMENT_TYPE, MenuItemActivity.FragmentType.TYPE_SETTINGS);
        startActivity(intent);
    }

    public void startSellPointsActivity() {
        startActivity(new Intent(getContext(), SellPointsActivity.class));
    }

    /**
     * On Barcode click listener for voucher adapter
     *
     * @param voucher voucher
     */
    @Override
    public void onBarcodeClickListener(Voucher voucher) {
        // VoucherAdapter calls this when the barcode of a voucher is tapped.
        WalletUtils.openVoucherDialog(getActivity(), voucher);
    }

    @Override
    public void onStart() {
        super.onStart();
        registerBroadcastReceiver();
    }

    @Override
    public void onSetupFinished() {
        // Card setup has just finished, so the card is read again and the whole view is rebuilt.
        initializeData();
        initializeView();
    }

    @Override
    public void onNoCardClicked() {
        // Nothing to do
    }


    @Override
    public void onStop() {
        super.onStop();
        unregisterBroadcastReceiver();
    }

    private void createBroadcastManager() {
        // The filter matches only the UPDATE_BENEFITS action.
        mIntentFilter = new IntentFilter(UPDATE_BENEFITS);
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Performs the same rebuild as onSetupFinished.
                initializeData();
                initializeView();
            }
        };
    }
}
