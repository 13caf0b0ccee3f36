/*
 * Hosts the card-entry layout and handles EnterCardDetailsFragment's CardSetupListener callbacks.
 * Once setup finishes, it requests the banner list, then replaces the whole task with the banner
 * screen on success or the tabs screen on failure; choosing no card opens login instead.
 */
package com.jalnero.conseilbienetre.activities

import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.android.volley.VolleyError
import com.jalnero.conseilbienetre.R
import com.jalnero.conseilbienetre.fragments.EnterCardDetailsFragment
import com.jalnero.conseilbienetre.network.VolleyListener
import com.jalnero.conseilbienetre.objects.banner.BannerList

class EnterCardDetailsActivity : BaseActivity(), EnterCardDetailsFragment.CardSetupListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DataBindingUtil.setContentView<ViewDataBinding>(this, R.layout.activity_enter_card_details)
    }

    override fun getStringTitle(): String? {
        return null
    }

    override fun onSetupFinished() {
        startBannerRequest()
    }

    private fun startBannerRequest() {
        BannerList.init(object : VolleyListener<BannerList> {

            override fun onResponse(response: BannerList) {
                // The response is stored in the shared BannerList instance before BannerActivity
                // starts.
                BannerList.getInstance().setBannerList(response)
                showBannerScreen()
            }

            override fun onErrorResponse(error: VolleyError) {
                // Any request failure skips the banners and goes straight to tabs.
                showTabsScreen()
            }
        })
    }

    private fun showBannerScreen() {
        val intent = Intent(this, BannerActivity::class.java)
        // CLEAR_TASK with NEW_TASK makes the new screen the task's only activity, so back cannot
        // return to card entry.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        finish()
    }

    private fun showTabsScreen() {
        val intent = Intent(this, TabsFragmentActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        finish()
    }

    /**
     * Unlike the other exits, this keeps the current task and activity, so back returns here.
     */
    override fun onNoCardClicked() {
        startActivity(Intent(this, LoginActivity::class.java))

    }

}
