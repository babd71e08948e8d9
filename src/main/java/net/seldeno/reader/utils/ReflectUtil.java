/*
 * Draws a faded, upside-down copy of the bottom of a bitmap beneath it, with a transparent gap in
 * between, and returns the combined bitmap. The passed-in bitmap is recycled, so callers must not
 * use it afterwards.
 */
package net.seldeno.reader.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

public class ReflectUtil {
    public static Bitmap createReflection(Bitmap original, float REFLECTION_HEIGHT_PERCENTAGE, int REFLECTION_GAP) {
        // For a 200-pixel-tall image with a percentage of 0.5 and a gap of 4, the reflection is
        // 100 rows and the result is 200 + 100 + 4 = 304 rows. The percentage must keep this above
        // zero and no more than the height, or createBitmap throws.
        final int reflectionHeight = (int)(original.getHeight()*REFLECTION_HEIGHT_PERCENTAGE);
        final Bitmap bitmapWithReflection = Bitmap.createBitmap(
                original.getWidth(), original.getHeight()+ reflectionHeight + REFLECTION_GAP, 
                Bitmap.Config.ARGB_8888);

        final Canvas canvas = new Canvas(bitmapWithReflection);
        canvas.drawBitmap(original, 0, 0, null);

        final Paint gapPaint = new Paint();
        gapPaint.setARGB(0x00, 0xFF, 0xFF, 0xFF);
        canvas.drawRect(0, original.getHeight(), original.getWidth(), original.getHeight() + REFLECTION_GAP, gapPaint);

        final Matrix matrix = new Matrix();
        // Scaling Y by -1 turns the copied strip upside down, so the row nearest the image's
        // bottom edge sits at the top of the reflection.
        matrix.preScale(1.0f, -1.0f);
        final Bitmap reflection = Bitmap.createBitmap( original,
                0, original.getHeight()- reflectionHeight,
                original.getWidth(), reflectionHeight,
                matrix, false);
        canvas.drawBitmap(reflection, 0, original.getHeight() + REFLECTION_GAP, null);

        final Paint reflectionPaint = new Paint();
        reflectionPaint.setShader(new LinearGradient(0, original.getHeight(), 0, original.getHeight()+ reflectionHeight + REFLECTION_GAP,
                0x70FFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP));
        // DST_IN keeps what is already drawn and multiplies it by the gradient's alpha. This fades
        // the reflection from alpha 0x70 down to nothing without adding colour.
        reflectionPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawRect(0, original.getHeight(), original.getWidth(), bitmapWithReflection.getHeight() + REFLECTION_GAP, reflectionPaint);

        original.recycle();
        return bitmapWithReflection;
    }
}
