/*
 * Stand-in for the system's DownloadManager service under Robolectric (whose own shadow records the
 * requests and downloads nothing). An enqueued request is fetched on a worker thread from its URL (the
 * stand-in server) into its destination file; then, on the main thread, its status becomes
 * STATUS_SUCCESSFUL (STATUS_FAILED when the fetch failed) and ACTION_DOWNLOAD_COMPLETE is sent with
 * its id. A request removed before that is dropped. Enable with @Config(shadows = ShadowIssueDownloadManager.class).
 */
package stubs.shadows;

import android.app.DownloadManager;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

@Implements(DownloadManager.class)
public class ShadowIssueDownloadManager extends ShadowDownloadManager {

    @Implementation
    @Override
    protected long enqueue(DownloadManager.Request request) {
        long id = super.enqueue(request);
        ShadowRequest shadow = Shadow.extract(request);
        shadow.setStatus(DownloadManager.STATUS_RUNNING);
        new Thread(() -> {
            int status = DownloadManager.STATUS_SUCCESSFUL;
            File target = new File(shadow.getDestination().getPath());
            try (InputStream in = new URL(shadow.getUri().toString()).openStream()) {
                target.getParentFile().mkdirs();
                Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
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
}
