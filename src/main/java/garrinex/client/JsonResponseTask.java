/*
 * Reads a JSON response body, wraps its answer object in a ServerError and branches on the error
 * code. Code 0 goes to handleAnswer for the typed result, and any other code goes to handleError.
 * Read and JSON failures become BillingException, which HttpRequestTask turns into an onError
 * callback.
 */
package garrinex.client;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Map;

import net.garrinex.android.iab.BillingException;
import net.garrinex.android.iab.ServerError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Basis-Klasse für das Herunterladen von Informationen von einem JSON-Rest-Service
 * Ableitungen unterscheiden sich in der Weise wie das Ergebnis verarbeitet wird
 */
public abstract class JsonResponseTask<T> extends HttpRequestTask<T> {
  private static final String logTag = JsonResponseTask.class.getName();

  public JsonResponseTask(ResponseCallback<T> callback, boolean useCache, Map<String, String> headers) {
    super(callback, useCache, headers);
  }

  @Override
  public T parseResponse(Reader reader) throws BillingException {
    StringBuilder jsonString = new StringBuilder();
    BufferedReader bufferedReader = new BufferedReader(reader);

    try {
      String line;
      // Builds the body line by line, adding back each line break as '\n'.
      while ((line = bufferedReader.readLine()) != null) {
        jsonString.append(line);
        jsonString.append('\n');
      }

      JSONObject jsonObj = new JSONObject(jsonString.toString());
      // The top-level object must hold an answer object; otherwise getJSONObject throws
      // JSONException.
      ServerError result = new ServerError(jsonObj.getJSONObject("answer"));

      if (result.getErrorCode() == 0) {
        return handleAnswer(result);
      }
      // If handleError returns instead of throwing, parseResponse returns null.
      handleError(result);
    }
    catch (IOException e) {
      Log.e(logTag, "Error reading response. Reason: " + e.getMessage());
      throw new BillingException("Error reading response.", e);
    }
    catch (JSONException e) {
      // This also catches a JSONException thrown by handleAnswer.
      Log.e(logTag, "Error handling response");
      throw new BillingException("Error handling response", e);
    }

    return null;
  }

  protected abstract void handleError(ServerError result) throws BillingException;

  protected abstract T handleAnswer(ServerError result) throws BillingException, JSONException;
}
