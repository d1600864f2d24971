// Stand-in for a part of the SDK, which is not rebuilt.
package com.android.client;

public interface PaymentSystemListener {
    void onPaymentSuccess(int billId);

    void onPaymentFail(int billId);

    void onPaymentCanceled(int billId);

    void onPaymentSystemValid();
}
