package net.garrinex.android.iab;

/**
 * Lifecycle callbacks for a download. Each call receives the OfferDownload whose state changed.
 */
public interface OfferListener {

    void onPending(OfferDownload offerDownload);

    void onUnzipStarted(OfferDownload offerDownload);

    void onUnzipped(OfferDownload offerDownload);

    void onUnzipFailed(OfferDownload offerDownload);

    void onFailed(OfferDownload offerDownload);

    void onProgress(OfferDownload offerDownload);

    void onPaused(OfferDownload offerDownload);

    void onResumed(OfferDownload offerDownload);

    void onStarted(OfferDownload offerDownload);

    void onCompleted(OfferDownload offerDownload);
}
