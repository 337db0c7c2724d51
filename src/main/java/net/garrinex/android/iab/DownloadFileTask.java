/*
 * Fetches the download description for one OfferItem and turns the server's JSON array into a
 * DownloadInfo whose local path lies under the app's private issues directory. Both handlers first
 * look up the item's running OfferDownload through the manager. If none is found, the download was
 * cancelled meanwhile, so the task cancels itself instead of reporting anything. Otherwise a
 * failure sets a status on the download and throws BillingException.
 */
package net.garrinex.android.iab;

import android.content.Context;

import garrinex.client.Logger;
import garrinex.client.ResponseCallback;
import garrinex.client.JsonResponseTask;

import java.io.File;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DownloadFileTask extends JsonResponseTask<DownloadInfo> {

    final InAppOfferManager manager;
    final OfferItem item;

    DownloadFileTask(InAppOfferManager manager, ResponseCallback callback, boolean verifyHostname, Map certificates, OfferItem item) {
        super(callback, verifyHostname, certificates);
        this.manager = manager;
        this.item = item;
    }

    @Override
    protected void handleError(ServerError error) throws BillingException {
        Logger.info(InAppOfferManager.TAG, "Error retrieving DownloadFile for OfferItem ", item.getBundleName());
        // Null means the download was removed before this request finished, so no status is set
        // and nothing is thrown.
        OfferDownload download = manager.findRunningDownload(item);
        if (download != null) {
            download.setStatus(OfferDownload.Status.RETRIEVE_DOWNLOAD_FILE_FAILED);
            throw new BillingException("Retrieving DownloadFile for OfferItem failed.",null);
        } else {
            Logger.info(InAppOfferManager.TAG, "request failed but download has been cancelled before.");
            cancel(true);
        }
    }

    @Override
    protected DownloadInfo handleAnswer(ServerError error) throws BillingException, JSONException {
        OfferDownload download = manager.findRunningDownload(item);
        if (download != null) {

            // The result is cast to JSONArray, so a differently typed result fails here with
            // ClassCastException.
            JSONArray jsonArray = (JSONArray) error.getResult();

            // Exactly one object is accepted: an empty array gives NO_DOWNLOAD_FILE, two or more
            // give MULTIPLE_DOWNLOAD_FILES, and each of these throws.
            if (jsonArray.length() == 0) {
                download.setStatus(OfferDownload.Status.NO_DOWNLOAD_FILE);
                throw new BillingException("Response does not contain a DownloadFile for OfferItem " + item.getBundleName(), null);
            } if (jsonArray.length() > 1){
                download.setStatus(OfferDownload.Status.MULTIPLE_DOWNLOAD_FILES);
                throw new BillingException("Response does contain more than one DownloadFile for OfferItem " + item.getBundleName(), null);
            } else {
                JSONObject json = jsonArray.getJSONObject(0);
                Logger.debug(InAppOfferManager.TAG, "creating ZippedDownloadFile from JSON");
                Logger.debug(InAppOfferManager.TAG, json.toString());
                DownloadInfo downloadFile = new JsonBacked(json);

                // The bundle name becomes a subfolder of the issues directory, which getDir
                // creates if needed; the subfolder itself is only named here, not created.
                File downloadFolder = new File(manager.context.getDir("issues", Context.MODE_PRIVATE), item.getBundleName());
                downloadFile.setLocalFilePath(downloadFolder.getPath());
                return downloadFile;
            }
        } else {
            Logger.info(InAppOfferManager.TAG, "request completed but download has been cancelled before.");
            cancel(true);
        }
        // Reached only on the cancelled branch, so a cancelled task answers null.
        return null;
    }
}
