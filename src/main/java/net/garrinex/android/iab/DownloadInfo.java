package net.garrinex.android.iab;

import org.json.JSONException;
import org.json.JSONObject;


/**
 * Download information holding download url, local file path and checksum.
 *
 * @see OfferDownload
 */
public class DownloadInfo {
    String localFilePath;
    String url;
    String checksum;

    /**
     * Only "url" is read, and a missing key throws JSONException. localFilePath and checksum stay
     * null until their setters are called.
     */
    public DownloadInfo(JSONObject json) throws JSONException {
        url = json.getString("url");
    }

    /**
     * @return the path of the downloaded file on the local filesystem
     */
    public String getLocalFilePath() {
        return localFilePath;
    }

    /**
     * @return the remote download url
     */
    public String getUrl() {
        return url;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }
}
