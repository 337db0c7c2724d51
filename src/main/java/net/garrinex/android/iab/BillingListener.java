/*
 * Callback that receives an IabResult when an operation succeeds or fails.
 */
package net.garrinex.android.iab;

import net.garrinex.android.iab.util.IabResult;

public interface BillingListener {

    void onSuccess(IabResult iabResult);

    void onFailure(IabResult iabResult);
}
