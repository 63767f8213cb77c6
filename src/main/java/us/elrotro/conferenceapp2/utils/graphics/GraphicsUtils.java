/*
 * Builds drawables for colour effects: one paints an image in a single colour and clips it to a
 * mask's shape, the other tints a drawable.
 */
package us.elrotro.conferenceapp2.utils.graphics;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;

public class GraphicsUtils {

    /**
     * The image painted in the colour and cut to the mask's shape.
     */
    public static Drawable maskingImageDrawable(Resources resources, int maskId, int imageId, int color) {
        Bitmap mask = BitmapFactory.decodeResource(resources, maskId);
        Bitmap image = BitmapFactory.decodeResource(resources, imageId);
        // The result takes the mask's size and the image is drawn at the top-left corner, so any
        // part of the image outside the mask's bounds is cut off.
        Bitmap result = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // SRC_IN keeps the image's alpha but gives every drawn pixel the single given colour.
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(image, 0, 0, paint);
        paint = new Paint();
        // DST_IN keeps the coloured image only where the mask is opaque, scaled by the mask's
        // alpha, which gives the mask's outline.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(mask, 0, 0, paint);
        return new BitmapDrawable(resources, result);
    }

    /**
     * A tinted copy, leaving other users of the same drawable resource as they are.
     */
    public static Drawable setTint(Drawable drawable, int color) {
        Drawable tinted = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(tinted, color);
        return tinted;
    }
}
