// Stand-in for Play Billing's BillingClient, its listeners and the -ktx acknowledgePurchase
// (com.android.billingclient:billing, which no reachable registry serves). There is no store
// behind it: setup succeeds, the account owns only the purchases in BillingClient.ownedPurchases
// (empty, so every pack is unpaid; only test code may add to it), and a purchase flow never
// completes. Listeners run on the main thread, as the library runs them.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import java.util.Collections

class BillingClient private constructor(private val purchasesUpdatedListener: PurchasesUpdatedListener?) {

    object BillingResponseCode {
        const val SERVICE_DISCONNECTED = -1
        const val OK = 0
        const val USER_CANCELED = 1
        const val SERVICE_UNAVAILABLE = 2
        const val ITEM_NOT_OWNED = 8
    }

    object ProductType {
        const val INAPP = "inapp"
    }

    class Builder internal constructor() {
        private var listener: PurchasesUpdatedListener? = null

        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }

        fun enablePendingPurchases() = this

        fun build() = BillingClient(listener)
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    @Volatile
    var isReady = false
        private set

    fun startConnection(listener: BillingClientStateListener) {
        isReady = setupResponseCode == BillingResponseCode.OK
        mainHandler.post { listener.onBillingSetupFinished(BillingResult(setupResponseCode, "")) }
    }

    fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) {
        val result = connectionResult()
        val purchases = if (isReady) synchronized(ownedPurchases) { ownedPurchases.toMutableList() } else mutableListOf()
        mainHandler.post { listener.onQueryPurchasesResponse(result, purchases) }
    }

    fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) {
        val result = connectionResult()
        val details = if (isReady) params.productList.map { ProductDetails(it.productId) }.toMutableList() else mutableListOf()
        mainHandler.post { listener.onProductDetailsResponse(result, details) }
    }

    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        val result = connectionResult()
        if (result.responseCode == BillingResponseCode.OK) {
            // No store to pay in: the flow ends as if the user backed out, and nothing is bought.
            mainHandler.post {
                purchasesUpdatedListener?.onPurchasesUpdated(
                    BillingResult(BillingResponseCode.USER_CANCELED, "no store to pay in"), null
                )
            }
        }
        return result
    }

    internal fun acknowledge(params: AcknowledgePurchaseParams): BillingResult {
        if (!isReady) return connectionResult()
        val purchase = synchronized(ownedPurchases) { ownedPurchases.find { it.purchaseToken == params.purchaseToken } }
            ?: return BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "no purchase with this token")
        purchase.isAcknowledged = true
        return BillingResult(BillingResponseCode.OK, "")
    }

    private fun connectionResult() =
        if (isReady) BillingResult(BillingResponseCode.OK, "")
        else BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "startConnection was not called")

    companion object {
        @JvmStatic
        fun newBuilder(context: Context) = Builder()

        /** The purchases the account owns. Test code only: the app's code never writes it. */
        @JvmField
        val ownedPurchases: MutableList<Purchase> = Collections.synchronizedList(mutableListOf())

        /** What setup answers: OK, or a failure (no network) that test code may set. */
        @JvmField
        @Volatile
        var setupResponseCode = BillingResponseCode.OK
    }
}

suspend fun BillingClient.acknowledgePurchase(params: AcknowledgePurchaseParams): BillingResult = acknowledge(params)

interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)
    fun onBillingServiceDisconnected()
}

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?)
}

fun interface PurchasesResponseListener {
    fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: MutableList<Purchase>)
}

fun interface ProductDetailsResponseListener {
    fun onProductDetailsResponse(billingResult: BillingResult, productDetailsList: MutableList<ProductDetails>)
}
