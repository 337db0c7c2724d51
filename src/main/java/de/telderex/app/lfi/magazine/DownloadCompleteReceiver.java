/*
 * Handles system download-manager broadcasts for issue downloads. On completion it reads the
 * download's row, matches its ID to a running OfferDownload kept by InAppOfferManager, removes
 * that entry and reports the result to the download's listeners. A successful zip is extracted on
 * a worker thread into the offer's local file path. Results are posted to listeners on the main
 * thread, and the zip is deleted afterwards. Unknown IDs and failed downloads only delete the
 * temporary file, and a notification click is only logged.
 */
package de.telderex.app.lfi.magazine;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import garrinex.client.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import net.garrinex.android.iab.InAppOfferManager;
import net.garrinex.android.iab.OfferDownload;
import net.garrinex.android.iab.OfferListener;

public class DownloadCompleteReceiver extends BroadcastReceiver {

    private static final String TAG = DownloadCompleteReceiver.class.getName();

    @Override
    public void onReceive(final Context context, Intent intent) {
        Logger.debug(TAG, "onReceive(...) called");
        // The time is taken before the query and lookup, so the end time stamped below is the
        // broadcast's arrival, not the time processing finished.
        final long receivedTimeMillis = System.currentTimeMillis();
        String action = intent.getAction();

        if (action.equalsIgnoreCase(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            // When the extra is missing, the -1 default matches no row, so moveToFirst fails and
            // only an error is logged.
            long completedDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            Logger.debug(TAG, "download with ID " + completedDownloadId + " completed");
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

            DownloadManager.Query downloadQuery = new DownloadManager.Query();
            downloadQuery.setFilterById(completedDownloadId);
            Cursor cursor = manager.query(downloadQuery);

            int columnIndexStatus = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
            int columnIndexResult = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
            int columnIndexTitle = cursor.getColumnIndex(DownloadManager.COLUMN_TITLE);
            int columnLengthTotal = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
            int columnLengthSoFar = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);

            // Filtering by a single ID gives at most one row, so only the first row is read.
            if (cursor.moveToFirst()) {
                int downloadStatus = cursor.getInt(columnIndexStatus);
                String uriString = cursor.getString(columnIndexResult);
                String title = cursor.getString(columnIndexTitle);
                long lengthTotal = cursor.getLong(columnLengthTotal);
                long lengthSoFar = cursor.getLong(columnLengthSoFar);

                Logger.debug(TAG, "Download " + title + " loaded " + lengthSoFar + " of " + lengthTotal);

                // A null result means this ID is not a download the manager is tracking. Its file
                // is then deleted and no listener is called.
                final OfferDownload download = InAppOfferManager.getInstance(context).getRunningDownload(completedDownloadId);

                if (download == null) {
                    Logger.warn(TAG, "could not find download in ShopManager with ID " + completedDownloadId);
                    deleteTempFile(uriString);
                    // The cursor must be closed here, because this early return skips the close at
                    // the end of the branch.
                    cursor.close();
                    return;
                }
                // The end time is set and the entry removed before the status check. A status that
                // is neither successful nor failed therefore still removes the entry, but it
                // notifies no one and keeps the file.
                download.setEndTime(receivedTimeMillis);
                InAppOfferManager.getInstance(context).removeRunningDownloadById(download.getDownloadId());

                if (downloadStatus == DownloadManager.STATUS_SUCCESSFUL) {

                    Logger.debug(TAG, "Status of download " + completedDownloadId + ": STATUS_SUCCESSFUL" );
                    // A download reported as successful but with no local file is treated as both
                    // a download failure and a general failure.
                    if (uriString == null) {
                        for (OfferListener listener : download.getListeners()) {
                            listener.onDownloadFailed(download);
                            listener.onFailed(download);
                        }
                    }
                    else {
                        // onDownloaded runs synchronously on the receiver's thread, before the
                        // unzip task is even created.
                        for (OfferListener listener : download.getListeners()) {
                            listener.onDownloaded(download);
                        }

                        URI uri = URI.create(uriString);
                        // new File(URI) only accepts an absolute file: URI and throws
                        // IllegalArgumentException for any other scheme.
                        final File input = new File(uri);
                        String downloadTargetDir = download.getDownloadInfo().getLocalFilePath();
                        final File output = new File(downloadTargetDir);

                        Runnable operateFile = new Runnable() {
                            @Override
                            public void run() {
                                // Every listener callback from the worker thread is posted to this
                                // main-looper handler, so listeners run on the UI thread in the
                                // order they were posted.
                                final Handler handler = new Handler(Looper.getMainLooper());

                                try {
                                    Logger.debug(TAG,"start unzipping downloaded issue content");
                                    // unzip returns false when its checks fail (missing input, or
                                    // a target that is not a directory or cannot be made). That
                                    // leads to onUnzipFailed without deleting the offer files. An
                                    // IOException goes to the catch, which does delete them.
                                    final boolean unzipped = unzip(input, output);
                                    // Both timestamps are set whether unzip returned true or
                                    // false, so a failed unzip still carries a completion time.
                                    download.setUnzipEndTime(System.currentTimeMillis());
                                    download.setCompletionTime(download.getUnzipEndTime());
                                    Logger.verbose(TAG, "successfully unzipped file");
                                    for (OfferListener listener : download.getListeners()) {
                                        // Each listener gets its own posted runnable, which
                                        // captures the unzipped result worked out once above.
                                        handler.post(() -> {
                                            if (unzipped) {
                                                listener.onUnzipped(download);
                                                listener.onCompleted(download);
                                            } else {
                                                listener.onUnzipFailed(download);
                                                listener.onFailed(download);
                                            }
                                        });
                                    }
                                } catch (IOException e) {
                                    Logger.error(TAG,"failed to unzip the file ", input.getAbsoluteFile() + " error: " + e.getMessage());
                                    for (OfferListener listener : download.getListeners()) {
                                        handler.post(() -> {
                                            listener.onUnzipFailed(download);
                                            listener.onFailed(download);
                                        });
                                    }

                                    // delete the file when it could not be unzipped
                                    InAppOfferManager.getInstance(context).deleteOfferItemFiles(download.getOfferItem());

                                } finally {
                                    // always delete the downloaded input file
                                    if (input.exists()) {
                                        // This also runs when unzip returned false or threw, so
                                        // the downloaded zip is removed whatever the outcome.
                                        Logger.debug(TAG, "delete inputZipFile " + input.getAbsolutePath());
                                        boolean deleted = input.delete();
                                        if (!deleted) {
                                            Logger.error(TAG,"could not delete temp file " + input.getAbsolutePath());
                                        }
                                    }
                                }
                            }
                        };

                        // A new pool is created for each broadcast, and only this one task is
                        // submitted to it. shutdown lets that task finish and then ends the pool's
                        // thread.
                        ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(5);
                        // The start time is set before the task is submitted, so it always comes
                        // before the unzip end time stamped by the worker.
                        download.setUnzipStartTime(System.currentTimeMillis());
                        // execute returns at once, so the onUnzipStarted calls below run right after
                        // submission, not after the unzip.
                        executor.execute(operateFile);
                        executor.shutdown();

                        for (OfferListener listener : download.getListeners()) {
                            listener.onUnzipStarted(download);
                        }
                    }

                } else if (downloadStatus == DownloadManager.STATUS_FAILED) {
                    // For a failed download, COLUMN_REASON holds the download manager's numeric
                    // error code. It is only logged here.
                    int errorCode = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
                    Logger.error(TAG,"Download failed. Reason code: ", errorCode);

                    for (OfferListener listener : download.getListeners()) {
                        listener.onDownloadFailed(download);
                        listener.onFailed(download);
                    }
                    // The temporary file is deleted only after the listeners have been told about
                    // the failure.
                    deleteTempFile(uriString);
                }
            } else {
                Logger.error(TAG,"could not move cursor to first row");
            }
            // This close covers every path through the completion branch except the early return
            // for an unknown download.
            cursor.close();
        } else if (action.equalsIgnoreCase(DownloadManager.ACTION_NOTIFICATION_CLICKED)) {
            Logger.debug(TAG, "User clicked on notification of running download");
        }
    }

    /**
     * Extracts every entry of inputFile below target and creates the directories it needs. It
     * returns false only when a check before reading fails. Once reading starts it returns true,
     * even if some entries were skipped or some directories could not be made, since those are
     * only logged. An I/O error during reading throws, and the streams are still closed.
     */
    private boolean unzip(File inputFile, File target) throws IOException {
        if (!inputFile.exists()) {
            Logger.warn(TAG, "inputfile " + inputFile.getAbsolutePath() + " does not exist");
            return false;
        }

        if (target.exists()) {
            if (!target.isDirectory()) {
                Logger.warn(TAG, "file exists at path " + target.getAbsolutePath() + " but is not a directory");
                return false;
            }
        } else {
            if (!target.mkdirs()) {
                Logger.warn(TAG, "Could not create target dir " + target.getAbsolutePath());
                return false;
            }
        }
        Logger.debug(TAG, "unzipping " + inputFile.getAbsolutePath() + " to directory " + target.getAbsolutePath());

        // The trailing separator stops a sibling such as "/x/issue2" from passing as inside
        // "/x/issue". For example, entry "../other/f" under target "/x/issue" resolves to
        // "/x/other/f", which lacks the prefix "/x/issue/" and is skipped.
        String targetPrefix = target.getCanonicalPath() + File.separator;
        ZipInputStream zis = new ZipInputStream(
                new BufferedInputStream(new FileInputStream(inputFile), 4000000));
        try {
            ZipEntry ze;
            while ((ze = zis.getNextEntry()) != null) {
                String filename = ze.getName();
                File newfile = new File(target, filename);
                // skip entries that would end up outside the target directory
                if (!newfile.getCanonicalPath().startsWith(targetPrefix)) {
                    Logger.warn(TAG, "skipping zip entry outside target dir " + filename);
                    continue;
                }
                Logger.debug(TAG, "unzipping " + newfile.getAbsolutePath());
                // A failed delete is only logged. The FileOutputStream below opens with append set
                // to false, so it truncates the old file anyway.
                if(newfile.exists() && !newfile.isDirectory()){
                    Logger.debug(TAG, "try overiding existing file ", newfile.getPath());
                    if(!newfile.delete()) {
                        Logger.warn(TAG, "could not delete old file " + newfile.getPath());
                    }
                }

                // Directory entries only create folders. File entries create their parents too,
                // because a zip need not list its directories as entries.
                if (ze.isDirectory()) {
                    if (!newfile.exists()) {
                        if (!newfile.mkdirs()) {
                            Logger.warn(TAG, "could not create path " + newfile.getPath());
                        }
                    }
                } else {
                    File parent = newfile.getParentFile();
                    if (parent != null && !parent.exists()) {
                        if (!parent.mkdirs()) {
                            Logger.warn(TAG, "could not create parent folder structure for file " + newfile.getPath());
                        }
                    }
                    BufferedOutputStream outputStream = new BufferedOutputStream
                            (new FileOutputStream(newfile, false), 4000000);
                    try {
                        int len;
                        byte[] bytes = new byte[4000000];
                        // read returns -1 at the end of the current entry, not at the end of the
                        // archive, so each entry is copied separately.
                        while ((len = zis.read(bytes)) != -1) {
                            outputStream.write(bytes, 0, len);
                        }
                        // closeEntry is reached only when the copy succeeds. If a write throws,
                        // the exception propagates, and the finally blocks close both streams.
                        zis.closeEntry();
                    } finally {
                        outputStream.close();
                    }
                }
            }
        } finally {
            zis.close();
        }
        return true;
    }

    /**
     * Does nothing but log when the URI is null, and skips files that do not exist. A failed
     * delete is only logged, not thrown.
     */
    private void deleteTempFile(String uriString) {
        if (uriString == null) {
            Logger.verbose(TAG,"could not delete temp file. path is null");
            return;
        }
        URI uri = URI.create(uriString);
        File cachedZip = new File(uri);
        if (cachedZip.exists()) {
            boolean deleted = cachedZip.delete();
            if (!deleted) {
                Logger.error(TAG,"could not delete temp file " + cachedZip.getAbsolutePath());
            }
        }
    }
}
