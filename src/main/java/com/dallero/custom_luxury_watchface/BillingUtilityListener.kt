/*
 * Receives the billing client's product detail and purchase callbacks for BillingUtility. A
 * product detail response starts the purchase flow on the utility's Activity. The resulting
 * purchase update acknowledges the purchase, marks its pack in the shared paidPacks and notifies
 * onChangeListenerSet with the pending pack.
 */
package com.dallero.custom_luxury_watchface

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingFlowParams.ProductDetailsParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.acknowledgePurchase
import com.dallero.watchface.options.getPackFromProductID
import com.google.common.collect.ImmutableList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BillingUtilityListener(private val utility: BillingUtility) :
    PurchasesUpdatedListener, ProductDetailsResponseListener {

    /**
     * Only an OK response with at least one product launches the flow, and only the first product
     * is used; since purchasePack asks for a single product ID, that is the requested pack.
     */
    override fun onProductDetailsResponse(
        billingResult: BillingResult,
        productDetailsList: MutableList<ProductDetails>
    ) {
        if (
            billingResult.responseCode ==
            BillingClient.BillingResponseCode.OK
        ) {
            if (productDetailsList.isNotEmpty()) {
                // Get first element list
                val product = productDetailsList[0]
                val productDetailsParamsList =
                    ImmutableList.of(
                        ProductDetailsParams.newBuilder()
                            .setProductDetails(product)
                            .build()
                    )
                val billingFlowParams =
                    BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(
                            productDetailsParamsList
                        )
                        .build()

                // Launch the billing flow
                utility.billingClient.launchBillingFlow(utility.context, billingFlowParams).apply {
                    responseCode
                }
            }
        }
    }

    /**
     * A null list or a non-OK code, such as a cancelled purchase, leaves all state unchanged.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        if
                (billingResult.responseCode ==
            BillingClient.BillingResponseCode.OK
        ) {
            purchases?.forEach {
                purchase ->
                val isPurchased =
                    purchase.purchaseState == Purchase.PurchaseState.PURCHASED
                // Unacknowledged PURCHASED purchases are acknowledged on the IO dispatcher without
                // waiting for the result.
                if (isPurchased && !purchase.isAcknowledged) {
                    val acknowledgeParams = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)
                    utility.lifecycleScope.launch(Dispatchers.IO) {
                        utility.billingClient.acknowledgePurchase(
                            acknowledgeParams.build()
                        )
                    }
                }
                // Each product ID that maps to a pack in a PURCHASED purchase flips that pack to
                // paid and calls the listener with purchasePending, while pending purchases change
                // no pack.
                for (productID in purchase.products) {
                    // Match packData and enable pack on the received
                    // product_id
                    val enablePack =
                        getPackFromProductID(productID)
                    if (isPurchased && enablePack != null) {
                        utility.paidPacks[enablePack.pack] =
                            true
                        if (utility.onChangeListenerSet != null) {
                            utility.onChangeListenerSet!!(
                                utility.purchasePending
                            )
                        }
                    }
                    // Cleared after every product ID, matched or not, so a second matched product
                    // in the same update passes null to the listener.
                    utility.purchasePending = null
                }
            }
        }
    }
}
