/*
 * Downloads a file through Android's system DownloadManager and opens it once it has finished.
 * startDownload registers a DownloadCompleteReceiver built around this controller for the
 * completion broadcast, then enqueues a request that always saves as update.apk in the public
 * Downloads folder. openCompletedDownload looks up a download by id and, if it succeeded, hands
 * its local URI to openFile, which launches a viewer and finishes the owning activity. The
 * constructor's activity is used to register the receiver, build FileProvider URIs and be
 * finished.
 */
package com.draberen.play.utils;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

import portable.halfspirit.apk.R;

public class DownloadController {
    private Activity activity;

    public DownloadController(Activity activity) {
        this.activity = activity;
    }

    /**
     * Reads the status, local URI and media type of the row matching the id. Nothing is opened
     * unless the status is successful and a local URI is present; an id with no row is ignored.
     */
    final void openCompletedDownload(Context ctx, long downloadid) {

        DownloadManager mManager = (DownloadManager) ctx.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query mQuery = new DownloadManager.Query();
        mQuery.setFilterById(downloadid);
        Cursor mCursor = mManager.query(mQuery);
        if (mCursor.moveToFirst()) {
            int mStatus = mCursor.getInt(mCursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            String mstrUri = mCursor.getString(mCursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            String mstrMediaType = mCursor.getString(mCursor.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE));
            if (mStatus == DownloadManager.STATUS_SUCCESSFUL && mstrUri != null) {
                openFile(ctx, Uri.parse(mstrUri), mstrMediaType);
            }
        }
        mCursor.close();
    }

    private void openFile(Context context, Uri mstrUri, String mstrMediaType) {
        if (mstrUri != null) {
                final Uri uri;
                if ("file".equals(mstrUri.getScheme())) {
                    final File file = new File(mstrUri.getPath());
                    uri = FileProvider.getUriForFile(activity, context.getApplicationContext().getPackageName() + ".provider", file);
                } else uri = mstrUri;
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(uri, mstrMediaType);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    context.startActivity(intent);
                    // The activity is finished only when a viewer actually started. If no app
                    // handles the type, a toast is shown and the activity stays open.
                    activity.finish();
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(context, context.getString(R.string.unable_to_open_file), Toast.LENGTH_LONG).show();
                }

        }
    }
    private String getMimeType(String url) {
        String type = null;
        // The type comes only from the URL's extension, e.g. ".../update.apk" gives "apk" and its
        // mapped type. A URL without a recognisable extension yields null.
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }

    private BroadcastReceiver downloadReceiver = new DownloadCompleteReceiver(this);

    public void startDownload(String downloadUrl) {
        try {
            if (downloadUrl != null && !downloadUrl.isEmpty()) {
                Uri downloadUri = Uri.parse(downloadUrl);
                // The receiver is registered before the request is enqueued, so it is already
                // listening when the completion broadcast arrives. A null or empty URL skips
                // everything.
                activity.registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                DownloadManager.Request request = new DownloadManager.Request(downloadUri);
                request.setMimeType(getMimeType(downloadUri.toString()));
                request.setTitle("update.apk");
                request.setDescription("Downloading attachment..");
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "update.apk");
                DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
                dm.enqueue(request);
            }
        } catch (IllegalStateException e) {
            // An IllegalStateException from the request setup, such as when the public Downloads
            // directory cannot be used, is reported to the user as a missing SD card.
            Toast.makeText(activity, "Please insert an SD card to download file", Toast.LENGTH_SHORT).show();
        }
    }
}
