/* Stand-in for the Alipay SDK (a billing service, not rebuilt): it never takes a payment and answers unpaid. */
package com.alipay.sdk.app;

import com.alipay.sdk.util.H5PayResultModel;

public interface H5PayCallback {
    void onPayResult(H5PayResultModel result);
}
