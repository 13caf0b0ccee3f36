/*
 * Lets the user enter a loyalty card number, typed or scanned as a one-dimensional barcode, and
 * runs registration against two backends with it. handleCardNumber sends the number to
 * registerWithCardNumber, whose response starts two parallel chains: old API register, then
 * validateWithOldApi, then Client.init; and validateWithNewApi, then ClientNewApi.init. Depending
 * on the flavor, it also puts the card code and fetches the loyalty card. Each chain sets one of
 * three flags and calls callListenerIfReady, which reports completion to the nearest
 * CardSetupListener once all three are true. The soft input mode is swapped in onResume and
 * restored in onPause.
 */
package com.jalnero.conseilbienetre.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.android.volley.ServerError
import com.android.volley.VolleyError
import com.google.zxing.integration.android.IntentIntegrator
import com.jalnero.conseilbienetre.ConstFlavors
import com.jalnero.conseilbienetre.R
import com.jalnero.conseilbienetre.custom.BaseFragment
import com.jalnero.conseilbienetre.custom.ConseilbienetrePrefs
import com.jalnero.conseilbienetre.network.CustomError
import com.jalnero.conseilbienetre.network.GetTokenRequest
import com.jalnero.conseilbienetre.network.Requests
import com.jalnero.conseilbienetre.network.VolleyListener
import com.jalnero.conseilbienetre.objects.BookingRegisterResponse
import com.jalnero.conseilbienetre.objects.RegisterResponse
import com.jalnero.conseilbienetre.objects.Token
import com.jalnero.conseilbienetre.objects.client.Client
import com.jalnero.conseilbienetre.objects.client.ClientNewApi
import com.jalnero.conseilbienetre.objects.client.LoyaltyCard
import com.jalnero.conseilbienetre.fragments.details.NewsFeedFragment
import com.jalnero.conseilbienetre.tracking.GATracker
import com.jalnero.conseilbienetre.utils.DialogUtils
import org.json.JSONObject

class EnterCardDetailsFragment: BaseFragment() {

    /**
     * Resolved in onAttach; stays null when neither a parent fragment nor the activity implements
     * CardSetupListener, and every callback through it is then skipped.
     */
    private var listener: CardSetupListener? = null
    /**
     * Saved in onResume before the mode is overridden, so onPause can put it back.
     */
    private var oldInputMode: Int = 0

    /**
     * Set by handleCardNumber before any request starts, and read later by putLoyaltyCardCode;
     * reading it before a card is submitted throws.
     */
    internal lateinit var cardNumber: String
    /**
     * Each of these three flags is set by its own chain, and callListenerIfReady needs all three
     * to be true.
     */
    internal var oldApiSetUp: Boolean = false
    internal var newApiSetUp: Boolean = false
    internal var cardDetailsObtained: Boolean = false

    /**
     * onNoCardClicked has an empty default body, so implementers only have to provide
     * onSetupFinished.
     */
    interface CardSetupListener {
        fun onSetupFinished()
        fun onNoCardClicked() {}
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Parent fragments are searched first; the activity is only a fallback.
        listener = findListener(parentFragment) ?: (activity as? CardSetupListener)
    }

    // Walks up the parent fragment chain looking for a CardSetupListener
    private fun findListener(startWith: Fragment?): CardSetupListener? {
        // Recurses upward: for this fragment inside A inside B, where only B implements the
        // interface, A fails the cast, the call recurses to B, and B is returned; passing the top
        // of the chain yields null.
        if (startWith != null) {
            val listener = startWith as? CardSetupListener
                ?: findListener(startWith.parentFragment)
            return listener
        }
        return null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A stored token selects the regular layout; without one the startup layout is used.
        val layoutId = if (ConseilbienetrePrefs.getToken() != null) {
            R.layout.fragment_enter_card_details
        } else {
            R.layout.fragment_enter_card_details_startup
        }
        return inflater.inflate(layoutId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each view is looked up as optional, so a layout without it simply gets no click
        // listener.
        val btnSubmit = findViewById<View>(R.id.btnSubmit)
        if (btnSubmit != null) {
            btnSubmit.setOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View?) {
                    findViewById<EditText>(R.id.etCardNumber)?.text?.let {
                        // Only input of exactly 13 characters is submitted; 12 characters gives
                        // null and the click does nothing, with no message.
                        if (it.length == CARD_NUMBER_DIGITS_COUNT) {
                            it.toString()
                        } else {
                            null
                        }?.let { handleCardNumber(it) }
                    }
                }
            })
        }

        val btnScan = findViewById<View>(R.id.btnScan)
        if (btnScan != null) {
            btnScan.setOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View?) {
                    // Restricts scanning to 1D barcode formats; the result arrives in
                    // onActivityResult.
                    IntentIntegrator.forSupportFragment(
                        this@EnterCardDetailsFragment
                    ).initiateScan(IntentIntegrator.ONE_D_CODE_TYPES)
                }
            })
        }

        val btnNoCard = findViewById<View>(R.id.btnNoCard)
        if (btnNoCard != null) {
            btnNoCard.setOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View?) {
                    listener?.onNoCardClicked()
                }
            })
        }

        val txtAppName = findViewById<View>(R.id.txtAppName)
        if (txtAppName != null) {
            // Hides the app name text for flavors whose logo already carries text.
            txtAppName.visibility = if (ConstFlavors.hasLogoText()) View.GONE else View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        val window = activity!!.window
        oldInputMode = window.attributes.softInputMode
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }

    /**
     * Returns null before the view exists or after it is destroyed.
     */
    private fun <T : View> findViewById(id: Int): T? {
        return view?.findViewById(id)
    }

    private val registerWithCardNumberListener = object: VolleyListener<BookingRegisterResponse> {
        override fun onResponse(response: BookingRegisterResponse) {
            Log.d(TAG, "crm-map succeeded. Pharmacy fid: [${response.pharmacy.fidNumber}], user fid: ${response.fidNumber}")
            // The old API is registered with the pharmacy fid, while the new API is validated with
            // the user fid; both requests run at the same time.
            Requests.register(oldRegisterApiListener, GetTokenRequest.getParams(response.pharmacy.fidNumber, true), context)
            Requests.validateWithNewApi(newApiTokenListener, response.fidNumber, false)
            // With this flavor option the card details come through loyaltyCardListener; otherwise
            // the flag is set right away and the other two chains finish setup.
            if (ConstFlavors.canStillScanFidAfterLogin()) {
                Requests.putLoyaltyCardCode(cardNumber, object: VolleyListener<JSONObject> {
                    override fun onResponse(response: JSONObject) {
                        Log.d(TAG, "Put loyalty card succeeded")
                        Requests.getLoyaltyCard(loyaltyCardListener)
                    }

                    override fun onErrorResponse(error: VolleyError?) {
                        Log.w(TAG, "Failed to put loyalty card: ${error?.message}")
                        DialogUtils.getInstance().dismiss()
                        DialogUtils.getInstance().showErrorDialog(context, error)
                    }
                })
            } else {
                cardDetailsObtained = true
            }
        }

        override fun onErrorResponse(error: VolleyError) {
            // Falls back to the code_not_ok string when the error message is null or empty.
            DialogUtils.getInstance().showErrorDialog(context, error.message?.takeIf { it.isNotEmpty() } ?: getString(R.string.code_not_ok))
        }
    }

    private fun handleCardNumber(cardNumber: String) {
        this.cardNumber = cardNumber
        Requests.registerWithCardNumber(cardNumber, registerWithCardNumberListener, context)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // parseActivityResult returns null for results not meant for the scanner, and those go to
        // super. A cancelled scan has null contents and is ignored. Scanned text skips the length
        // check applied to typed input.
        val result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
        if (result != null) {
            result.contents?.let {
                handleCardNumber(it)
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private val loyaltyCardListener = object: VolleyListener<LoyaltyCard> {
        override fun onResponse(response: LoyaltyCard) {
            // Stores the card on the shared new-API client before the news feed is flagged to
            // refresh.
            ClientNewApi.getInstance().loyaltyCard = response
            cardDetailsObtained = true
            NewsFeedFragment.getInstance().needUpdate()
            callListenerIfReady()
        }

        override fun onErrorResponse(error: VolleyError?) {
            Log.w(TAG, "Failed to get loyalty card: ${error?.message}")
            DialogUtils.getInstance().dismiss()
            DialogUtils.getInstance().showErrorDialog(context, error)
        }
    }

    // Finishes setup only once both APIs and the card details are ready
    internal fun callListenerIfReady() {
        // For example, when both APIs are ready but the card is still pending, nothing happens
        // here; the later loyalty card response calls this again and completes setup.
        if (oldApiSetUp && newApiSetUp && cardDetailsObtained) {
            // Records in preferences that the server update is done, before the progress dialog is
            // dismissed.
            ConseilbienetrePrefs.putUpdateServerDone(true)
            DialogUtils.getInstance().dismiss()
            listener?.onSetupFinished()
        }
    }

    override fun onPause() {
        activity!!.window.setSoftInputMode(oldInputMode)
        super.onPause()
    }

    private val oldRegisterApiListener = object: VolleyListener<RegisterResponse> {
        override fun onResponse(response: RegisterResponse) {
            Log.d(TAG, "Old API register succeeded. Fid: ${response.fidNumber}")
            // The fid from the register response is used to validate with the old API and is also
            // saved to preferences.
            Requests.validateWithOldApi(oldApiTokenListener, response.fidNumber, false)
            ConseilbienetrePrefs.putFid(response.fidNumber)
        }

        override fun onErrorResponse(error: VolleyError) {
            var err = error
            // A 404 is rewrapped so the dialog shows the local code_not_ok text; every other error
            // is shown unchanged.
            if (err is ServerError && err.networkResponse.statusCode == 404) {
                err = CustomError(err).apply {
                    setLocalErrorResource(R.string.code_not_ok)
                }
            }
            DialogUtils.getInstance().showErrorDialog(context, err)
        }
    }

    private val oldApiTokenListener = object: VolleyListener<Token> {
        override fun onResponse(response: Token) {
            Client.init(context, object : VolleyListener<Client> {
                override fun onResponse(client: Client) {
                    Client.getInstance().client = client
                    // Passes the first-login state of the loaded entity to the tracker before the
                    // old API is marked ready.
                    GATracker.track(context, "", Client.getInstance().entity.didFirstLogin())
                    oldApiSetUp = true
                    callListenerIfReady()
                }

                override fun onErrorResponse(error: VolleyError) {
                    DialogUtils.getInstance().dismiss()
                    DialogUtils.getInstance().showErrorDialog(context, error)
                }
            })
        }

        override fun onErrorResponse(error: VolleyError) {
            DialogUtils.getInstance().showErrorDialog(context, error)
        }
    }

    private val newApiTokenListener = object: VolleyListener<Token> {
        // The token itself is not read; its arrival only triggers loading the new-API client.
        override fun onResponse(response: Token?) {

            ClientNewApi.init(context, object : VolleyListener<ClientNewApi> {
                override fun onResponse(clientNewApi: ClientNewApi) {
                    ClientNewApi.getInstance().setClient(clientNewApi)
                    newApiSetUp = true
                    callListenerIfReady()
                }

                override fun onErrorResponse(volleyError: VolleyError) {
                    DialogUtils.getInstance().dismiss()
                    DialogUtils.getInstance().showErrorDialog(context, volleyError)
                }
            })
        }

        override fun onErrorResponse(error: VolleyError?) {
            DialogUtils.getInstance().showErrorDialog(context, error)
        }
    }

    companion object {
        val TAG: String = EnterCardDetailsFragment::class.java.simpleName

        /**
         * Required length for typed card numbers; scanned codes are not checked against it.
         */
        private const val CARD_NUMBER_DIGITS_COUNT = 13
    }
}
