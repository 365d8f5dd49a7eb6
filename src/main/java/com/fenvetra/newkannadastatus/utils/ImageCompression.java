/*
 * Shrinks images in two ways: getThumbnail decodes a content Uri at a reduced power-of-two sample
 * size, and compressFile re-encodes a file as a small JPEG over itself. Both methods read the
 * image twice. The first pass uses inJustDecodeBounds to learn only the dimensions. The second
 * pass uses an inSampleSize derived from those dimensions, so a fresh stream is opened for it.
 */
package com.fenvetra.newkannadastatus.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageCompression {

    public static Bitmap getThumbnail(Uri uri, Context context) throws IOException {
        InputStream input = context.getContentResolver().openInputStream(uri);

        BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
        onlyBoundsOptions.inJustDecodeBounds = true;
        onlyBoundsOptions.inDither = true;//optional
        onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;//optional
        BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
        input.close();

        // A size of -1 means the stream could not be decoded as an image, so there is no thumbnail
        // to return.
        if ((onlyBoundsOptions.outWidth == -1) || (onlyBoundsOptions.outHeight == -1)) {
            return null;
        }
        int originalSize = (onlyBoundsOptions.outHeight > onlyBoundsOptions.outWidth) ? onlyBoundsOptions.outHeight : onlyBoundsOptions.outWidth;
        // The division is integer division done before widening: a longest side of 1200 gives 1200
        // / 500 = 2, so the ratio is 2.0, and sides up to 500 keep a ratio of 1.0.
        double ratio = (originalSize > 500) ? (originalSize / 500) : 1.0;

        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inSampleSize = getPowerOfTwoForSampleRatio(ratio);
        bitmapOptions.inDither = true; //optional
        bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        input = context.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
        input.close();
        return bitmap;
    }
    /**
     * Rounds the ratio down to a power of two, as inSampleSize expects: 3.0 gives 2, 5.0 gives 4,
     * and anything below 1 gives highestOneBit(0) = 0, which is mapped to 1.
     */
    private static int getPowerOfTwoForSampleRatio(double ratio) {
        int k = Integer.highestOneBit((int) Math.floor(ratio));
        if (k == 0) return 1;
        else return k;
    }

    public static File compressFile(File f, Context context) {
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            o.inSampleSize = 6;
            FileInputStream inputStream = new FileInputStream(f);
            BitmapFactory.decodeStream(inputStream, null, o);
            inputStream.close();

            final int REQUIRED_SIZE = 75;

            // Doubles the scale while halving both sides would still leave at least 75 px; for
            // example, 1000x800 stops at 8 and decodes to about 125x100.
            int scale = 1;
            while (o.outWidth / scale / 2 >= REQUIRED_SIZE && o.outHeight / scale / 2 >= REQUIRED_SIZE) {
                scale *= 2;
            }
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            inputStream = new FileInputStream(f);

            Bitmap selectedBitmap = BitmapFactory.decodeStream(inputStream, null, o2);
            inputStream.close();
            // The result overwrites the source file in place; any failure returns null. A file
            // that does not decode is left as it was.
            if (selectedBitmap == null) return null;
            f.createNewFile();
            FileOutputStream outputStream = new FileOutputStream(f);

            selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 50, outputStream);
            outputStream.close();
            return f;
        } catch (Exception e) {
            return null;
        }
    }

}
