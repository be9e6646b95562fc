/*
 * Makes a smaller copy of a picture: decodes it scaled through UtilDealImg, writes it as JPEG at
 * quality 80 to destPath, and returns the same bitmap for display.
 */
package com.ixrelin.cyz.takephoto;

import android.graphics.Bitmap;

import com.ixrelin.cyz.photo.UtilDealImg;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩
 */
public class ImageUtil {
    /**
     * 把srcPath的图片缩小、压缩成JPEG写到destPath（必要时先建目录dirPath）；返回缩小后的图片，读不出时返回null
     */
    public static Bitmap getimage(String srcPath, String destPath, String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        Bitmap bitmap = UtilDealImg.UtilDealImg(srcPath);
        if (bitmap == null) {
            return null;
        }
        try {
            FileOutputStream out = new FileOutputStream(destPath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
