/*
 * Outcome of a payment: success or failure, no details.
 */
package com.draveno.common.pay;

public interface PayCallback {
    void onSuccess();

    void onFailed();
}
