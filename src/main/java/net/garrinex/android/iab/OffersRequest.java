/*
 * Overrides JsonResponseTask with two handlers: one parses the server's offer list into Offer
 * objects, and the other turns a server error into a BillingException.
 */
package net.garrinex.android.iab;

import garrinex.client.JsonResponseTask;
import garrinex.client.Logger;
import garrinex.client.ResponseCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OffersRequest extends JsonResponseTask<List<Offer>> {

    private static final String logTag = OffersRequest.class.getName();

    public OffersRequest(ResponseCallback<List<Offer>> callback, boolean handlesServerError, Map<String, String> urlParams) {
        super(callback, handlesServerError, urlParams);

    }

    @Override
    protected List<Offer> handleAnswer(ServerError serverError) throws JSONException {
        // The result is cast to a JSONArray. Elements that fail to parse are logged and skipped,
        // and only when a non-empty array yields no offer at all is the first failure's message
        // thrown as a JSONException. Example: three elements with one bad give two offers, two
        // elements that are both bad throw, and an empty array gives an empty list.
        JSONArray jsonArray = (JSONArray) serverError.getResult();
        List<Offer> offers = new ArrayList<>();
        Exception offerCreationException = null;
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject offerJsonObject = jsonArray.getJSONObject(i);
            try {
                offers.add(new Offer(offerJsonObject));
            } catch (Exception e) {
                Logger.warn(logTag, "Creation of offer failed for JSON:\n" + offerJsonObject.toString(2));
                if (offerCreationException == null) {
                    offerCreationException = e;
                }
            }
        }
        if (offers.isEmpty() && jsonArray.length() > 0 && offerCreationException != null) {
            throw new JSONException(offerCreationException.getMessage());
        }
        return offers;
    }

    @Override
    protected void handleError(ServerError serverError) throws BillingException {
        Logger.error(logTag, serverError.getMessage());
        throw new BillingException(serverError.getMessage(), null);
    }
}
