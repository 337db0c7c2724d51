/*
 * Carries a message, a numeric code and a UserInfo purchase; fields are package-private, so only
 * code in this package sets them.
 */
package net.garrinex.android.iab;

public class ActionResult {
    String message;
    int code;
    UserInfo purchase;

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    public UserInfo getPurchase() {
        return purchase;
    }
}
