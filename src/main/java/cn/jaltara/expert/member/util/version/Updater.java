/*
 * Hands an install-package download to the system DownloadManager, using the settings in an
 * UpdaterConfig, and returns the download's id. One shared instance is reached through get;
 * showLog only turns a debug log line on or off.
 */
package cn.jaltara.expert.member.util.version;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

/**
 * 版本更新：把安装包交给系统的 DownloadManager 下载
 */
public class Updater {

    private static Updater instance;
    private boolean showLog;

    public static Updater get() {
        if (instance == null) {
            instance = new Updater();
        }
        return instance;
    }

    public Updater showLog(boolean showLog) {
        this.showLog = showLog;
        return this;
    }

    public long download(UpdaterConfig config) {
        Uri uri = Uri.parse(config.fileUrl);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setTitle(config.title);
        request.setDescription(config.description);
        // The notification stays visible while downloading and after the download completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Saves into the Downloads folder under the app's own external files folder, named after
        // the last path segment of fileUrl; a url ending in /app.apk is saved as app.apk.
        request.setDestinationInExternalFilesDir(config.context, Environment.DIRECTORY_DOWNLOADS, uri.getLastPathSegment());
        if (config.canMediaScanner) {
            request.allowScanningByMediaScanner();
        }
        DownloadManager manager = (DownloadManager) config.context.getSystemService(Context.DOWNLOAD_SERVICE);
        // enqueue only queues the request and returns at once; the id identifies this download to
        // DownloadManager for later queries.
        long id = manager.enqueue(request);
        if (showLog) {
            Log.d("Updater", "下载 " + config.fileUrl + " id=" + id);
        }
        return id;
    }
}
