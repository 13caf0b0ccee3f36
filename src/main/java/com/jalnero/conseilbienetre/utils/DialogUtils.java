/*
 * Shows the app's loading and error dialogs through one shared instance that holds at most one
 * dialog at a time in mDialog. Error text comes from a CustomError's own message, a fixed network
 * message for NoConnectionError, or a server validation body parsed with Gson into per-field
 * lines. Every alert goes through showDialog, which first dismisses whatever dialog is held, so an
 * error replaces a progress spinner.
 */
package com.jalnero.conseilbienetre.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.activities.SplashActivity;
import com.jalnero.conseilbienetre.network.CustomError;
import com.jalnero.conseilbienetre.objects.errors.ErrorChild;
import com.jalnero.conseilbienetre.objects.errors.ErrorChildren;
import com.jalnero.conseilbienetre.objects.errors.ValidationError;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Locale;

public class DialogUtils {

    /**
     * Holds either the progress dialog or the last alert; both show paths write here, so only the
     * latest one is tracked.
     */
    private Dialog mDialog;
    private static DialogUtils instance;
    /**
     * True only between showProgressDialog and dismiss; alerts never set it, and it lets
     * showProgressDialog ignore repeat calls while a spinner is up.
     */
    private boolean isShowing = false;

    private DialogUtils() {
    }

    public static DialogUtils getInstance() {
        if (instance == null)
            instance = new DialogUtils();
        return instance;
    }


    public void showProgressDialog(Context context) {
        if (!isShowing) {
            mDialog = ProgressDialog.show(context, "", context.getText(R.string.loading));
            isShowing = true;
        }
    }

    public void showErrorDialog(Context context, VolleyError error) {
        // Stays empty for any error that is neither a CustomError nor a NoConnectionError, so the
        // dialog then shows only the title.
        String errorMessage = "";
        if (error instanceof CustomError) {
            errorMessage = ((CustomError) error).getErrorMessage(context);
        } else {
            if (error instanceof NoConnectionError) {
                errorMessage = context.getString(R.string.network_problems);
            }
        }
        // On the splash screen with no connection, the OK button finishes the activity instead of
        // only closing the dialog.
        if (context instanceof SplashActivity && error instanceof NoConnectionError) {
            showDialog(context, context.getString(R.string.error), errorMessage,
                    new OnNoInternetConnectionlistener((Activity) context));
        } else if (context != null) {
            showDialog(context, context.getString(R.string.error), errorMessage);
        }
    }

    public void showErrorDialog(Context context, String error) {
        showDialog(context, context.getString(R.string.error), error);
    }

    public void showValidationErrorDialog(Context context, VolleyError error) {
        String errorMessage = "";
        // Only a response with a body is parsed; without one, only a NoConnectionError gets a
        // message.
        if (error.networkResponse != null && error.networkResponse.data != null) {
            try {
                // Decodes the body with the charset that HttpHeaderParser reads from the response
                // headers.
                String jsonError = new String(error.networkResponse.data,
                        HttpHeaderParser.parseCharset(error.networkResponse.headers));
                ValidationError validationError = new Gson().fromJson(jsonError, ValidationError.class);
                // A body that parses but holds no field errors yields an empty message.
                errorMessage = buildDialogErrorMessage(validationError, context);

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JsonSyntaxException ignore) {
                // Response body is not a validation error
            }
        } else {
            if (error instanceof NoConnectionError) {
                errorMessage = context.getString(R.string.network_problems);
            }
        }
        if (context instanceof SplashActivity && error instanceof NoConnectionError) {
            showDialog(context, context.getString(R.string.error), errorMessage,
                    new OnNoInternetConnectionlistener((Activity) context));
        } else if (context != null) {
            showDialog(context, context.getString(R.string.error), errorMessage);
        }

    }

    /**
     * Joins the per-field lines with line breaks: lines A and b build "A\nb\n" in the loop, then
     * the trailing break is cut to give "A\nb". A null error or no lines gives an empty string.
     */
    private String buildDialogErrorMessage(ValidationError validationError, Context context) {
        String errorMessage = "";
        if (validationError != null) {
            ArrayList<String> errors = getFormErrorMessages(validationError, context);
            for (String mesage : errors) {
                errorMessage += mesage + "\n";
            }
            // Drop the trailing line break
            if (!errorMessage.isEmpty()) {
                errorMessage = errorMessage.substring(0, errorMessage.length() - 1);
            }
        }
        return errorMessage;
    }

    /**
     * Collects messages in a fixed field order: first name, last name, birth year, email,
     * first-login flag, phone number, each field's label line coming before its messages.
     */
    private ArrayList<String> getFormErrorMessages(ValidationError validationError, Context context) {
        ArrayList<String> errors = new ArrayList<>();
        if (validationError != null && validationError.getErrors() != null
                && validationError.getErrors().getChildren() != null) {
            ErrorChildren children = validationError.getErrors().getChildren();
            errors.addAll(getErrors(children.getFirstName(), context, R.string.votre_prenom));
            errors.addAll(getErrors(children.getLastName(), context, R.string.votre_nom));
            errors.addAll(getErrors(children.getBirthDay(), context,R.string.votre_ann_e_de_naissance));
            errors.addAll(getErrors(children.getEmail(), context, R.string.votre_adresse_e_mail));
            // Id 0 adds no label line for this field, only its own messages.
            errors.addAll(getErrors(children.getDidFirstLogin(), context, 0));
            errors.addAll(getErrors(children.getPhoneNumber(), context, R.string.votre_num_ro_de_t_l_phone_mobile));
        }
        return errors;
    }

    /**
     * Returns a field's messages with a label from the string id placed first; a null child or an
     * empty list yields a new empty list. The label is inserted into the list obtained from
     * errorChild, recased with the French locale so a resource "ABC" becomes "Abc".
     */
    private ArrayList<String> getErrors(ErrorChild errorChild, Context context, int id) {
        if (errorChild != null) {
            ArrayList<String> errors = errorChild.getErrors();
            if (errors != null && errors.size() > 0) {
                if (context != null && id > 0) {
                    String str = context.getString(id);
                    String firstLetter = str.substring(0, 1).toUpperCase(Locale.FRENCH);
                    errors.add(0, firstLetter + str.substring(1).toLowerCase(Locale.FRENCH));
                }
                return errors;
            }
        }
        return new ArrayList<>();
    }

    public void showDialog(Context context, String title, String message) {
        showDialog(context, title, message, null);
    }

    /**
     * Any held dialog, a progress spinner included, is dismissed first. Nothing is shown if the
     * context is an activity that is finishing; a null listener makes OK just close the dialog.
     */
    public void showDialog(Context context, String title, String message, DialogInterface.OnClickListener listener) {
        dismiss();
        if (context instanceof Activity && ((Activity) context).isFinishing()) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.ok, listener);
        mDialog = builder.create();
        try {
            // An IllegalArgumentException from show is printed and swallowed, leaving mDialog
            // pointing at the unshown dialog.
            mDialog.show();
        } catch (IllegalArgumentException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Does nothing when no dialog is held; otherwise closes it if visible, then clears the
     * reference and the progress flag even if dismissing threw.
     */
    public void dismiss() {
        if (mDialog != null) {
            try {
                if (mDialog.isShowing())
                    mDialog.dismiss();
            } catch (IllegalArgumentException exception) {
                exception.printStackTrace();
            }
            isShowing = false;
            mDialog = null;
        }
    }

    /**
     * OK-button handler that finishes the given activity, used for the splash-screen no-connection
     * case.
     */
    private class OnNoInternetConnectionlistener implements DialogInterface.OnClickListener {
        private Activity mActivity;

        public OnNoInternetConnectionlistener(Activity activity) {
            mActivity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            mActivity.finish();
        }
    }
}
