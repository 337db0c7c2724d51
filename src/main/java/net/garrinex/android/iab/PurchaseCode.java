package net.garrinex.android.iab;

/**
 * Outcome of a purchase check, each value carrying the numeric code returned by getCode.
 */
public enum PurchaseCode {
    /**
     * The purchase is allowed.
     */
    ALLOWED(0),

    OFFER_ALREADY_PURCHASED(475),

    OFFER_ITEMS_ALREADY_PURCHASED(450),

    NOT_ALLOWED(401);

    private final int code;

    PurchaseCode(final int code) {
        this.code = code;
    }

    /**
     * @return the corresponding code
     */
    public int getCode() {
        return code;
    }
}
