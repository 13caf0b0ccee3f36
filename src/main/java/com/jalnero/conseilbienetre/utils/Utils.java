package com.jalnero.conseilbienetre.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.activities.TabsFragmentActivity;
import com.jalnero.conseilbienetre.broadcastReceivers.Background3MonthsPushReceiver;
import com.jalnero.conseilbienetre.broadcastReceivers.BackgroundRefreshReceiver;
import com.jalnero.conseilbienetre.objects.client.IPharmacy;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.Normalizer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Utils {

    /**
     * Each alarm's PendingIntent is matched by receiver class and request code, so these two
     * values must stay distinct and unchanged, or unregistering will miss an alarm scheduled by an
     * earlier install.
     */
    public static final int ALARM_BACKGROUND_REFRESH_REQUEST_CODE = 83940;
    public static final int ALARM_BACKGROUND_3_MONTHS_PUSH_REQUEST_CODE = 83941;

    /**
     * Allows to call an human
     *
     * @param context
     * @param phoneNumber
     */
    public static void call(Context context, String phoneNumber) {

        // Allows to format phone number
        phoneNumber = "tel:" + phoneNumber.replace(" ", "");
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed. Only spaces are removed from the number; any other characters are passed
        // through.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse(phoneNumber));
        context.startActivity(intent);
    }

    /**
     * Opens Mail application with to address equals contact email address.
     */
    public static void sendMail(Context context, IPharmacy pharmacy) {

        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        // This MIME type limits the chooser to apps that handle email.
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{ pharmacy.getEmail()});
        context.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
    }

    /**
     * This method allows to convert DP Pixel.!
     *
     * @param dp
     * @param context
     * @return
     */
    public static float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // densityDpi / 160 is the scale from dp to px. For example, at 480 dpi the scale is 3, so
        // 16 dp becomes 48 px.
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }

    /**
     * This method allows to convert px pixel.!
     *
     * @param px
     * @param context
     * @return
     */
    public static float convertPixelsToDp(float px, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // This is the inverse of convertDpToPixel. At 480 dpi, 48 px becomes 16 dp.
        float dp = px / (metrics.densityDpi / 160f);
        return dp;
    }

    public static void disableButton(Button button) {
        if (null != button) {
            button.setEnabled(false);
        }
    }

    public static void disableButton(ImageButton button) {
        if (null != button) {
            button.setEnabled(false);

            // Zero saturation turns the icon grey. enableButton(ImageButton) undoes this by
            // clearing the filter.
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            button.setColorFilter(new ColorMatrixColorFilter(matrix));
        }
    }

    /**
     * Disables a view using alpha method.
     * <p>
     * This method takes care of disabling the view and setting its alpha to 0.5
     *
     * @param view Target view
     */
    public static void disableView(View view) {
        disableView(view, true);
    }

    /**
     * Disables a view using alpha method.
     * <p>
     * This method takes care of disabling the view and setting its alpha to 0.5
     *
     * @param view           Target view
     * @param changeFunction set or not of the action functionality
     */
    public static void disableView(View view, boolean changeFunction) {
        if (null != view) {
            // When changeFunction is false, the view is only dimmed and still responds to clicks.
            if (changeFunction)
                view.setEnabled(false);
            view.setAlpha(0.5f);
        }
    }

    public static void enableButton(Button button) {
        if (null != button) {
            button.setEnabled(true);
        }
    }

    public static void enableButton(ImageButton button) {
        if (null != button) {
            button.setEnabled(true);
            // This clears any color filter on the button, including one set by other code.
            button.setColorFilter(null);
        }
    }

    /**
     * Enables a view using alpha method.
     * <p>
     * This method takes care of enabling the view and setting its alpha to 1.0
     *
     * @param view Target view
     */
    public static void enableView(View view) {
        enableView(view, true);
    }

    /**
     * Enables a view using alpha method.
     * <p>
     * This method takes care of enabling the view and setting its alpha to 1.0
     *
     * @param view           Target view
     * @param changeFunction set or not of the action functionality
     */
    public static void enableView(View view, boolean changeFunction) {
        if (null != view) {
            if (changeFunction)
                view.setEnabled(true);
            view.setAlpha(1f);
        }
    }

    /**
     * Prepare a string to be filterable
     *
     * @param input string to be filterable
     * @return string ready to be filtered
     */
    public static String filterableString(String input) {

        // Null becomes "", so callers can compare results without null checks.
        if (input == null) return "";

        String output;
        // Accents are stripped before lowercasing and trimming. For example, " Été " becomes
        // "ete". toLowerCase uses the default locale.
        output = stripAccents(input);
        output = output.toLowerCase();
        output = output.trim();

        return output;
    }

    /**
     * Changes a double into a 2 decimals string
     *
     * @param number
     * @return
     */
    public static String formatDecimals(double number) {

        // Setting the minimum fraction digits above the pattern's maximum also raises the maximum,
        // so the result always has exactly two decimals. The decimal separator follows the default
        // locale, and there is no grouping. Because "#" has no minimum integer digits, 0.5 gives
        // ".50" with no leading zero.
        DecimalFormat twoDForm = new DecimalFormat("#");
        twoDForm.setMinimumFractionDigits(2);

        return twoDForm.format(number);
    }

    /**
     * Returns current date using this format : yyyy/MM/dd
     *
     * @return
     */
    public static String getCurrentDate() {
        // The date uses the device's default time zone. isValidFutureDate and isValidPastDate
        // parse this same yyyy/MM/dd pattern.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        return simpleDateFormat.format(calendar.getTime());
    }

    /**
     * Returns date now + 48H using this format : yyyy/MM/dd HH:mm
     *
     * @return date+48h
     */
    public static String getDateAfter48Hours() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Adding 48 to HOUR_OF_DAY carries over into the day, month and year fields.
        calendar.add(Calendar.HOUR_OF_DAY, 48);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        return dateFormat.format(calendar.getTime());
    }

    /**
     * Retrieve drawable with resource ID
     *
     * @param context Context
     * @param id      resource ID
     * @return Drawable with given ID
     */
    public static Drawable getDrawableWithResId(Context context, int id) {
        return context.getResources().getDrawable(id);
    }

    /**
     * Retrieve drawable with name. this method looks for drawable in drawable resources folder
     *
     * @param context Context
     * @param name    String
     * @return Drawable with given name
     */
    @Nullable
    public static Drawable getDrawableWithName(@Nullable Context context, @NonNull String name) {

        if (context == null) {
            return null;
        }

        final Resources resources = context.getResources();
        // getIdentifier returns 0 for an unknown name, and getDrawable(0) throws
        // Resources.NotFoundException.
        return resources.getDrawable(resources.getIdentifier(name, "drawable", context.getPackageName()));
    }

    /**
     * Parse server date and return readable date
     *
     * Related server format:
     * yyyy-MM-dd'T'HH:mm:ssZ
     *
     * To be displayed date format:
     * yyyy/MM/dd HH:mm
     *
     * @param dateString Date as string from server
     * @return String displayable date
     */
    public static String parseDate(final String dateString) {

        // The result is formatted in the device's default time zone, not the offset given in the
        // string.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.FRANCE);
        try {
            final Date date = simpleDateFormat.parse(dateString);
            // Reusing the formatter keeps its locale and time zone for the output pattern.
            simpleDateFormat.applyPattern("yyyy/MM/dd HH:mm");
            return simpleDateFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // An unparseable string gives "", not null.
        return "";
    }

    /**
     * @param context
     * @param price
     * @return
     */
    public static String getPrice(Context context, float price) {
        // Unlike getPriceFormatted, this keeps the locale's own decimal separator.
        return formatDecimals(price) + context.getString(R.string.currency_symbol);
    }

    /**
     * Returns a price formatted in 4,35€
     *
     * @param context
     * @param price
     * @return
     */
    public static SpannableString getPriceFormatted(Context context, double price) {

        // A locale that already uses a comma makes this replace a no-op. For example, 4.35 gives
        // "4,35" followed by the currency symbol.
        String priceTmp = Utils.formatDecimals(price).replace(".", ",") + context.getString(R.string.currency_symbol);

        return new SpannableString(priceTmp);
    }

    /**
     * Returns a price whose integer part is enlarged 1.75 times
     *
     * @param price
     * @return
     */
    public static SpannableString getPriceDecorated(Context context, double price) {

        String priceTmp = Utils.formatDecimals(price).replace(".", ",") + context.getString(R.string.currency_symbol);
        // The span depends on formatDecimals always producing a decimal separator. For "4,35€",
        // the comma is at index 1, so only "4" is enlarged. For 0.5, the comma is at index 0 and
        // the span is empty.
        int commaIndex = priceTmp.indexOf(',');
        SpannableString decoratedPrice = new SpannableString(priceTmp);

        decoratedPrice.setSpan(new RelativeSizeSpan(1.75f), 0, commaIndex, 0);
        return decoratedPrice;
    }

    /**
     * Returns a spannable with title of the application
     *
     * @return
     */
    public static Spannable getTitleString(Context context) {

        Typeface latoRegular = CSFont.loadFontByType(context, Typeface.NORMAL);
        Typeface latoBold = CSFont.loadFontByType(context, Typeface.BOLD);

        String titleStart = "Conseil";
        String titleEnd = "Sant\u00e9";
        // "Conseil Santé" has 13 characters. Characters 0 to 7 are regular. The bold span runs
        // from 7 to 13, so it includes the space.
        Spannable title = new SpannableString(titleStart + " " + titleEnd);
        int spaceLength = 1;
        title.setSpan(new CustomTypefaceSpan("", latoRegular), 0, titleStart.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        title.setSpan(new CustomTypefaceSpan("", latoBold), titleStart.length(), titleEnd.length() + titleStart.length() + spaceLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return title;
    }

    /**
     * Hides keyboard
     *
     * @param activity
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager)
                activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        // check if no view has focus:
        View view = activity.getCurrentFocus();
        if (null != view) {
            inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Checks if given service is running
     *
     * @param context
     * @param serviceClass
     * @return running or not service
     */
    public static boolean isMyServiceRunning(Context context, Class<?> serviceClass) {

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Since Android O, this list contains only the caller's own services, which is enough for
        // checking this app's services.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks if given date is valid and is in the future.
     *
     * @param dateToCheck string date with =>yyyy/MM/dd format
     * @return true or false if date is valid. Valid means that date is in the future.
     */
    public static boolean isValidFutureDate(String dateToCheck) {

        String today = Utils.getCurrentDate();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
        try {
            Date dateBefore = simpleDateFormat.parse(today);
            Date dateAfter = simpleDateFormat.parse(dateToCheck);

            // The comparison is strict, so today's date gives false here and also in
            // isValidPastDate. SimpleDateFormat is lenient by default, so "2024/13/01" rolls into
            // the next year instead of failing. A null or unparseable input falls into the catch
            // and gives false.
            return dateAfter.after(dateBefore);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Checks if given date is valid and is in the past.
     *
     * @param dateToCheck string date with =>yyyy/MM/dd format
     * @return date is valid or not
     */
    public static boolean isValidPastDate(String dateToCheck) {

        String today = Utils.getCurrentDate();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
        try {
            Date dateBefore = simpleDateFormat.parse(today);
            Date dateAfter = simpleDateFormat.parse(dateToCheck);

            // The comparison is strict: today's date is not in the past.
            return dateAfter.before(dateBefore);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Formats a parameters map into URL
     * "?a=b&c=d"
     *
     * @param params Parameters to be formatted in URL adaptable format
     * @return url formatted parameters
     */
    public static String paramsToURL(Map<String, String> params) {

        // A null or empty map gives "", so callers can append the result to a URL unconditionally.
        String finalParams = "";

        if (params == null) {
            return finalParams;
        }

        StringBuilder currentParams = new StringBuilder("");

        for (String key : params.keySet()) {

            // The separator is added only after the first pair. Pair order follows the map's
            // iteration order.
            currentParams.append(currentParams.toString().equals("") ? "" : "&");
            currentParams.append(key);
            currentParams.append("=");
            // Only values are encoded, using the platform default charset. Keys are appended as
            // they are. For example, {a: "b c"} gives "?a=b+c".
            currentParams.append(URLEncoder.encode(params.get(key)));
        }

        if (!currentParams.toString().equals("")) {
            finalParams = "?" + currentParams.toString();
        }

        return finalParams;
    }

    /**
     * Creates a notification channel
     *
     * @param context
     */
    public static void createChannelNotification(Context context) {

        // Notification channels exist only from API 26. On older versions the channel id given to
        // the builder is ignored.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The channel id is the package name. It must match the id passed to
        // NotificationCompat.Builder in sendNotification.
        final String packageID = context.getPackageName();
        final String channelName = context.getString(R.string.channel_name);
        final String channelDescription = context.getString(R.string.channel_description);
        // On API 26 and later, LOW importance means the notification makes no sound. The builder's
        // priority and DEFAULT_ALL apply only on earlier versions. Creating a channel that already
        // exists updates only its name and description, not its importance, lights or vibration.
        final int importance = NotificationManager.IMPORTANCE_LOW;

        NotificationChannel notificationChannel = new NotificationChannel(packageID, channelName, importance);
        notificationChannel.setDescription(channelDescription);
        notificationChannel.enableLights(true);
        notificationChannel.setLightColor(Color.RED);
        notificationChannel.enableVibration(true);
        // The first value is the delay before vibrating. After that, values alternate between on
        // and off durations in milliseconds.
        notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

        notificationManager.createNotificationChannel(notificationChannel);
    }

    /**
     * Creates a generic notification with background task name
     *
     * @param context          Context
     * @param backgroundAction String background action message
     */
    public static void sendNotification(Context context, final String backgroundAction) {
        sendNotification(context, null, backgroundAction);
    }

    /**
     * Creates a generic notification with the given title, or the application name if none
     *
     * @param context          Context
     * @param title            String background notification title
     * @param backgroundAction String background action message
     */
    public static void sendNotification(final Context context, final String title, final String backgroundAction) {

        // The channel is created before every post, so the channel id always exists on API 26 and
        // later.
        createChannelNotification(context);
        String notificationContent = "";
        // A null title falls back to the app name. A null or empty message falls back to
        // "Background task".
        String contentTitle = title != null ? title : context.getResources().getString(R.string.app_name);
        notificationContent += TextUtils.isEmpty(backgroundAction) ? "Background task" : backgroundAction;

        Intent resultIntent = new Intent(context, TabsFragmentActivity.class);
        // Request code 0 means every notification shares one PendingIntent. FLAG_UPDATE_CURRENT
        // refreshes that PendingIntent in place.
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(context,
                        0, resultIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

        final String packageID = context.getPackageName();

        // Builds objects
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, packageID)
                        .setDefaults(NotificationCompat.DEFAULT_ALL)
                        .setWhen(System.currentTimeMillis())
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(contentTitle)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(notificationContent))
                        .setContentText(notificationContent)
                        .setContentIntent(resultPendingIntent)
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT);

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (null != mNotificationManager && builder != null) {
            // The fixed id 1 means each new notification replaces the one already shown.
            mNotificationManager.notify(1, builder.build());
        }
    }

    /**
     * Changes background of the given EditText
     * <p>
     * Falls back to the deprecated setter before API 16
     *
     * @param editText   Target EditText
     * @param background background drawable
     */
    @SuppressWarnings("deprecation")
    public static void setBackgroundDrawable(EditText editText, Drawable background) {
        // setBackground exists only from API 16.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            editText.setBackground(background);
        } else {
            editText.setBackgroundDrawable(background);
        }
    }

    /**
     * Sets the given click listener on the view and all its non-text descendants,
     * typically to hide the keyboard when tapping outside a text box.
     *
     * @param view     root view.
     * @param listener listener.
     */
    public static void setKeyboardDismissListener(View view, View.OnClickListener listener) {
        //Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {
            // EditTexts are skipped so that tapping them still focuses them for input. Setting the
            // listener replaces any existing click listener on each view it reaches.
            view.setOnClickListener(listener);
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setKeyboardDismissListener(innerView, listener);
            }
        }
    }

    /**
     * Adds margins in view margin params.
     *
     * @param v      Target view
     * @param l      left margin in px
     * @param t      top margin in px
     * @param r      right margin in px
     * @param b      bottom margin in px
     */
    public static void setMargins(View v, int l, int t, int r, int b) {
        // For layout params without margins, nothing happens. requestLayout makes the new margins
        // take effect.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    /**
     * Shows a toast during Toast.LENGTH_LONG
     *
     * @param context
     * @param message
     */
    public static void showLongToast(Context context, String message) {

        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Shows a toast during Toast.LENGTH_LONG
     *
     * @param context
     * @param id
     */
    public static void showLongToast(Context context, int id) {

        Toast.makeText(context, id, Toast.LENGTH_LONG).show();
    }

    /**
     * Shows a toast during Toast.LENGTH_SHORT
     *
     * @param context
     * @param message
     */
    public static void showShortToast(Context context, String message) {

        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a toast during Toast.LENGTH_SHORT
     *
     * @param context
     * @param id
     */
    public static void showShortToast(Context context, int id) {

        Toast.makeText(context, id, Toast.LENGTH_SHORT).show();
    }

    /**
     * Removes all characters with accents from a string
     *
     * @param input string to remove accents
     * @return input without accents
     */
    public static String stripAccents(String input) {

        if (input == null) return "";

        String msg = Normalizer.normalize(input, Normalizer.Form.NFD);
        return msg.replaceAll("[\\p{InCombiningDiacriticalMarks}]", "");
    }

    /*
     * Displays an alert window
     */
    public static void noInternetDialog(Context context) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.error);
        builder.setMessage(R.string.network_problems);

        final AlertDialog dialog = builder.create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Scales a given bitmap
     *
     * @param bmp    source bitmap
     * @param width  target width
     * @param height target height
     * @return rescaled bitmap
     */
    public static Bitmap scaleBitmap(Bitmap bmp, float width, float height) {

        // && binds tighter than ||, so null is returned only when the bitmap is null or both sizes
        // are non-positive. If only one size is non-positive, it is derived to keep the aspect
        // ratio. For example, a 200×100 source with width 100 gets height 50.
        if (bmp == null || width <= 0 && height <= 0) {
            return null;
        }

        final int srcWidth = bmp.getWidth();
        final int srcHeight = bmp.getHeight();

        if (width <= 0) {
            width = srcWidth * height / srcHeight;
        }

        if (height <= 0) {
            height = srcHeight * width / srcWidth;
        }

        // CREATE A MATRIX FOR THE MANIPULATION
        Matrix matrix = new Matrix();
        // RESIZE THE BIT MAP
        matrix.postScale(width / srcWidth, height / srcHeight);
        // "RECREATE" THE NEW BITMAP
        Bitmap resizedBitmap = Bitmap.createBitmap(bmp, 0, 0, srcWidth, srcHeight, matrix, true);

        return resizedBitmap;
    }

    /**
     * Adds a picture to the device gallery
     *
     * @param context     context
     * @param picturePath path of the picture to be added
     */
    public static void addPictureToGallery(Context context, String picturePath) {
        addPictureToGallery(context, Uri.fromFile(new File(picturePath)));
    }

    /**
     * Adds a picture to the device gallery
     *
     * @param context        context
     * @param pictureFileUri file uri of the picture to be added
     */
    public static void addPictureToGallery(Context context, Uri pictureFileUri) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(pictureFileUri);
        context.sendBroadcast(mediaScanIntent);
    }

    /**
     * Converts int[] into Integer[]
     *
     * @param quantities
     * @return quantities IntegerArray
     */
    public static Integer[] intArrayToIntegerArray(int[] quantities) {

        final int[] quantitiesTmp = quantities;
        Integer[] integerArray = new Integer[quantitiesTmp.length];
        // The AbstractList view boxes each int when it is read. toArray fills integerArray
        // directly because the lengths match.
        List<Integer> list = new AbstractList<Integer>() {
            @Override
            public int size() {
                return quantitiesTmp.length;
            }

            @SuppressWarnings("unboxing.of.nullable")
            @Override
            public Integer get(int i) {
                return quantitiesTmp[i];
            }
        };

        list.toArray(integerArray);

        return integerArray;
    }

    /**
     * Share with 3rd party app
     *
     * @param context
     * @param message
     */
    public static void share(Context context, String message) {

        Intent mainIntent = new Intent(Intent.ACTION_SEND);
        mainIntent.setType("text/plain");

        List<Intent> targetedIntents = new ArrayList<>();

        // One explicit intent is built per handler, with the text attached to each. An empty
        // result shows nothing and gives no feedback.
        List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(mainIntent, 0);

        if (!resInfo.isEmpty()) {
            for (ResolveInfo resolveInfo : resInfo) {
                String packageName = resolveInfo.activityInfo.packageName;
                Intent targetedIntent = new Intent(Intent.ACTION_SEND);
                targetedIntent.setComponent(new ComponentName(packageName, resolveInfo.activityInfo.name));
                targetedIntent.setPackage(packageName);
                targetedIntent.putExtra(Intent.EXTRA_TEXT, message);
                targetedIntent.setType("text/plain");
                targetedIntents.add(targetedIntent);
            }

            if (!targetedIntents.isEmpty()) {

                // The first targeted intent becomes the chooser's main target, and the rest are
                // passed as initial intents, so every handler appears once.
                Intent chooserIntent = Intent.createChooser(targetedIntents.remove(0), "Partager avec");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedIntents.toArray(new Parcelable[]{}));
                context.startActivity(chooserIntent);
            }
        }
    }

    /**
     * Share application with 3rd party app
     *
     * @param context
     */
    public static void shareApp(Context context) {

        String share = context.getString(R.string.text_share_description,
                context.getString(R.string.app_name),
                context.getString(R.string.url_store_ios),
                context.getString(R.string.url_store_android));
        share(context, share);
    }

    /**
     * Retrieve asset file as input stream
     *
     * @param context
     * @param assetName
     * @return asset as input stream
     * @throws IOException
     */
    public static InputStream asset(final Context context, final String assetName) throws IOException {
        return context.getAssets().open(assetName);
    }

    /**
     * Read Input Stream and convert it into string
     *
     * @param in input stream to be converted
     * @return string representing stream
     */
    public static String readStream(InputStream in) {

        // The stream is decoded with the platform default charset. Closing the reader also closes
        // the stream.
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        String result;
        try {
            StringBuilder sb = new StringBuilder();
            String line;

            int i = 0;
            while ((line = reader.readLine()) != null) {
                // Lines are joined with "\n", so "\r\n" is normalized and a trailing newline is
                // dropped.
                if (i++ > 0) {
                    sb.append("\n");
                }
                sb.append(line);
            }
            result = sb.toString();

        } catch (IOException e) {
            // The reader is closed on failure too. A read error gives "", not a partial result.
            try {
                reader.close();
            } catch (IOException ignored) {
                // the read error is reported below
            }
            e.printStackTrace();
            return "";
        }

        try {
            reader.close();
            return result;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Schedules a service to be run in background
     *
     * @param context
     * @param receiverClass
     * @param alarmRequestCode
     * @param interval
     */
    public static void registerBackgroundAlarm(Context context, Class<? extends BroadcastReceiver> receiverClass, int alarmRequestCode, long interval) {

        // Create alarm pending intent
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, alarmRequestCode, new Intent(context, receiverClass), 0);
        // When elapsed alarm will time out
        long elapsedAlarm = SystemClock.elapsedRealtime() + interval;
        // Schedule background service with alarm manager
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Elapsed real time keeps counting during sleep, and WAKEUP wakes the device. The first
        // run comes one full interval from now. Since API 19, repeating alarms may fire late.
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, elapsedAlarm, interval, alarmIntent);
    }

    /**
     * Unschedule a service to be run in background
     *
     * @param context
     * @param receiverClass
     * @param alarmRequestCode
     */
    public static void unregisterBackgroundAlarm(Context context, Class<? extends BroadcastReceiver> receiverClass, int alarmRequestCode) {

        // The receiver and request code must match those used to register, or cancel does not
        // match the scheduled PendingIntent.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, alarmRequestCode, new Intent(context, receiverClass), 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(alarmIntent);
    }

    /**
     * Schedules BackgroundRefreshReceiver to be run in background
     *
     * @param context
     */
    public static void registerBackgroundRefreshAlarm(Context context) {
        // Setup periodic alarm every 15 minutes
        long alarmInterval = Const.BACKGROUND_REFRESH_INTERVAL_MINUTES * 60 * 1000;
        // The interval is converted from minutes to milliseconds. For example, 15 gives 900 000
        // ms.
        registerBackgroundAlarm(context, BackgroundRefreshReceiver.class, ALARM_BACKGROUND_REFRESH_REQUEST_CODE, alarmInterval);
    }

    /**
     * Unscheduled BackgroundRefreshReceiver to be run in background
     *
     * @param context
     */
    public static void unregisterBackgroundRefreshAlarm(Context context) {
        unregisterBackgroundAlarm(context, BackgroundRefreshReceiver.class, ALARM_BACKGROUND_REFRESH_REQUEST_CODE);
    }

    /**
     * Schedules Background3MonthsPushReceiver to be run in background
     *
     * @param context
     */
    public static void registerBackground3MonthsPushAlarm(Context context) {

        long alarmInterval = Const.BACKGROUND_3_MONTHS_PUSH_INTERVAL_MINUTES * 60 * 1000; // 3 months
        registerBackgroundAlarm(context, Background3MonthsPushReceiver.class, ALARM_BACKGROUND_3_MONTHS_PUSH_REQUEST_CODE, alarmInterval);
    }

    /**
     * Unscheduled Background3MonthsPushReceiver to be run in background
     *
     * @param context
     */
    public static void unregisterBackground3MonthsPushAlarm(Context context) {
        unregisterBackgroundAlarm(context, Background3MonthsPushReceiver.class, ALARM_BACKGROUND_3_MONTHS_PUSH_REQUEST_CODE);
    }

    /**
     * Return true if given context is not destroyed.
     * Used to check context when downloading images (class android.content.ContextWrapper cannot be
     * cast to class android.app.Activity, caused by an activity that's already destroyed.
     *
     * @param context
     *
     * @return true if activity is valid else false
     */
    public static boolean isValidContextForGlide(final Context context) {

        if (context == null) {
            return false;
        }

        // Non-Activity contexts, such as the application context, are always treated as valid.
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            // Activity.isDestroyed exists only from API 17.
            if (activity.isDestroyed() || activity.isFinishing()) {
                return false;
            }
        }

        return true;
    }
}
