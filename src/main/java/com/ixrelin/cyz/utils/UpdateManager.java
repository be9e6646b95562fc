/*
 * Runs a three-step update flow. checkUpdate fetches the version file through API.getVersionXML
 * and compares its number with this package's versionCode. If the remote version is newer,
 * showNotice asks the user, and confirming starts download, which fetches the file with
 * HttpAsyncTask and then opens it with the package installer. Each step stops quietly when its
 * input is missing.
 */
package com.ixrelin.cyz.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.ixrelin.cyz.API;
import com.ixrelin.cyz.R;

import java.io.ByteArrayInputStream;
import java.io.File;

import org.zalmevia.android.DmoUtil;
import org.zalmevia.android.MsgboxCallback;
import org.zalmevia.android.util.HttpAsyncTask;
import org.zalmevia.android.util.HttpCallback;
import org.zalmevia.android.util.Line;
import org.zalmevia.android.util.Util;
import org.zalmevia.android.util.Validator;

/**
 * 版本更新：读取服务器上的版本文件，版本号比本应用的versionCode新时询问用户，并下载新版本到SD卡。
 */
public class UpdateManager {
    private Context mContext;

    public UpdateManager(Context context) {
        this.mContext = context;
    }

    /**
     * An empty or unreadable reply, or no newer version, does nothing.
     */
    public void checkUpdate() {
        API.getVersionXML(mContext, new Line<String, Object>(), new HttpCallback() {
            @Override
            public void onResult(String result) {
                if (Validator.isEmpty(result)) return;
                Line<String, String> version = null;
                try {
                    // The reply text is turned back into a UTF-8 byte stream because readXML takes
                    // a stream, and a parse failure leaves version null.
                    version = ParseVersionXml.readXML(new ByteArrayInputStream(result.getBytes("UTF-8")));
                } catch (Exception e) {
                }
                // An unreadable version becomes 0 and never triggers a notice. For example, remote
                // "12" against versionCode 11 shows the notice, while "abc" gives 0 and does not.
                if (version != null && getVersion(version.get("version")) > getVersionCode()) {
                    showNotice(version.get("name"), version.get("url"));
                }
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }

    private int getVersion(String version) {
        try {
            // trim accepts padded text such as " 12 ", and a null version throws and is returned
            // as 0.
            return Integer.parseInt(version.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private int getVersionCode() {
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private void showNotice(String name, final String url) {
        // update_notice is a format string filled with the version name.
        DmoUtil.confirm(mContext, mContext.getString(R.string.update_notice, name), new MsgboxCallback() {
            @Override
            public void onOK() {
                download(url);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Downloads the file into the SD card's download folder, then opens it for installation.
     */
    private void download(String url) {
        if (!DmoUtil.hasSDCard()) return;
        final File dir = new File(DmoUtil.getSDCardPath() + "/download/");
        dir.mkdirs();
        // The same name Util.getFilename derives from the URL is passed to the task and used again
        // in onResult to find the file.
        final String filename = Util.getFilename(url);
        new HttpAsyncTask(mContext, new HttpCallback() {
            @Override
            public void onResult(String result) {
                File apk = new File(dir, filename);
                // The result string is ignored, and only the file's existence decides success, so
                // a failed download shows nothing.
                if (apk.exists()) {
                    DmoUtil.msgbox(mContext, mContext.getString(R.string.update_done));
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                    // This flag is required because mContext may not be an Activity, and starting
                    // an activity from a non-Activity context needs a new task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            }

            @Override
            public void onProgress(int progress) {
            }
        }).execute(url, "{}", "download", dir.getPath(), filename);
    }
}
