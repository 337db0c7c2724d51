package net.garrinex.android.iab;

import java.util.ArrayList;
import java.util.List;

/**
 * The OfferDownload holds every information about the download of it's files.
 *
 */
public class OfferDownload {
    private final Offer offer;
    private final OfferItem offerItem;
    /**
     * Numeric fields start at -1, meaning "not known yet", until their setter is called.
     * getTotalBytes documents this for the total.
     */
    private long purchaseId = -1;
    private DownloadInfo downloadInfo;
    private float progress = -1;
    private long downloadedBytes = -1;
    private long totalBytes = -1;
    private long startTime = -1;
    private long endTime = -1;
    private long retryCount = -1;
    private long elapsedTime = -1;
    /**
     * The constructor replaces this list with the caller's own list. addListener then adds to that
     * list, and getListeners returns it. Passing null makes addListener throw
     * NullPointerException.
     */
    private List<OfferListener> listeners = new ArrayList<>();
    /**
     * Starts as OK and changes only through setStatus.
     */
    private Status status = Status.OK;

    public OfferDownload(Offer offer, OfferItem offerItem, List<OfferListener> listeners) {
        this.offer = offer;
        this.offerItem = offerItem;
        this.listeners = listeners;
    }

    /**
     * Package-private, like setDownloadInfo, so only classes in this package can set the purchase
     * id.
     */
    void setPurchaseId(long purchaseId) {
        this.purchaseId = purchaseId;
    }

    public long getPurchaseId() {
        return purchaseId;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setDownloadedBytes(long downloadedBytes) {
        this.downloadedBytes = downloadedBytes;
    }

    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    /**
     * The total bytes of the download file
     *
     * @return the total bytes or -1 if not known
     */
    public long getTotalBytes() {
        return totalBytes;
    }

    public long getRetryCount() {
        return retryCount;
    }

    public long getElapsedTime() {
        return elapsedTime;
    }

    public Offer getOffer() {
        return offer;
    }

    public OfferItem getOfferItem() {
        return offerItem;
    }

    public float getProgress() {
        return progress;
    }

    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public List<OfferListener> getListeners() {
        return listeners;
    }

    public Status getStatus() {
        return status;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public void setRetryCount(long retryCount) {
        this.retryCount = retryCount;
    }

    public void setElapsedTime(long elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    void setDownloadInfo(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public void addListener(OfferListener listener) {
        listeners.add(listener);
    }

    public enum Status {
        OK,
        APP_VERSION_TOO_LOW,
        OFFER_NOT_PURCHASED,
        ENCODE_URL_PARAMETER_FAILED,
        RETRIEVE_DOWNLOAD_FILE_FAILED,
        NO_DOWNLOAD_FILE,
        MULTIPLE_DOWNLOAD_FILES,
        UNKNOWN
    }


}
