/*
 * Shows an update prompt that cannot be cancelled and has only an update button. A tap starts the
 * download behind a blocking progress dialog. Success opens the installer, and failure offers a
 * retry that starts the same download again. The prompt is kept in a static field so that one
 * screen gets a single prompt.
 */
package com.solnevia.xuesitang.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.hjq.toast.ToastUtils;
import com.solnevia.libs.net.HttpRequest;
import com.solnevia.libs.net.ResultListener;
import com.solnevia.libs.net.ResultSupport;
import com.solnevia.libs.net.error.NetError;

import java.io.File;

/**
 * In-app upgrade: asks the user to update to the newer version, downloads the APK from its URL
 * into the app's cache and hands it to the system installer. The prompt can't be dismissed.
 */
public final class AppInnerDownLoder {

    /**
     * The MIME type that makes the system hand the file to its package installer.
     */
    public static final String APK_MIME = "application/vnd.android.package-archive";

    // The prompt on screen; a screen that asks again while its prompt shows gets no second one.
    private static AlertDialog updateDialog;

    private AppInnerDownLoder() {
    }

    public static void forceUpdate(final Activity activity, String versionName, final String downloadUrl, String releaseNotes) {
        // A finishing screen cannot show a dialog, so it gets none.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The check only holds for the same screen; another activity gets its own prompt,
        // replacing the reference.
        if (updateDialog != null && updateDialog.isShowing() && updateDialog.getOwnerActivity() == activity) {
            return;
        }
        updateDialog = new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle("发现新版本 " + versionName)
                .setMessage(releaseNotes == null ? "" : releaseNotes)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        downloadApk(activity, downloadUrl);
                    }
                })
                .show();
        // The owner is recorded so the duplicate check above can compare screens.
        updateDialog.setOwnerActivity(activity);
    }

    private static void downloadApk(final Activity activity, final String downloadUrl) {
        final ProgressDialog progress = new ProgressDialog(activity);
        progress.setCancelable(false);
        progress.setMessage("正在下载更新...");
        progress.show();
        // The download goes to apk/update.apk under the cache directory, so each download writes
        // to the same path.
        final File apk = new File(new File(activity.getCacheDir(), "apk"), "update.apk");
        HttpRequest.downloadFile(activity, downloadUrl, apk.getAbsolutePath(), new ResultListener() {
            @Override
            public void onError(NetError error) {
                progress.dismiss();
                ToastUtils.show("下载失败，请稍后重试");
                // The toast is shown even when the screen is finishing, but the retry dialog only
                // appears while it is still alive.
                if (activity.isFinishing()) {
                    return;
                }
                new AlertDialog.Builder(activity)
                        .setCancelable(false)
                        .setMessage("下载失败，请稍后重试")
                        .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // A retry runs the whole download again, with a new progress
                                // dialog.
                                downloadApk(activity, downloadUrl);
                            }
                        })
                        .show();
            }

            @Override
            public void onSuccess(ResultSupport result) {
                progress.dismiss();
                installApk(activity, apk);
            }
        });
    }

    /** Opens the system installer on the downloaded file. */
    public static void installApk(Activity activity, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, APK_MIME);
        activity.startActivity(intent);
    }
}
