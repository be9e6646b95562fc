/*
 * Writes bitmaps as JPEG files under SDPATH and records the last target in the static path field,
 * which callers read after saveBitmap returns.
 */
package com.ixrelin.cyz.photo;

import android.graphics.Bitmap;

import java.io.File;

import org.zalmevia.android.DmoUtil;

/**
 * 把图片存到本地目录
 */
public class FileUtils {
    /** 图片存放目录 */
    public static final String SDPATH = DmoUtil.getSDCardPath() + "/tdc/photo/";
    /** 最近一次saveBitmap写入（或要写入）的文件路径 */
    public static String path;

    /**
     * 以JPEG存为SDPATH下的name.jpg，并把路径记在path里；bm为null时只设path，不写文件
     */
    public static void saveBitmap(Bitmap bm, String name) {
        File dir = new File(SDPATH);
        if (!dir.exists()) {
            // The directory is created on every call, even when bm is null, so later writes into
            // SDPATH find it in place.
            dir.mkdirs();
        }
        File file = new File(dir, name + ".jpg");
        path = file.getAbsolutePath();
        if (bm != null) {
            DmoUtil.saveImage(bm, path);
        }
    }

    public static boolean fileIsExists(String path) {
        // A null path counts as missing instead of throwing.
        return path != null && new File(path).exists();
    }
}
