package net.garrinex.android.iab.util;

/**
 * Exception thrown when something went wrong with in-app billing.
 * An IabException has an associated IabResult (an error).
 * To get the IAB result that caused this exception to be thrown,
 * call {@link #getResult()}.
 */
public class IabException extends Exception {
	
    /** Result that was responsible for this exception. */
	IabResult mResult;

	public IabException(IabResult r) {
		this(r, null);
	}
	
	/**
	 * Wraps a raw response code and message in a new IabResult.
	 */
	public IabException(int response, String message) {
		this(new IabResult(response, message));
	}

	public IabException(int response, String message, Exception cause) {
		this(new IabResult(response, message), cause);
	}
	
	public IabException(IabResult r, Exception cause) {
		// The result's message becomes the exception message.
		super(r.getMessage(), cause);
		mResult = r;
	}

	/** Returns the IAB result (error) that this exception signals. */
	public IabResult getResult() { return mResult; }
	
}
