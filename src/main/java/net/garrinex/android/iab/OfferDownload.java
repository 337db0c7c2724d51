/*
 * Tracks a single download of an offer item: its download id, remote and local file info,
 * progress, a status, and timestamps for request, start, end, unzip and completion. Only classes
 * in the same package can set the id and the download info, while the setters for progress, times
 * and status are public. The object also carries the list of OfferListeners, whose callbacks all
 * take an OfferDownload.
 */
package net.garrinex.android.iab;

import java.util.ArrayList;
import java.util.List;

/**
 * The OfferDownload holds every information about the download of it's files.
 *
 */
public class OfferDownload {
    /**
     * Offer and item are fixed at construction; only the download state changes afterwards.
     */
    private final Offer offer;
    private final OfferItem offerItem;
    /**
     * Numeric fields start at -1, meaning "not known yet", until their setter is called. The
     * times are System.currentTimeMillis() values.
     */
    private long downloadId = -1;
    private DownloadInfo downloadInfo;
    /**
     * The scale of progress is whatever the callers of setProgress use, since this class neither
     * clamps nor checks it.
     */
    private float progress = -1;
    private long requestTime = -1;
    private long completionTime = -1;
    private long startTime = -1;
    private long endTime = -1;
    private long unzipStartTime = -1;
    private long unzipEndTime = -1;
    /**
     * The constructor replaces this initial list with its argument, so the instance shares that
     * list with the caller: addListener also changes the caller's list, and a null argument makes
     * addListener throw NullPointerException.
     */
    private List<OfferListener> listeners = new ArrayList<>();
    /**
     * Starts as OK and stays so until setStatus replaces it.
     */
    private Status status = Status.OK;

    public OfferDownload(Offer offer, OfferItem offerItem, List<OfferListener> listeners) {
        this.offer = offer;
        this.offerItem = offerItem;
        this.listeners = listeners;
    }

    /**
     * Package-private, like setDownloadInfo, so only classes in this package can set the
     * DownloadManager id.
     */
    void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public long getDownloadId() {
        return downloadId;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public long getRequestTime() {
        return requestTime;
    }

    /**
     * The time the download was completed, its files unzipped
     *
     * @return the completion time or -1 if not known
     */
    public long getCompletionTime() {
        return completionTime;
    }

    public long getUnzipStartTime() {
        return unzipStartTime;
    }

    public long getUnzipEndTime() {
        return unzipEndTime;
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

    public void setCompletionTime(long completionTime) {
        this.completionTime = completionTime;
    }

    public void setUnzipStartTime(long unzipStartTime) {
        this.unzipStartTime = unzipStartTime;
    }

    public void setUnzipEndTime(long unzipEndTime) {
        this.unzipEndTime = unzipEndTime;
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
