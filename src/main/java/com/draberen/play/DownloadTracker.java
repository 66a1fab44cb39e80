/*
 * Looks up a finished download by its uri in the download manager's index. QuickPlayerApp builds a
 * single instance lazily around its own DownloadManager, so every caller searches the same index.
 */
package com.draberen.play;

import android.net.Uri;
import android.util.Log;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadCursor;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadRequest;

import java.io.IOException;

/** Finds the completed downloads of the app's download manager. */
public class DownloadTracker {

    private final DownloadManager downloadManager;

    DownloadTracker(DownloadManager downloadManager) {
        this.downloadManager = downloadManager;
    }

    /** The request of a completed download of this uri, else null. */
    public DownloadRequest getDownloadRequest(Uri uri) {
        // Only rows already in the completed state are read. The try-with-resources closes the
        // cursor on every path, including the early return from inside the loop.
        try (DownloadCursor cursor = downloadManager.getDownloadIndex().getDownloads(Download.STATE_COMPLETED)) {
            while (cursor.moveToNext()) {
                // The match uses Uri.equals, so the uri must be exactly the stored one.
                if (cursor.getDownload().request.uri.equals(uri)) {
                    return cursor.getDownload().request;
                }
            }
        } catch (IOException e) {
            // A failed index read is logged and then treated as no match, so the caller gets null.
            Log.e("DownloadTracker", "getDownloadRequest", e);
        }
        return null;
    }
}
