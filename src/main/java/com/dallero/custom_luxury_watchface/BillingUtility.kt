/*
 * Tracks which watch face packs the user has bought through Google Play Billing and starts
 * purchases of new ones. init connects the billing client if needed, then queries existing in-app
 * purchases, and the result comes back through a channel that init suspends on. paidPacks is
 * shared with BillingUtilityListener, which marks packs paid when a purchase completes and calls
 * onChangeListenerSet. askPackPurchase records purchasePending and purchasePack reads it later, so
 * the pending pack must be set before the product query runs.
 */
package com.dallero.custom_luxury_watchface

import android.app.Activity

import androidx.lifecycle.LifecycleCoroutineScope

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.dallero.watchface.options.Pack
import com.dallero.watchface.options.PackData
import com.dallero.watchface.options.getPackData
import com.dallero.watchface.options.getPackFromProductID
import com.google.common.collect.ImmutableList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

class BillingUtility(internal val context: Activity, internal val lifecycleScope: LifecycleCoroutineScope) {

    /**
     * Collects the packs flagged true in paidPacks, in the map's insertion order; with only OMEGA
     * paid the result is [OMEGA], and with none it is empty.
     */
    fun getPaidPacks(): Array<Pack> {
        val paid = mutableListOf<Pack>()
        for ((pack, isPaid) in paidPacks) {
            if (isPaid) {
                paid.add(pack)
            }
        }
        return paid.toTypedArray()
    }

    /**
     * The names of the paid packs, comma separated.
     */
    fun getPurchasedPacksString(): String =
        getPaidPacks().mapNotNull { getPackData(it) }.joinToString(", ") { context.getString(it.name) }

    /**
     * Every known pack starts unpaid, and the code here and in BillingUtilityListener only ever
     * sets entries to true.
     */
    internal val paidPacks = mutableMapOf<Pack, Boolean>(
        Pack.ROLEX to false,
        Pack.OMEGA to false,
        Pack.AUDEMARS_PIGUET to false,
    )

    /**
     * Set true only after existing purchases are queried successfully; from then on init returns
     * true without contacting billing again.
     */
    var initialized = false
    /**
     * The pack chosen in askPackPurchase; purchasePack reads its product_id, and the purchase
     * listener passes it on and then clears it.
     */
    internal var purchasePending: PackData? = null

    /**
     * Purchase results from the billing flow arrive at this listener's onPurchasesUpdated.
     */
    internal val billingClient = BillingClient.newBuilder(context).setListener(
        BillingUtilityListener(this)
    ).enablePendingPurchases().build()
    var onChangeListenerSet: ((purchasePending: PackData?) -> Unit)? = null

    suspend fun init(): Boolean {
        if (initialized) {
            return true
        } else {

            // The channel is created without capacity, so each send suspends until this call's
            // receive takes the value; that is why the non-suspending callbacks launch their sends
            // in coroutines.
            val dataChannel = Channel<Boolean>()

            // Setup
            if (!billingClient.isReady) {
                billingClient.startConnection(object : BillingClientStateListener {
                    override fun onBillingSetupFinished(billingResult: BillingResult) {
                        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                            // Get existing purchases
                            retrievePurchasedItems(dataChannel)
                        } else {
                            lifecycleScope.launch(Dispatchers.IO) {
                                logSetupFailure(billingResult, dataChannel)
                            }
                        }
                    }

                    override fun onBillingServiceDisconnected() {
                    }
                })
            } else {
                // Get existing purchases
                retrievePurchasedItems(dataChannel)
            }
            // Suspends until a billing callback sends its result through the channel
            return dataChannel.receive()
        }
    }

    /**
     * Only an OK result marks packs paid and sets initialized, and any other code sends false.
     * Purchases not in the PURCHASED state, such as pending ones, are skipped, and product IDs
     * without a pack are ignored.
     */
    fun retrievePurchasedItems(dataChannel: Channel<Boolean>) {
        billingClient.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP).build()
        ) { billingResult, purchases ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                for (purchase in purchases) {
                    if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
                        continue
                    }
                    if (!purchase.isAcknowledged) {
                        // Acknowledgement runs in the background and its result is not awaited, so
                        // the pack is marked paid right away.
                        lifecycleScope.launch(Dispatchers.IO) {
                            acknowledgeRetrievedPurchase(this@BillingUtility, purchase)
                        }
                    }
                    for (productID in purchase.products) {
                        val enablePack = getPackFromProductID(productID)
                        if (enablePack != null) {
                            paidPacks[enablePack.pack] = true
                        }
                    }
                }
                initialized = true
                lifecycleScope.launch(Dispatchers.IO) {
                    sendPurchaseAvailable(dataChannel)
                }
            } else {
                lifecycleScope.launch(Dispatchers.IO) {
                    sendPurchaseUnavailable(dataChannel)
                }
            }
        }
    }

    /**
     * Returns at once when the pack has no PackData, and returns after recording purchasePending
     * when the pack is already paid.
     */
    fun askPackPurchase(pack: Pack) {
        val packFind = getPackData(pack) ?: return
        this.purchasePending = packFind
        // Nothing to buy when the pack is already paid
        for ((paidPack, isPaid) in paidPacks) {
            if (isPaid && paidPack == purchasePending!!.pack) {
                return
            }
        }
        purchasePack()
    }

    /**
     * If init fails nothing further happens; otherwise the product detail response goes to a new
     * BillingUtilityListener, which launches the flow.
     */
    private fun purchasePack() {
        lifecycleScope.launch(Dispatchers.IO) {
            if (!initialized) {
                if (!init()) {
                    return@launch
                }
            }

            // Get product details, the listener then launches the purchase flow
            val queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(
                ImmutableList.of(
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(purchasePending!!.product_id)
                        .setProductType(BillingClient.ProductType.INAPP).build()
                )
            ).build()

            billingClient.queryProductDetailsAsync(
                queryProductDetailsParams,
                BillingUtilityListener(this@BillingUtility)
            )
        }
    }
}
