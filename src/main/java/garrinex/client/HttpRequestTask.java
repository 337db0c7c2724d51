/*
 * Runs one HTTP request off the UI thread and hands the parsed body to a callback. doInBackground
 * opens a connection to the first parameter and adds the TLS socket factory on old Android
 * versions. It applies the cache, header and cookie settings, then passes a UTF-8 reader of the
 * body to the subclass's parseResponse. Any exception is logged and kept in lastException, leaving
 * a null result, and onPostExecute then calls onError instead of onSuccess. The cookie store is
 * static and shared by every task.
 */
package garrinex.client;

import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import net.garrinex.android.iab.BillingException;

import org.json.JSONException;

/**
 * Basis-Klasse die Mechanismen kapselt um HTTP-Requests asynchron durchzuführen
 *
 * @param <ResultType> Typ Klasse die das Response-Ergebnis beinhaltet
 */
public abstract class HttpRequestTask<ResultType> extends AsyncTask<String, Void, ResultType> {
    protected final String tag = this.getClass().getName();
    /**
     * Shared by all instances, so cookies received by one task are sent by later tasks that enable
     * cookies.
     */
    public static CookieManager cookieManager = new CookieManager();
    private ResponseCallback<ResultType> callback = null;
    private boolean useCache = true;
    /**
     * Empty by default; the three-argument constructor replaces it with the caller's map, which is
     * read later on the background thread.
     */
    private Map<String, String> headers = new HashMap<String, String>();
    private boolean useCookies = false;

    /**
     * Set by doInBackground on failure; a non-null value makes onPostExecute report an error.
     */
    protected Exception lastException;

    public HttpRequestTask(ResponseCallback<ResultType> callback) {
        this.callback = callback;
    }

    public HttpRequestTask(ResponseCallback<ResultType> callback, boolean useCache, Map<String, String> headers) {
        this.callback = callback;
        this.useCache = useCache;
        this.headers = headers;
        this.useCookies = false;
    }

    public HttpRequestTask() {
    }

    public void setUseCookies(boolean useCookies) {
        this.useCookies = useCookies;
    }

    @Override
    protected void onPostExecute(ResultType result) {
        // Runs on the UI thread after doInBackground; without a callback the result is dropped.
        if (callback != null) {
            if (lastException == null) {
                callback.onSuccess(result);
            } else {
                callback.onError();
            }
        }
    }

    @Override
    protected ResultType doInBackground(String... params) {
        HttpURLConnection connection = null;
        // Only the first parameter is used, as the URL.
        String url = params[0];
        ResultType result = null;
        try {
            URL requestUrl = new URL(url);

            connection = (HttpURLConnection) requestUrl.openConnection();
            // On API level 19 and below, the connection gets a socket factory that turns on
            // TLSv1.1 and TLSv1.2 where the socket supports them.
            if ("HTTPS".equalsIgnoreCase(requestUrl.getProtocol()) && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, null, null);

                TlsSocketFactory tlsSocketFactory = new TlsSocketFactory(sslContext.getSocketFactory());
                ((HttpsURLConnection) connection).setSSLSocketFactory(tlsSocketFactory);
            }

            if (useCache) {
                // Accepts a cached response up to 3600 seconds (60 × 60) past its expiry.
                connection.addRequestProperty("Cache-Control", "max-stale=" + 60 * 60);
                connection.setUseCaches(true);
            }

            // Caller headers are set after Cache-Control, so a Cache-Control entry in the map
            // replaces it.
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }

            // The Cookie header must be added before getHeaderFields below, because that call
            // sends the request, after which request properties can no longer be set.
            if (useCookies) {
                if (cookieManager.getCookieStore().getCookies().size() > 0) {
                    // send the stored cookies, joined with ';'
                    connection.setRequestProperty("Cookie",
                            TextUtils.join(";", cookieManager.getCookieStore().getCookies()));
                }

                // store the cookies sent by the server
                Map<String, List<String>> headerFields = connection.getHeaderFields();
                if (headerFields != null) {
                    // Header names are case-insensitive; the JVM's connection keeps the server's spelling.
                    for (Map.Entry<String, List<String>> field : headerFields.entrySet()) {
                    List<String> cookiesHeader = "Set-Cookie".equalsIgnoreCase(field.getKey()) ? field.getValue() : null;
                    if (cookiesHeader != null) {
                        for (String cookie : cookiesHeader) {
                            // Only the first cookie parsed from each Set-Cookie value is stored,
                            // with no URI attached.
                            cookieManager.getCookieStore().add(null,
                                    HttpCookie.parse(cookie).get(0));
                        }
                    }
                    }
                }
            }

            // The body is read only after the cookie handling and is parsed by the subclass
            // through a UTF-8 reader.
            result = parseResponse(new InputStreamReader(connection.getInputStream(), "UTF-8"));

        } catch (MalformedURLException e) {
            Logger.error(tag, "MalformedURLException beim Laden der URL " + url + " Reason: " + e.getMessage(), e);
            lastException = e;
        } catch (SocketTimeoutException e) {
            Logger.error(tag, "Timeout on connection to URL " + url + " Reason: " + e.getMessage(), e);
            lastException = e;
        } catch (IOException e) {
            Logger.error(tag, "IOException beim Laden der URL " + url + " Reason: " + e.getMessage(), e);
            lastException = e;
        } catch (Exception e) {
            // This catch-all also receives parse failures from parseResponse, such as
            // FeedParseException, BillingException and JSONException.
            Logger.error(tag, e.getMessage());
            lastException = e;
        } finally {
            if (connection != null) {
                // Disconnect runs on success and on failure alike.
                connection.disconnect();
            }
        }
        // Null whenever an exception was caught.
        return result;
    }

    /**
     * Called on the background thread with the response body; any exception it throws ends up in
     * lastException.
     */
    public abstract ResultType parseResponse(Reader reader) throws FeedParseException, IOException, BillingException, JSONException;
}
