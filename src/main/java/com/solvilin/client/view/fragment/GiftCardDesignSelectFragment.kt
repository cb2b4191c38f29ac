/*
 * Shows the chosen gift card's designs in a two-column grid and enables checkout only once a
 * design is picked. The card and form values arrive as JSON in the arguments. Design picks from
 * GiftCardDesignsAdapter write designID into giftParams through the listener. Checkout then sends
 * the updated giftParams to PaymentActivity.
 */
package com.solvilin.client.view.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.solvilin.client.R
import com.solvilin.client.data.response.CardDesigns
import com.solvilin.client.data.response.GiftCards
import com.solvilin.client.data.response.GiftParams
import com.solvilin.client.extensions.getPriceText
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.setDisabledButton
import com.solvilin.client.view.activity.PaymentActivity
import com.solvilin.client.view.activity.PaymentType
import com.solvilin.client.view.adapters.GiftCardDesignsAdapter
import com.solvilin.client.view.callbacks.GiftCardTypeListener

/**
 * The last step of a gift card: the design it is sent in, then on to the payment. Its arguments
 * (JSON) are the card ("selectGiftCards") and the form's values ("giftParams").
 */
class GiftCardDesignSelectFragment : Fragment(), GiftCardTypeListener {

    /**
     * Null when the argument is missing, since Gson returns null for null input; the summary and
     * design list then fall back to blank and empty.
     */
    private var selectGiftCards: GiftCards? = null
    /**
     * There is no such fallback here, so giftParams must be present in the arguments.
     */
    private lateinit var giftParams: GiftParams
    private lateinit var btnCheckout: Button

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_gift_card_design_select, container, false)
        val args = requireArguments()
        selectGiftCards = Gson().fromJson(args.getString("selectGiftCards"), GiftCards::class.java)
        giftParams = Gson().fromJson(args.getString("giftParams"), GiftParams::class.java)

        btnCheckout = ViewCompat.requireViewById(root, R.id.btnCheckout)
        ViewCompat.requireViewById<TextView>(root, R.id.giftCardSummary).text =
            "${selectGiftCards?.name.orEmpty()} • ${giftParams.value.getPriceText()}"
        ViewCompat.requireViewById<View>(root, R.id.backButton).setOnClickListener { parentFragmentManager.popBackStack() }
        // The adapter reports the card's default design as selected when it binds that row.
        setDisabledButton(requireActivity(), btnCheckout)
        // Uses two columns. The adapter gets this fragment as its listener plus the card, and an
        // empty list when the card has no designs.
        ViewCompat.requireViewById<RecyclerView>(root, R.id.recyclerViewDesigns).apply {
            layoutManager = GridLayoutManager(requireContext(), 2)
            adapter = GiftCardDesignsAdapter(requireContext(), this@GiftCardDesignSelectFragment,
                selectGiftCards?.cardDesigns ?: arrayListOf(), selectGiftCards)
        }
        btnCheckout.setOnClickListener { checkout() }
        return root
    }

    /**
     * Required by GiftCardTypeListener; card type picks are ignored on this screen.
     */
    override fun onGiftCardTypeRecyclerClick(isSelected: Boolean, giftCards: GiftCards) {}

    override fun onGiftCardDesignsRecyclerClick(isSelected: Boolean, cardDesigns: CardDesigns) {
        // A pick stores its designID and enables checkout. A deselect clears only when it matches
        // the stored design: with design A stored, deselecting B changes nothing, while
        // deselecting A clears it and disables checkout.
        if (isSelected) {
            giftParams.designID = cardDesigns.designID
            setContainedButton(requireActivity(), btnCheckout)
        } else if (giftParams.designID == cardDesigns.designID) {
            giftParams.designID = ""
            setDisabledButton(requireActivity(), btnCheckout)
        }
    }

    /** Pays for the card: PaymentActivity with the gift card, its price and the form's values. */
    private fun checkout() {
        val intent = Intent(requireContext(), PaymentActivity::class.java)
        // Extra keys, including the capitalised CheckoutPrice, must match those PaymentActivity
        // reads.
        intent.putExtra("paymentType", PaymentType.GiftCard.ordinal)
        intent.putExtra("checkoutID", giftParams.giftCardID)
        intent.putExtra("CheckoutPrice", giftParams.amount)
        // Serialized after the design picks, so the JSON carries the chosen designID.
        intent.putExtra("giftParams", Gson().toJson(giftParams))
        startActivity(intent)
        requireActivity().overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
    }
}
