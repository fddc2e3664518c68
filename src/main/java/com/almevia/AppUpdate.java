/*
 * Shows an update dialog and carries out the chosen update. Type "apk" downloads the package on a
 * new thread into the app's files directory, then opens the installer; any other type opens the
 * url with ACTION_VIEW. Network work stays off the main thread. Every callback result is delivered
 * on the main thread, either from a dialog click or through runOnUiThread.
 */
package com.almevia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.almevia.adapter.MyCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 版本更新：提示玩家更新；"apk" 下载安装包后打开安装界面，"web" 和其他类型在浏览器中打开地址。
 * force 1 makes the prompt one that can't be put off. The callback, if any, hears "cancel",
 * "fail" or "start" (the installer or browser was opened).
 */
public class AppUpdate {
    private static final String TAG = "AppUpdate";
    private final Activity activity;

    public AppUpdate(Activity activity) {
        this.activity = activity;
    }

    //上次更新下载的安装包
    private File downloadFile() {
        File dir = activity.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage isn't available, hence the internal
        // fallback; download and delDownloadFile both use this one path, so the delete removes
        // what the download wrote.
        return new File(dir != null ? dir : activity.getFilesDir(), "update.apk");
    }

    //删除上次更新下载的安装包
    public void delDownloadFile() {
        File file = downloadFile();
        // A missing file is fine; only a failed delete of an existing file is logged.
        if (file.exists() && !file.delete()) {
            Log.w(TAG, "could not delete " + file);
        }
    }

    public void callUpdate(final String url, final String type, String message, int force, final MyCallback callback) {
        // With force 1 the dialog is not cancelable, so back and outside taps can't close it; when
        // it is cancelable, such a close gives no callback, and only the "稍后" button reports
        // "cancel".
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("版本更新")
                .setMessage(message != null ? message : "发现新版本，请更新后继续游戏。")
                .setCancelable(force != 1)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if ("apk".equals(type)) {
                            download(url, callback);
                        } else {
                            // Any type other than "apk", null included, comes here with no MIME
                            // type, so the system picks an app for the url.
                            open(Uri.parse(url), null, callback);
                        }
                    }
                });
        if (force != 1) {
            builder.setNegativeButton("稍后", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    tell(callback, "cancel");
                }
            });
        }
        builder.show();
    }

    private void download(final String url, final MyCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = downloadFile();
                // try-with-resources closes both streams on every path; a package left by an
                // earlier update is overwritten.
                try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "download failed: " + e);
                    // Removes the partial package, so a later install never picks up a truncated
                    // file.
                    file.delete();
                    // Hops to the main thread, so the callback hears "fail" on the same thread as
                    // the other results.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tell(callback, "fail");
                        }
                    });
                    // Without this return, the installer would be opened after a failed download.
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        open(Uri.fromFile(file), "application/vnd.android.package-archive", callback);
                    }
                });
            }
        }).start();
    }

    private void open(Uri uri, String mimeType, MyCallback callback) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType);
        // NEW_TASK lets the viewer start in its own task; the read grant lets the opened app read
        // the package.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
            // "start" only means the installer or browser opened, not that the update was
            // installed.
            tell(callback, "start");
        } catch (Exception e) {
            // Reached when no app handles the uri or type; reported as "fail".
            Log.e(TAG, "no app for " + uri + ": " + e);
            tell(callback, "fail");
        }
    }

    private static void tell(MyCallback callback, String result) {
        if (callback != null) {
            callback.onCallback(result);
        }
    }
}
