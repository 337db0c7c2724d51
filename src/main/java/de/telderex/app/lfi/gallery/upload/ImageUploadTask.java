/*
 * Uploads picked images in the background as one multipart POST per item to the given url.
 * doInBackground runs upload for each item in turn. upload streams the form fields and the file,
 * reports percent progress to the activity and stores the parsed JSON reply in the response field.
 * On the UI thread, onPostExecute first tells the activity the upload ended, then calls onSuccess
 * or onError on the callback, depending on whether response is set.
 */
package de.telderex.app.lfi.gallery.upload;

import android.content.ContentResolver;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;

import de.telderex.app.lfi.R;
import de.telderex.app.lfi.common.request.ApiResponse;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

import garrinex.client.HttpRequestTask;
import garrinex.client.Logger;
import garrinex.client.ResponseCallback;

import org.json.JSONObject;

public class ImageUploadTask extends AsyncTask<UploadItem, Integer, String> {
    ContentResolver contentResolver;
    String url;
    UploadActivity activity;

    ResponseCallback responseCallback;

    /**
     * Written on the background thread by upload and read in onPostExecute, which AsyncTask runs
     * after doInBackground returns.
     */
    ApiResponse response;

    public ImageUploadTask(ContentResolver contentResolver, String url, UploadActivity activity, ResponseCallback<ApiResponse> handler) {
        this.url = url;
        this.contentResolver = contentResolver;
        this.activity = activity;
        this.responseCallback = handler;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected String doInBackground(UploadItem... uploadItems) {
        // Items go one after another and response is overwritten each time, so the callback sees
        // only the last item's outcome. For example, a failed first item followed by a good second
        // item ends in onSuccess.
        for (int i = 0; i < uploadItems.length; i++) {
            upload(uploadItems[i]);
        }
        return "";
    }

    @Override
    protected void onPostExecute(String result) {
        activity.onUploadFinished();
        if (response != null) {
            responseCallback.onSuccess(response);
        } else {
            responseCallback.onError();
        }
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        // Only the first value is shown; upload publishes one value per call.
        activity.updateProgress(progress[0]);
    }

    /**
     * Keeps the parsed JSON body for onPostExecute, which calls the response callback on the UI
     * thread: onSuccess for it, or onError after any exception. doInBackground ignores the return value.
     */
    private String upload(UploadItem itm) {
        try {
            Logger.debug("Upload", itm.uri.getPath());
            // Parts are separated by "\n", the boundary is "*****", and each delimiter line is
            // "--" plus the boundary.
            String lineEnd = "\n";
            String twoHyphens = "--";
            String boundary = "*****";

            int bytesRead, bufferSize;

            byte[] buffer;
            int maxBufferSize = 16384;

            InputStream imgInputStream = this.contentResolver.openInputStream(itm.uri);

            URL connectURL = new URL(this.url);
            HttpURLConnection conn = (HttpURLConnection) connectURL.openConnection();

            // Basic authentication: the user and password from string resources are joined by ":",
            // UTF-8 encoded and Base64 encoded with NO_WRAP, so the header stays on one line.
            String userpass = activity.getString(R.string.upload_auth_username) + ":" + activity.getString(R.string.upload_auth_password);
            String basicAuth = "Basic " + Base64.encodeToString(userpass.getBytes("UTF-8"), Base64.NO_WRAP);
            conn.setRequestProperty("Authorization", basicAuth);

            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");

            // Copies the cookies from the shared HttpRequestTask cookie manager, so the upload sends
            // the same cookies as the JSON requests.
            CookieManager cm = HttpRequestTask.cookieManager;
            // The cookies' texts are joined with ";". With no cookies, the header is left out.
            if (cm.getCookieStore().getCookies().size() > 0) {
                conn.setRequestProperty("Cookie", TextUtils.join(";", cm.getCookieStore().getCookies()));
            }

            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("charset", "utf-8");
            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
            // Chunked mode sends the body in 16384-byte chunks, so no Content-Length is needed and
            // the body is not held in memory first.
            conn.setChunkedStreamingMode(16384);

            conn.connect();

            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(conn.getOutputStream(), "UTF-8"));

            StringBuilder paramString = new StringBuilder();

            // Each text part is a header line, an empty line and the value, followed by the next
            // delimiter line, which also opens the following part.
            paramString.append("").append(twoHyphens).append(boundary).append(lineEnd);

            paramString.append("Content-Disposition: form-data; name=\"button\"").append(lineEnd).append(lineEnd);
            paramString.append("save").append(lineEnd);
            paramString.append("--" + boundary + "").append(lineEnd);

            paramString.append("Content-Disposition: form-data; name=\"__type__\"").append(lineEnd).append(lineEnd);
            paramString.append("gallerypicture").append(lineEnd);
            paramString.append("--" + boundary + "").append(lineEnd);

            paramString.append("Content-Disposition: form-data; name=\"action\"").append(lineEnd).append(lineEnd);
            paramString.append("upload").append(lineEnd);
            paramString.append("--" + boundary + "").append(lineEnd);

            paramString.append("Content-Disposition: form-data; name=\"__transform__\"").append(lineEnd).append(lineEnd);
            paramString.append("json").append(lineEnd);
            paramString.append("--" + boundary + "").append(lineEnd);

            paramString.append("Content-Disposition: form-data; name=\"__challenge__\"").append(lineEnd).append(lineEnd);
            // A new random UUID is generated for every upload.
            paramString.append(UUID.randomUUID().toString()).append(lineEnd);
            paramString.append("--" + boundary + "").append(lineEnd);

            paramString.append("Content-Disposition: form-data; name=\"__transform__\"").append(lineEnd).append(lineEnd);
            paramString.append("json").append(lineEnd);
            paramString.append("--" + boundary + "").append(lineEnd);

            paramString.append("Content-Disposition: form-data; name=\"isnude\"").append(lineEnd).append(lineEnd);
            paramString.append("f").append(lineEnd);
            paramString.append("--" + boundary + "").append(lineEnd);

            paramString.append("Content-Disposition: form-data; name=\"name\"").append(lineEnd).append(lineEnd);
            // name and caption come from the form; UploadClickListener copies them into the item.
            paramString.append(itm.name).append(lineEnd);
            paramString.append("--" + boundary + "").append(lineEnd);

            paramString.append("Content-Disposition: form-data; name=\"caption\"").append(lineEnd).append(lineEnd);
            paramString.append(itm.description).append(lineEnd);
            paramString.append("--" + boundary + "").append(lineEnd);

            paramString.append("Content-Disposition: form-data; name=\"device\"").append(lineEnd).append(lineEnd);
            // No delimiter follows this last text part; the one written before the file header
            // closes it.
            paramString.append("p9").append(lineEnd);

            String content = paramString.toString();

            Logger.debug("Uploader", content);

            writer.write(content);

            writer.write("--" + boundary + "" + lineEnd);
            // filePath holds the display name found in UploadActivity.loadImage and is sent as the
            // part's filename.
            writer.write("Content-Disposition: form-data; name=\"webfile\";filename=\"" + itm.filePath + "\"" + lineEnd + lineEnd);

            // The writer must be flushed before raw bytes go through the second stream on the same
            // connection; otherwise its buffered text would land after the image data.
            writer.flush();
            DataOutputStream outputStream = new DataOutputStream(conn.getOutputStream());

            // Chunks of up to 16384 bytes; what the stream reports as available says nothing of
            // what is left (a pipe reports 0 before its data arrives).
            bufferSize = maxBufferSize;
            buffer = new byte[bufferSize];

            // The size reported by the content provider, used as the divisor for the percentage.
            int size = itm.sizeBytes;

            // Read file
            bytesRead = imgInputStream.read(buffer, 0, bufferSize);

            long sum = 0;

            while (bytesRead > 0) {
                outputStream.write(buffer, 0, bytesRead);
                sum += bytesRead;
                bytesRead = imgInputStream.read(buffer, 0, bufferSize);

                // Percent of bytes sent so far: 16384 of 40000 bytes gives 40.96, cut to 40. It is
                // published after the next read has already happened.
                publishProgress((int) (((float) sum / (float) size) * 100));

                outputStream.flush();
            }
            // The final 100 is published once read reports the end of the stream.
            publishProgress(100);


            outputStream.writeBytes(lineEnd);
            // The closing delimiter "--*****--" ends the multipart body.
            outputStream.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
            // The body is complete: the request stream is closed before the response is read.
            outputStream.flush();
            outputStream.close();

            // Blocks until the server answers; the code and the message are only logged.
            int HttpResult = conn.getResponseCode();

            ApiResponse resp = new ApiResponse();

            String mes = conn.getResponseMessage();
            // The reply is read as UTF-8 and rejoined with "\n". A reply that is not a JSON object
            // throws and leads to the catch below.
            InputStreamReader inputStream = new InputStreamReader(conn.getInputStream(), "UTF-8");

            StringBuilder jsonStringBuilder = new StringBuilder();

            BufferedReader reader = new BufferedReader(inputStream);

            String line = null;

            while ((line = reader.readLine()) != null) {
                jsonStringBuilder.append(line);
                jsonStringBuilder.append("\n");
            }

            resp.json = new JSONObject(jsonStringBuilder.toString());

            Logger.debug("uploader", HttpResult, mes, jsonStringBuilder.toString());

            imgInputStream.close();
            // Set only after every step has succeeded, so any failed step leaves response null.
            response = resp;
        } catch (Exception e) {
            // Any failure, from opening the file to parsing the JSON, clears response, so
            // onPostExecute reports onError unless a later item succeeds.
            Logger.error("Uploader", e);
            e.printStackTrace();
            response = null;
        }

        return "error";

    }
}
