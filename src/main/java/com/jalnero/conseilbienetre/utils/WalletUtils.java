/*
 * Shows a loyalty card or voucher number as an EAN-13 barcode in a dialog, and lets the user save
 * it to Google Pay from that dialog. Tapping the save image builds a loyalty or offer wallet
 * object, using ids made from string resources and the item's number. The object is sent through
 * the Wallet objects client, and AutoResolveHelper resolves the task against the calling activity.
 * The activity must then recognise one of the two public request codes to tell which kind of save
 * finished.
 */
package com.jalnero.conseilbienetre.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.wallet.AutoResolvableVoidResult;
import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.gms.wallet.CreateWalletObjectsRequest;
import com.google.android.gms.wallet.LoyaltyWalletObject;
import com.google.android.gms.wallet.OfferWalletObject;
import com.google.android.gms.wallet.Wallet;
import com.google.android.gms.wallet.wobs.TextModuleData;
import com.google.android.gms.wallet.wobs.TimeInterval;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.databinding.PrefabBarcodeLayoutBinding;
import com.jalnero.conseilbienetre.objects.client.ClientNewApi;
import com.jalnero.conseilbienetre.objects.client.LoyaltyCard;
import com.jalnero.conseilbienetre.objects.client.Voucher;

import java.util.ArrayList;
import java.util.List;

public class WalletUtils {

    /**
     * The loyalty and voucher request codes differ, so a single result handler in the activity can
     * tell which save completed.
     */
    public static int SAVE_LOYALTY_TO_GOOGLE_PAY = 888;
    public static int SAVE_VOUCHER_TO_GOOGLE_PAY = 889;

    /**
     * Encodes at 200 by 200 pixels. Returns null only when the writer throws WriterException, and
     * both dialogs pass the result straight to setImageBitmap.
     */
    public static Bitmap encodeBarcodeAsBitmap(String code, BarcodeFormat format) {

        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        try {
            BitMatrix bitMatrix = multiFormatWriter.encode(code, format, 200, 200);
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            return barcodeEncoder.createBitmap(bitMatrix);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Does nothing when the activity is null. The barcode is drawn as EAN-13 here, while the
     * wallet object built on save declares code128 for the same number.
     */
    public static void openLoyaltyCardDialog(Activity activity, LoyaltyCard selectedCard) {

        if (activity == null) {
            return;
        }

        // Inflated with no parent because the dialog becomes its owner through setView.
        View view = LayoutInflater.from(activity).inflate(R.layout.prefab_barcode_layout, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.CustomDialog);
        builder.setView(view);

        AlertDialog alertDialog = builder.create();
        // The dialog is shown before binding, so if binding fails the empty layout still appears
        // and none of its buttons are wired.
        alertDialog.show();

        // Binds the view that was already inflated rather than inflating a second copy, so the
        // listeners land on the views inside the shown dialog.
        PrefabBarcodeLayoutBinding binding = DataBindingUtil.bind(view);
        if (binding != null) {

            Bitmap imageBitmap = WalletUtils.encodeBarcodeAsBitmap(selectedCard.getCardNumber(), BarcodeFormat.EAN_13);

            binding.txtTitle.setText(activity.getString(R.string.text_my_benefits_card));

            binding.btnClose.setOnClickListener(v -> alertDialog.dismiss());

            binding.imgBarCode.setImageBitmap(imageBitmap);
            binding.txtBarCode.setText(selectedCard.getCardNumber());

            // The dialog stays open while the save runs; only the close button dismisses it.
            binding.imgSaveToGooglePay.setOnClickListener(v -> addLoyaltyCardToWallet(activity, selectedCard));
        }


    }

    /**
     * Mirrors openLoyaltyCardDialog but shows the voucher's own title and number, and saves the
     * voucher as an offer object.
     */
    public static void openVoucherDialog(Activity activity, Voucher voucher) {

        if (activity == null) {
            return;
        }

        View view = LayoutInflater.from(activity).inflate(R.layout.prefab_barcode_layout, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.CustomDialog);
        builder.setView(view);

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        PrefabBarcodeLayoutBinding binding = DataBindingUtil.bind(view);
        if (binding != null) {

            Bitmap imageBitmap = WalletUtils.encodeBarcodeAsBitmap(voucher.getNumber(), BarcodeFormat.EAN_13);


            binding.txtTitle.setText(voucher.getTitle(activity));

            binding.btnClose.setOnClickListener(v -> alertDialog.dismiss());

            binding.imgBarCode.setImageBitmap(imageBitmap);
            binding.txtBarCode.setText(voucher.getNumber());

            binding.imgSaveToGooglePay.setOnClickListener(v -> addVoucherToWallet(activity, voucher));
        }


    }

    /**
     * The request carries exactly one loyalty object. Theme and environment are given as raw
     * integers, explained in the comment below.
     */
    private static void addLoyaltyCardToWallet(Activity activity, LoyaltyCard card) {
        LoyaltyWalletObject loyaltyWalletObject = generateLoyaltyWalletObject(activity, card);

        CreateWalletObjectsRequest request = CreateWalletObjectsRequest.newBuilder()
                .setLoyaltyWalletObject(loyaltyWalletObject)
                .build();

        // Theme 1 = light, environment 1 = production
        Task<AutoResolvableVoidResult> t = Wallet.getWalletObjectsClient(activity, new Wallet.WalletOptions.Builder()
                .setTheme(1)
                .setEnvironment(1)
                .build())
                .createWalletObjects(request);

        // Any user interaction Google Pay needs is started from the activity, and the outcome
        // arrives there under SAVE_LOYALTY_TO_GOOGLE_PAY.
        AutoResolveHelper.resolveTask(t, activity, SAVE_LOYALTY_TO_GOOGLE_PAY);
    }

    /**
     * The class id is issuer, a dot, then class id. The object id appends the card number with no
     * separator, so issuer "A", object "card" and number "123" give "A.card123". The account name
     * joins the first and last name from the ClientNewApi singleton with one space.
     */
    private static LoyaltyWalletObject generateLoyaltyWalletObject(Activity activity, LoyaltyCard selectedCard) {
        ClientNewApi clientNewApi = ClientNewApi.getInstance();

        String issuerId = activity.getResources().getString(R.string.ISSUER_ID);
        String loyaltyClassId = activity.getResources().getString(R.string.LOYALTY_CLASS_ID);
        String loyaltyObjectId = activity.getResources().getString(R.string.LOYALTY_OBJECT_ID);

        return LoyaltyWalletObject.newBuilder()
                .setClassId(issuerId + "." + loyaltyClassId)
                .setId(issuerId + "." + loyaltyObjectId + selectedCard.getCardNumber())
                .setState(1)
                .setAccountId(selectedCard.getCardNumber())
                .setAccountName(clientNewApi.getFirstName() + " " + clientNewApi.getLastName())
                .setIssuerName(activity.getResources().getString(R.string.app_name))
                .setProgramName("Carte de fidélité")
                .setBarcodeType("code128")
                .setBarcodeValue(selectedCard.getCardNumber())
                .build();
    }

    /**
     * Same request flow as the loyalty save, but with an offer object and resolved under
     * SAVE_VOUCHER_TO_GOOGLE_PAY.
     */
    private static void addVoucherToWallet(Activity activity, Voucher selectedVoucher) {
        OfferWalletObject offerWalletObject = generateVoucherWalletObject(activity, selectedVoucher);

        CreateWalletObjectsRequest request = CreateWalletObjectsRequest.newBuilder()
                .setOfferWalletObject(offerWalletObject)
                .build();

        // Theme 1 = light, environment 1 = production
        Task<AutoResolvableVoidResult> t = Wallet.getWalletObjectsClient(
                activity, new Wallet.WalletOptions.Builder()
                        .setTheme(1)
                        .setEnvironment(1)
                        .build())
                .createWalletObjects(request);

        AutoResolveHelper.resolveTask(t, activity, SAVE_VOUCHER_TO_GOOGLE_PAY);
    }

    /**
     * Ids are built as in the loyalty object, from the voucher resource ids plus the voucher
     * number. The title is reused both as the object's title and as the body of one text module
     * headed "Détails".
     */
    private static OfferWalletObject generateVoucherWalletObject(Activity activity, Voucher voucher) {
        String issuerId = activity.getResources().getString(R.string.ISSUER_ID);
        String voucherClassId = activity.getResources().getString(R.string.VOUCHER_CLASS_ID);
        String voucherObjectId = activity.getResources().getString(R.string.VOUCHER_OBJECT_ID);

        List<TextModuleData> textModuleDataList = new ArrayList<>();
        TextModuleData textModuleData = new TextModuleData("Détails", voucher.getTitle(activity));
        textModuleDataList.add(textModuleData);

        // The validity interval runs from creation to expiry in epoch milliseconds from
        // Date.getTime(), so both dates must be set.
        TimeInterval interval = new TimeInterval(voucher.getCreatedAt().getTime(), voucher.getExpiresAt().getTime());

        return OfferWalletObject.newBuilder()
                .setClassId(issuerId + "." + voucherClassId)
                .setId(issuerId + "." + voucherObjectId + voucher.getNumber())
                .setState(1)
                .setTitle(voucher.getTitle(activity))
                .setIssuerName(activity.getResources().getString(R.string.app_name))
                .setBarcodeType("code128")
                .setBarcodeValue(voucher.getNumber())
                .setValidTimeInterval(interval)
                .addTextModulesData(textModuleDataList)
                .build();

    }
}
