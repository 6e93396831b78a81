/*
 * Shrinks an image file and rewrites it as a JPEG at another path, then returns that new absolute
 * path, or returns null when any step throws. It reads the file twice: first only for its
 * dimensions, then for pixels at a power-of-two scale chosen from those dimensions.
 */
package com.app.mmbod.laundrymm.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class CompressImage {
    public static String saveBitmapToFile(File file, String newpath) {
        int inSampleSize = 6;
        int requiredSize = 75;
        String newAvatar = null;
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            // Only the bounds are decoded in this pass, so outWidth and outHeight get filled
            // without allocating any pixels.
            o.inJustDecodeBounds = true;
            o.inSampleSize = inSampleSize;

            FileInputStream inputStream = new FileInputStream(file);
            BitmapFactory.decodeStream(inputStream, null, o);
            inputStream.close();

            int scale = 1;
            // Doubles the scale while halving again would keep both sides at least 75 pixels. For
            // a 1200 by 900 image the scale goes 1, 2, 4, 8 and stops because 900/8/2 is 56, so
            // the decoded bitmap is about 150 by 112.
            while (o.outWidth / scale / 2 >= requiredSize
                    && o.outHeight / scale / 2 >= requiredSize) {
                scale *= 2;
            }

            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            // A new stream is opened because the bounds pass has already consumed and closed the
            // first one.
            inputStream = new FileInputStream(file);

            Bitmap selectedBitmap = BitmapFactory.decodeStream(inputStream, null, o2);
            inputStream.close();

            File newImage = new File(newpath);

            FileOutputStream outputStream = new FileOutputStream(newImage);
            // Quality 100 keeps the JPEG detail, so the smaller file comes from the downsampled
            // dimensions, not from stronger compression.
            selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.close();
            newAvatar = newImage.getAbsolutePath();
        } catch (Exception e) {
        }
        return newAvatar;
    }
}
