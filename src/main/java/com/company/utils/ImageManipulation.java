/*
 * Draws a filled circle first, then draws the scaled source with SRC_IN, so only the source pixels
 * inside the circle remain and the corners stay transparent.
 */
package com.company.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public class ImageManipulation {

    /**
     * Scales source to size x size and cuts it to a circle.
     */
    public static Bitmap createCircleImage(Bitmap source, int size) {
        Bitmap target = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The center and radius are both size / 2; for size 100 the circle spans 0 to 100 on each
        // axis.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(Bitmap.createScaledBitmap(source, size, size, true), 0, 0, paint);
        return target;
    }
}
