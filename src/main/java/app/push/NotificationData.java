package app.push;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import garrinex.client.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class NotificationData {

    private static final String TAG = NotificationData.class.getName();

    /**
     * Names must match the 'ptx.style' value exactly, because valueOf is case-sensitive; an
     * unknown name keeps DEFAULT_STYLE.
     */
    public enum NotificationStyle {
        DEFAULT_STYLE,
        BIG_TEXT_STYLE,
        BIG_PICTURE_STYLE,
        INBOX_STYLE
    }

    private String iconUrl;
    private String bigIconUrl;
    private String title;
    private String bigTitle;
    private String text;
    private String subText;
    private String bigPictureUrl;
    private String bigText;
    private String infoText;
    private String summary;

    /**
     * Cached downloads. Null means not fetched yet or failed, so a failed download is tried again
     * on the next call.
     */
    private Bitmap largeIconBitmap;
    private Bitmap bigPictureBitmap;

    private int number;
    /**
     * Zero unless the show-time flag is set, in which case it holds the construction time in
     * milliseconds.
     */
    private long timestamp;
    private NotificationStyle style;

    public NotificationData(Map<String, String> pushDataKeys) {
        style = NotificationStyle.DEFAULT_STYLE;
        timestamp = 0;
        number = 0;

        String styleValue = pushDataKeys.get("ptx.style");
        if (styleValue != null) {
            try {
                this.style = NotificationStyle.valueOf(styleValue);
            } catch (IllegalArgumentException e) {
                Logger.warn(TAG, "NotificationStyle ", styleValue, " not supported. Using DEFAULT_STYLE");
            }
        }

        iconUrl = pushDataKeys.get("ptx.iconLargeURL");
        bigIconUrl = pushDataKeys.get("ptx.iconLargeURL.big");

        title = pushDataKeys.get("ptx.content.title");
        bigTitle = pushDataKeys.get("ptx.content.title.big");
        text = pushDataKeys.get("ptx.content.text");
        subText = pushDataKeys.get("ptx.content.text.sub");

        bigPictureUrl = pushDataKeys.get("ptx.content.pictureURL.big");
        bigText = pushDataKeys.get("ptx.content.text.big");

        infoText = pushDataKeys.get("ptx.content.text.info");

        try {
            // A missing key also ends up here, since Integer.valueOf(null) throws
            // NumberFormatException; absent or non-numeric values both give 0.
            number = Integer.valueOf(pushDataKeys.get("ptx.number"));
        } catch (NumberFormatException e) {
            number = 0;
        }

        // parseBoolean is true only for 'true' in any case; null or any other text leaves
        // timestamp at 0.
        boolean showTime = Boolean.parseBoolean(pushDataKeys.get("ptx.show.time"));
        if (showTime) {
            timestamp = System.currentTimeMillis();
        }

        summary = pushDataKeys.get("ptx.content.text.summary");
    }

    public String getBigText() {
        return bigText;
    }

    public String getBigTitle() {
        return bigTitle;
    }

    public String getInfoText() {
        return infoText;
    }

    public String getSubText() {
        return subText;
    }

    public String getSummary() {
        return summary;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public Bitmap getLargeIcon() {
        if (iconUrl == null) {
            return null;
        }

        if (largeIconBitmap == null) {
            largeIconBitmap = downloadBitmap(iconUrl);
        }

        return largeIconBitmap;
    }

    public int getNumber() {
        return number;
    }

    public Bitmap getBigPicture() {
        if (bigPictureUrl == null) {
            return null;
        }

        if (bigPictureBitmap == null) {
            bigPictureBitmap = downloadBitmap(bigPictureUrl);
        }

        return bigPictureBitmap;
    }

    public NotificationStyle getStyle() {
        return style;
    }

    public long getTimestamp() {
        return timestamp;
    }

    private Bitmap downloadBitmap(String url) {
        Bitmap bitmap = null;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // The 20-second limit applies to connecting only; no read timeout is set here.
            conn.setConnectTimeout(20000);
            conn.connect();

            InputStream is = conn.getInputStream();
            // decodeStream returns null for data it cannot decode, which callers treat the same as
            // a missing image.
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            Logger.warn(TAG, "Could not create bitmap from URL ", url);
        } finally {
            // conn stays null if building or opening the URL fails, so disconnect runs only for an
            // opened connection.
            if (conn != null) {
                conn.disconnect();
            }
        }

        return bitmap;
    }

    public boolean isValid(boolean checkStyle) {
        boolean valid = false;

        if (title != null && title.trim().length() > 0 && text != null && text.trim().length() > 0) {
            valid = true;
        }

        // Check if style specific fields are filled out
        if (checkStyle) {
            switch (style) {
                case BIG_TEXT_STYLE:
                    valid = valid && (bigText != null && bigText.trim().length() > 0);
                    break;
                case BIG_PICTURE_STYLE:
                    // Short-circuits when title or text already failed; otherwise it downloads and
                    // caches the picture, so a style check may block on the network.
                    valid = valid && getBigPicture() != null;
                    break;
                case INBOX_STYLE:
                    break;
                case DEFAULT_STYLE:
                    break;
            }
        }
        return valid;
    }
}
