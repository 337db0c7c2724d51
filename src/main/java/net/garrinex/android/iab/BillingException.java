/*
 * Checked exception that OffersRequest throws, message included, when the server reports an error.
 */
package net.garrinex.android.iab;

/**
 * General Billing Exception
 *
 */
public class BillingException extends Exception {

    public BillingException(String message, Exception cause) {
        super(message, cause);

    }
}
