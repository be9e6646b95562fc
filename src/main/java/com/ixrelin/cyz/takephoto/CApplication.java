/*
 * Keeps a static reference to the running Application, set in onCreate, and offers storage
 * helpers: a mounted-external-storage check and a byte count of the data partition. getInstance
 * returns null until onCreate has run, and the two path fields are shared static strings with
 * empty defaults.
 */
package com.ixrelin.cyz.takephoto;

import android.app.Application;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class CApplication extends Application {
    public static CApplication instance;
    public static String shearimagepath = "";// 裁剪图片路径
    public static String photographpath = "";// 拍照图片路径

    public static CApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CApplication.instance = this;
    }

    /*************************************** SD卡工具 ****************************************/
    /**
     * SD卡是否存在
     */
    public boolean existSDcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }


    /**
     * 获得ROM内存大小
     */
    @SuppressWarnings("deprecation")
    private long getDataDirectorySize() {
        long countStorageSize;
        File tmpFile = Environment.getDataDirectory();
        if (tmpFile == null) {
            countStorageSize = 0;
        } else {
            String strDataDirectoryPath = tmpFile.getPath();
            StatFs localStatFs = new StatFs(strDataDirectoryPath);
            // Casting to long before multiplying avoids int overflow: 4096-byte blocks times
            // 1,000,000 blocks is 4,096,000,000, past the int limit.
            countStorageSize = (long) localStatFs.getBlockSize() * localStatFs.getBlockCount();
        }

        return countStorageSize;
    }
}
