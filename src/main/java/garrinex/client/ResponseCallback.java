package garrinex.client;

/**
 * Interface zur Behandlung der Ergebnisse des asynchronen Requests
 *
 * @param <T> ResultType des Requests
 */
public interface ResponseCallback<T> {
    /**
     * Wird aufgerufen wenn Request erfolgreich angekommen ist.
     */
    void onSuccess(T response);

    /**
     * Called when the request or parsing failed; no cause is passed.
     */
    void onError();
}
