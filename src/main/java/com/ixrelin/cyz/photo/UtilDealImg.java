/*
 * Gives the rest of the app one entry point for decoding a local picture scaled to MAX_SIZE,
 * delegating to DmoUtil.resizeImage.
 */
package com.ixrelin.cyz.photo;

import android.graphics.Bitmap;

import org.zalmevia.android.DmoUtil;

/**
 * 读取本地图片，按比例缩小后返回，用于显示和上传
 */
public class UtilDealImg {
    /** 缩小后宽和高都不超过这个像素数 */
    private static final int MAX_SIZE = 800;

    /**
     * filePath是普通文件路径（不带file://）；读不出时返回null
     */
    public static Bitmap UtilDealImg(String filePath) {
        return DmoUtil.resizeImage(filePath, MAX_SIZE);
    }
}
