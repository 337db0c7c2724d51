/*
 * Stand-in for the system's DownloadManager service under Robolectric (whose own shadow records the
 * requests and downloads nothing). An enqueued request is fetched on a worker thread from its URL (the
 * stand-in server) into its destination file, a tenth of it every PACE ms as over a slow network,
 * its running row giving the total size and the bytes so far as the copy goes; then, on the main thread,
 * its status becomes STATUS_SUCCESSFUL (STATUS_FAILED when the fetch failed) and ACTION_DOWNLOAD_COMPLETE is sent with
 * its id. A request removed before that is dropped. Its rows answer getInt for every column, as the
 * system's do (Robolectric's answer it for the status only). Enable with @Config(shadows = ShadowIssueDownloadManager.class).
 */
package stubs.shadows;

import android.app.DownloadManager;
import android.content.Intent;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;

@Implements(DownloadManager.class)
public class ShadowIssueDownloadManager extends ShadowDownloadManager {
    private static final long PACE = 50;

    @Implementation
    @Override
    protected long enqueue(DownloadManager.Request request) {
        long id = super.enqueue(request);
        ShadowRequest shadow = Shadow.extract(request);
        shadow.setStatus(DownloadManager.STATUS_RUNNING);
        shadow.setTotalSize(-1); // not known before the answer comes
        new Thread(() -> {
            int status = DownloadManager.STATUS_SUCCESSFUL;
            File target = new File(shadow.getDestination().getPath());
            try {
                URLConnection connection = new URL(shadow.getUri().toString()).openConnection();
                target.getParentFile().mkdirs();
                try (InputStream in = connection.getInputStream(); OutputStream out = Files.newOutputStream(target.toPath())) {
                    long total = connection.getContentLengthLong();
                    shadow.setTotalSize(total);
                    byte[] chunk = new byte[(int) (total > 0 ? Math.max(1, total / 10) : 8192)];
                    long copied = 0;
                    for (int n; (n = in.readNBytes(chunk, 0, chunk.length)) > 0; ) {
                        out.write(chunk, 0, n);
                        shadow.setBytesSoFar(copied += n);
                        Thread.sleep(PACE);
                    }
                }
            } catch (Exception e) {
                status = DownloadManager.STATUS_FAILED;
            }
            final int result = status;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (getRequest(id) == null) {
                    return;
                }
                shadow.setStatus(result);
                shadow.setTotalSize(target.length());
                shadow.setBytesSoFar(target.length());
                RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                        .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            });
        }).start();
        return id;
    }

    @Implementation
    @Override
    protected Cursor query(DownloadManager.Query query) {
        return new CursorWrapper(super.query(query)) {
            @Override
            public int getInt(int column) {
                return column == getColumnIndex(DownloadManager.COLUMN_STATUS) ? super.getInt(column) : (int) getLong(column);
            }
        };
    }
}
