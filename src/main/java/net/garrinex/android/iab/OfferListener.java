/*
 * Callbacks for the stages of an OfferDownload: pending and started, then progress, download,
 * unzip and completion. Separate failure callbacks cover download, unzip and overall failure.
 */
package net.garrinex.android.iab;

public interface OfferListener {

    void onPending(OfferDownload offerDownload);

    void onUnzipStarted(OfferDownload offerDownload);

    void onUnzipped(OfferDownload offerDownload);

    void onUnzipFailed(OfferDownload offerDownload);

    void onFailed(OfferDownload offerDownload);

    void onProgress(OfferDownload offerDownload);

    void onDownloaded(OfferDownload offerDownload);

    void onDownloadFailed(OfferDownload offerDownload);

    void onStarted(OfferDownload offerDownload);

    void onCompleted(OfferDownload offerDownload);
}
