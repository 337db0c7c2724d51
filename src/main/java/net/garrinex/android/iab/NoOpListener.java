/*
 * Implements each OfferListener callback with an empty body, so it can be passed wherever a
 * listener is required but no reaction is needed to pending, unzip, progress, download, failure or
 * completion events.
 */
package net.garrinex.android.iab;

/**
 * Listener that ignores all download events.
 */
public class NoOpListener implements OfferListener {


    /**
     * A subclass can override just the events it cares about and keep silent no-ops for the rest.
     */
    @Override
    public void onPending(OfferDownload download) {
    }

    @Override
    public void onUnzipStarted(OfferDownload download) {
    }

    @Override
    public void onUnzipped(OfferDownload download) {
    }

    @Override
    public void onUnzipFailed(OfferDownload download) {
    }

    @Override
    public void onProgress(OfferDownload download) {
    }

    @Override
    public void onDownloaded(OfferDownload download) {
    }

    @Override
    public void onDownloadFailed(OfferDownload download) {
    }

    @Override
    public void onStarted(OfferDownload download) {
    }

    @Override
    public void onFailed(OfferDownload download) {
    }

    @Override
    public void onCompleted(OfferDownload download) {
    }

}
