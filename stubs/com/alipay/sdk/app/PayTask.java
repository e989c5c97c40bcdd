/* Stand-in for the Alipay SDK (a billing service, not rebuilt): it never takes a payment and answers unpaid. */
package com.alipay.sdk.app;

import android.app.Activity;

import com.alipay.sdk.util.H5PayResultModel;

public class PayTask {
    /** Alipay's code for a payment the user did not complete. */
    static final String UNPAID = "6001";

    /**
     * The activity is neither kept nor used here, while the Alipay SDK uses it to run the payment.
     */
    public PayTask(Activity activity) {
    }

    /** Takes the page's link as a payment and answers at once: unpaid, with no page to return to. */
    public boolean payInterceptorWithUrl(String url, boolean showLoading, H5PayCallback callback) {
        callback.onPayResult(new H5PayResultModel(UNPAID, null));
        return true;
    }
}
