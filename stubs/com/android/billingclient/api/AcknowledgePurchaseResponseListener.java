// Stand-in for Google Play Billing (com.android.billingclient:billing), not on this machine; see BillingClient.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
