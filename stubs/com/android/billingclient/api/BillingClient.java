// Stand-in for Google Play Billing (com.android.billingclient:billing), which is not on this machine.
// Only the members the app calls. It connects, keeps the products and purchases that a test's own
// static call adds, and answers every query from them: without such a call there is no purchase.
// Answers arrive on the main thread, as the real library delivers them.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
    }

    public interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    // What the store holds; filled only by a test's own calls below.
    private static final List<ProductDetails> products = new ArrayList<>();
    private static final List<Purchase> purchases = new ArrayList<>();
    private static final List<BillingClient> connected = new ArrayList<>();
    private static int setupResponseCode = BillingResponseCode.OK;
    private static String lastFlowProductId;

    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * The real build() throws when no listener was set; here a null listener fails only once
         * addPurchase reaches this client.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    /**
     * The real client calls onBillingServiceDisconnected when the connection drops; this one never
     * calls it.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        int code = setupResponseCode;
        ready = code == BillingResponseCode.OK;
        if (ready && !connected.contains(this)) connected.add(this);
        main.post(() -> stateListener.onBillingSetupFinished(new BillingResult(code)));
    }

    public void endConnection() {
        ready = false;
        connected.remove(this);
    }

    public boolean isReady() {
        return ready;
    }

    public void queryPurchasesAsync(String productType, PurchasesResponseListener responseListener) {
        List<Purchase> found = new ArrayList<>();
        if (ready) for (Purchase p : purchases) if (p.productType.equals(productType)) found.add(p);
        BillingResult result = new BillingResult(ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED);
        main.post(() -> responseListener.onQueryPurchasesResponse(result, found));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> found = new ArrayList<>();
        if (ready) {
            for (QueryProductDetailsParams.Product wanted : params.products) {
                for (ProductDetails d : products) {
                    if (d.getProductId().equals(wanted.productId) && d.getProductType().equals(wanted.productType)) found.add(d);
                }
            }
        }
        BillingResult result = new BillingResult(ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED);
        main.post(() -> responseListener.onProductDetailsResponse(result, found));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        int code = BillingResponseCode.ITEM_UNAVAILABLE;
        for (Purchase p : purchases) {
            if (ready && p.getPurchaseToken().equals(params.purchaseToken)) {
                p.acknowledged = true;
                code = BillingResponseCode.OK;
            }
        }
        BillingResult result = new BillingResult(ready ? code : BillingResponseCode.SERVICE_DISCONNECTED);
        main.post(() -> responseListener.onAcknowledgePurchaseResponse(result));
    }

    /** Opens the purchase screen for the product; here nobody can buy, so only a test's addPurchase completes it. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED);
        lastFlowProductId = params.productDetails.getProductId();
        return new BillingResult(BillingResponseCode.OK);
    }

    // ---- test-only calls ----

    /** Test only: the store offers this product. */
    public static void addProduct(String productId, String productType) {
        products.add(new ProductDetails(productId, productType));
    }

    /** Test only: the user owns this product; connected clients hear of it through their PurchasesUpdatedListener. */
    public static void addPurchase(String productId, String productType) {
        Purchase purchase = new Purchase(productId, productType, "token-" + productId);
        purchases.add(purchase);
        for (BillingClient client : new ArrayList<>(connected)) {
            List<Purchase> update = new ArrayList<>();
            update.add(purchase);
            client.main.post(() -> client.listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), update));
        }
    }

    /** Test only: the response code the next connections get. */
    public static void setSetupResponseCode(int code) {
        setupResponseCode = code;
    }

    /** Test only: the product of the last billing flow launched, or null. */
    public static String getLastFlowProductId() {
        return lastFlowProductId;
    }

    /** Test only: forget everything the tests added. */
    public static void reset() {
        products.clear();
        purchases.clear();
        connected.clear();
        setupResponseCode = BillingResponseCode.OK;
        lastFlowProductId = null;
    }
}
