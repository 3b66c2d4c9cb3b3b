// Stand-in for Play Billing's results, purchases and request parameters
// (com.android.billingclient:billing, which no reachable registry serves); see BillingClient.kt.
package com.android.billingclient.api

/**
 * Only an internal constructor in this stub; the library's BillingResult also has a public
 * newBuilder with setResponseCode and setDebugMessage.
 */
class BillingResult internal constructor(val responseCode: Int, val debugMessage: String)

/** A purchase the account owns; test code builds one to put into BillingClient.ownedPurchases. */
class Purchase(products: List<String>, val purchaseToken: String) {
    object PurchaseState {
        const val PURCHASED = 1
    }

    val products: List<String> = products.toList()
    /**
     * Always PURCHASED in this stub, whereas the library reads the state from the purchase data,
     * where it can also be PENDING.
     */
    val purchaseState = PurchaseState.PURCHASED

    @Volatile
    var isAcknowledged = false
        internal set
}

/**
 * Only the product id in this stub; the library's ProductDetails also carries name, title,
 * description and price offers from the store.
 */
class ProductDetails internal constructor(val productId: String)

class QueryPurchasesParams private constructor(val productType: String) {
    class Builder internal constructor() {
        private lateinit var productType: String
        fun setProductType(productType: String) = apply { this.productType = productType }
        fun build() = QueryPurchasesParams(productType)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class QueryProductDetailsParams private constructor(val productList: List<Product>) {
    class Product private constructor(val productId: String, val productType: String) {
        class Builder internal constructor() {
            private lateinit var productId: String
            private lateinit var productType: String
            fun setProductId(productId: String) = apply { this.productId = productId }
            fun setProductType(productType: String) = apply { this.productType = productType }
            fun build() = Product(productId, productType)
        }

        companion object {
            @JvmStatic
            fun newBuilder() = Builder()
        }
    }

    class Builder internal constructor() {
        private lateinit var productList: List<Product>
        fun setProductList(productList: List<Product>) = apply { this.productList = productList.toList() }
        fun build() = QueryProductDetailsParams(productList)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class BillingFlowParams private constructor(val productDetailsParamsList: List<ProductDetailsParams>) {
    class ProductDetailsParams private constructor(val productDetails: ProductDetails) {
        class Builder internal constructor() {
            private lateinit var productDetails: ProductDetails
            fun setProductDetails(productDetails: ProductDetails) = apply { this.productDetails = productDetails }
            fun build() = ProductDetailsParams(productDetails)
        }

        companion object {
            @JvmStatic
            fun newBuilder() = Builder()
        }
    }

    class Builder internal constructor() {
        private lateinit var productDetailsParamsList: List<ProductDetailsParams>
        fun setProductDetailsParamsList(list: List<ProductDetailsParams>) = apply { productDetailsParamsList = list.toList() }
        fun build() = BillingFlowParams(productDetailsParamsList)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class AcknowledgePurchaseParams private constructor(val purchaseToken: String) {
    class Builder internal constructor() {
        private lateinit var purchaseToken: String
        fun setPurchaseToken(purchaseToken: String) = apply { this.purchaseToken = purchaseToken }
        fun build() = AcknowledgePurchaseParams(purchaseToken)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}
