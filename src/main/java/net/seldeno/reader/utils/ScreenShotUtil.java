/*
 * Captures an activity's window as a bitmap, cropping off the status bar and optionally a title
 * bar, and can write the capture to a JPEG file. Both shoot methods follow the same flow: return
 * on a null path, create missing parent directories, capture, compress at quality 100, then close
 * the stream and recycle the bitmap in finally. They differ only in which take method they call.
 * The capture reads the decor view's drawing cache, so the window must already be laid out.
 */
package net.seldeno.reader.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

import com.zhy.autolayout.utils.AutoUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenShotUtil {
    public static void shoot(Activity activity, File filePath) {
        // A null path is ignored silently, and nothing is created or reported.
        if (filePath == null) {
            return;
        }
        if (!filePath.getParentFile().exists()) {
            filePath.getParentFile().mkdirs();
        }
        FileOutputStream fos = null;
        Bitmap bitmap = null;
        try {
            // The capture sits inside the try after the open, so if the file cannot be opened the
            // stack trace is printed and no capture is taken.
            fos = new FileOutputStream(filePath);
            if (null != fos) {
                bitmap = takeScreenShot(activity);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            // Flushing and closing happen in finally, so the file handle is released even when
            // compress throws. Recycling frees the bitmap's pixels once they have been written.
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }
    public static void shootWithNoTitle(Activity activity, File filePath) {
        if (filePath == null) {
            return;
        }
        if (!filePath.getParentFile().exists()) {
            filePath.getParentFile().mkdirs();
        }
        FileOutputStream fos = null;
        Bitmap bitmap = null;
        try {
            fos = new FileOutputStream(filePath);
            if (null != fos) {
                bitmap = takeScreenShotWithNoTitle(activity);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }

    /**
     * 获取带tab和title的activity的截屏
     *
     * @param activity
     * @return
     */
    public static Bitmap takeScreenShot(Activity activity) {
        View view = activity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bmp = view.getDrawingCache();

        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top of the visible frame equals the status bar's height, and that many rows are cut
        // off the capture.
        int statusBarHeight = frame.top;
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        int height = activity.getWindowManager().getDefaultDisplay().getHeight();
        int titleHeight = 0;
        Bitmap bp = null;
        // With titleHeight at 0, only the status bar is removed. On a 1080x1920 display with a
        // 72-pixel status bar, the result is 1080x1848, cut from y = 72.
        bp = Bitmap.createBitmap(bmp, 0, statusBarHeight + titleHeight, width, height - statusBarHeight - titleHeight);
        view.destroyDrawingCache();
        if (null != bmp) bmp.recycle();
        return bp;
    }

    /**
     * 只获取带tab的activity的截屏
     *
     * @param activity
     * @return
     */
    public static Bitmap takeScreenShotWithNoTitle(Activity activity) {
        View view = activity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bmp = view.getDrawingCache();

        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        int height = activity.getWindowManager().getDefaultDisplay().getHeight();
        // Besides the status bar, this also removes a title bar whose height is 58 design units
        // scaled to the screen by AutoUtils. The result is therefore that much shorter than the
        // one from takeScreenShot.
        int titleHeight = AutoUtils.getPercentHeightSize(58);
        Bitmap bp = null;
        bp = Bitmap.createBitmap(bmp, 0, statusBarHeight + titleHeight, width, height - statusBarHeight - titleHeight);
        view.destroyDrawingCache();
        if (null != bmp) bmp.recycle();
        return bp;
    }

}
