/*
 * Sends a card number as a POST form to the token-register endpoint and parses the reply as a
 * BookingRegisterResponse.
 */
package com.jalnero.conseilbienetre.network

import com.jalnero.conseilbienetre.objects.BookingRegisterResponse

/**
 * The URL resolves to the base plus "/oauth/v2/token/register/crm-map".
 */
class RegisterWithCardNumberRequest(cardNumber: String, listener: VolleyListener<BookingRegisterResponse>) :
    CustomRequest<BookingRegisterResponse>(
        Method.POST,
        "https://www.wellness-portal.example/api" + String.format("%s/crm-%s", "/oauth/v2/token/register", "map"),
        BookingRegisterResponse::class.java,
        listener,
        getParams(cardNumber),
        null,
        null,
        false,
        false
    ) {

    companion object {
        /**
         * Lives in the companion object because it is evaluated for the superclass constructor,
         * before any instance exists.
         */
        fun getParams(cardNumber: String): Map<String, String> = mapOf(
            "client_id" to "YOUR_CLIENT_ID",
            "client_secret" to "YOUR_CLIENT_SECRET",
            "_format" to "json",
            "card_number" to cardNumber
        )
    }
}
