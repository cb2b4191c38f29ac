/*
 * Loads the site's gift cards through GiftCardViewModel into a list whose taps report back through
 * GiftCardTypeListener. The picked card is kept in selectedGiftCard, which enables Continue.
 * Continue places GiftCardDetailFragment over the list on the back stack, with the card and the
 * loaded response as JSON. Back first pops that form, then either returns to the tabs on the More
 * tab or closes as usual.
 */
package com.solvilin.client.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.solvilin.client.R
import com.solvilin.client.data.response.CardDesigns
import com.solvilin.client.data.response.GiftCardTypeInfo
import com.solvilin.client.data.response.GiftCards
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.setDisabledButton
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.view.adapters.GiftCardTypeAdapter
import com.solvilin.client.view.callbacks.GiftCardTypeListener
import com.solvilin.client.view.fragment.GiftCardDetailFragment
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.payment.GiftCardViewModel

/**
 * Buy a gift card: the cards the member's site sells; the one picked opens GiftCardDetailFragment
 * (its value, sender and recipient), which goes on to the design and the payment. Extra
 * "giftCardScreenType": "more" when opened from a notification, so back returns to the More tab.
 */
class BuyAGiftCardActivity : AppCompatActivity(), GiftCardTypeListener {

    private lateinit var viewModel: GiftCardViewModel
    private lateinit var btnContinue: Button
    /**
     * Holds the last loaded response, which is handed whole to the detail form.
     */
    private var giftCardTypeInfo: GiftCardTypeInfo? = null
    /**
     * The card chosen in the list. Continue is enabled only while this is set.
     */
    private var selectedGiftCard: GiftCards? = null
    private var giftCardScreenType: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_buy_gift_card)
        statusBarColor(this, window)
        val toolbar = ActivityCompat.requireViewById<Toolbar>(this, R.id.toolbar)
        toolbar.title = ""
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // A missing extra leaves back with its usual behaviour.
        giftCardScreenType = intent.getStringExtra("giftCardScreenType") ?: ""

        btnContinue = ActivityCompat.requireViewById(this, R.id.btnContinue)
        // Continue starts disabled, since no card is chosen yet.
        setDisabledButton(this, btnContinue)
        // A tap with nothing chosen does nothing.
        btnContinue.setOnClickListener { selectedGiftCard?.let { showGiftCardDetail(it) } }

        viewModel = ViewModelProvider(this, MyViewModelFactory(application))[GiftCardViewModel::class.java]
        // Each answer replaces the adapter, so the list always shows the latest response, and any
        // earlier pick in it is not reselected.
        viewModel.giftCardTypeLiveData.observe(this, Observer { info ->
            giftCardTypeInfo = info
            ActivityCompat.requireViewById<RecyclerView>(this, R.id.recyclerViewGiftCards).apply {
                layoutManager = LinearLayoutManager(this@BuyAGiftCardActivity)
                adapter = GiftCardTypeAdapter(this@BuyAGiftCardActivity, this@BuyAGiftCardActivity, info.giftCards)
            }
        })
        viewModel.isViewLoading().observe(this, Observer {
            ActivityCompat.requireViewById<ProgressBar>(this, R.id.progressBar).visibility = if (it) View.VISIBLE else View.GONE
        })
        viewModel.onMessageError.observe(this, Observer {
            // The error text is shown above whatever the list already holds.
            ActivityCompat.requireViewById<TextView>(this, R.id.tvGiftCardsMessage).apply { visibility = View.VISIBLE; text = it.msg }
        })
        viewModel.getGiftCards()
    }

    /**
     * A deselect clears the choice only when it is the card currently held. So if B is picked and
     * then A reports deselected, B stays chosen and Continue stays enabled.
     */
    override fun onGiftCardTypeRecyclerClick(isSelected: Boolean, giftCards: GiftCards) {
        if (isSelected) {
            selectedGiftCard = giftCards
            setContainedButton(this, btnContinue)
        } else if (selectedGiftCard == giftCards) {
            selectedGiftCard = null
            setDisabledButton(this, btnContinue)
        }
    }

    /**
     * Designs are not picked on this screen, so this callback does nothing.
     */
    override fun onGiftCardDesignsRecyclerClick(isSelected: Boolean, cardDesigns: CardDesigns) {}

    /** Opens the form for the card, handing it the card and the site's gift card rules as JSON. */
    private fun showGiftCardDetail(giftCards: GiftCards) {
        // The card's name goes to newInstance, and the two JSON strings are then added to the
        // arguments it created; requireArguments throws if there are none.
        val fragment = GiftCardDetailFragment.newInstance(giftCards.name)
        fragment.requireArguments().putString("giftCardInfo", Gson().toJson(giftCardTypeInfo))
        fragment.requireArguments().putString("selectGiftCards", Gson().toJson(giftCards))
        // The form is added on top of the list rather than replacing it, and the back stack entry
        // lets back remove it.
        supportFragmentManager.beginTransaction()
            .add(R.id.fragmentContainer, fragment, GiftCardDetailFragment.TAG)
            .addToBackStack(null)
            .commit()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The up arrow follows the same rules as back.
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // An open detail form is closed first, which brings the list back.
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else if (giftCardScreenType == "more") {
            // Opened from a notification: there is no screen behind, so go to the More tab.
            startActivity(Intent(this, BottomMenuTabsActivity::class.java).apply {
                // CLEAR_TOP with SINGLE_TOP brings back a running tabs screen through onNewIntent
                // rather than making a new one.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                // The tabs screen reads this title and shows the More tab.
                putExtra("reload_screen", resources.getString(R.string.tabMore))
            })
            finish()
        } else {
            super.onBackPressed()
            // The back animation replaces the default closing one.
            overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
        }
    }
}
