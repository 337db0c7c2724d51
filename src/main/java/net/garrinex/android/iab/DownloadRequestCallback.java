/*
 * Receives the DownloadFileTask result for one OfferItem and either starts the actual download or
 * reports failure to the download's listeners. Both paths re-check the manager's running
 * downloads, so a download cancelled in the meantime is only logged.
 */
package net.garrinex.android.iab;

import garrinex.client.Logger;
import garrinex.client.ResponseCallback;

class DownloadRequestCallback implements ResponseCallback<DownloadInfo> {


    final InAppOfferManager manager;
    final OfferItem item;

    DownloadRequestCallback(InAppOfferManager manager, OfferItem item) {
        this.manager = manager;
        this.item = item;
    }


    @Override
    public void onSuccess(DownloadInfo downloadFile) {
        OfferDownload download = manager.findRunningDownload(item);
        if (download != null) {
            // The DownloadInfo is stored on the download first, because startDownload receives
            // only the download object.
            download.setDownloadInfo(downloadFile);

            manager.startDownload(download);
        } else {
            Logger.info(InAppOfferManager.TAG, "download has been cancelled before request was finished");
        }
    }

    @Override
    public void onError() {
        OfferDownload download = manager.findRunningDownload(item);
        if (download != null) {
             for (OfferListener listener : download.getListeners()) {
                 // Each listener gets onDownloadFailed before onFailed.
                 listener.onDownloadFailed(download);
                 listener.onFailed(download);
             }
             // Removed only after every listener was notified, so a later callback for this item
             // finds no running download and only logs.
             manager.removeRunningDownload(download);
        } else {
            Logger.info(InAppOfferManager.TAG, "request failed but download has been cancelled before.");
        }
    }
}
