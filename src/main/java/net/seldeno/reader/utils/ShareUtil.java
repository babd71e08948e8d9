/*
 * Builds an ACTION_SEND intent that carries one file as a stream, then shows the system chooser so
 * the user picks the receiving app. shareImg sets the type to any image. shareMsg takes the type
 * from the file extension through FileHelper.getMimeType. Both go through share.
 */
package net.seldeno.reader.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import net.seldeno.reader.dbtoexcel.FileHelper;

/**
 * 系统分享：把文件交给用户选中的应用
 */
public class ShareUtil {

    /**
     * 分享图片
     */
    public static void shareImg(String chooserTitle, String subject, String text, String filePath, Context context) {
        share(chooserTitle, subject, text, filePath, "image/*", context);
    }

    /**
     * 分享文件（如导出的.xls），类型按文件扩展名
     */
    public static void shareMsg(String chooserTitle, String subject, String text, String filePath, Context context) {
        // For an unknown extension getMimeType returns null, and that null becomes the intent
        // type.
        share(chooserTitle, subject, text, filePath, FileHelper.getMimeType(filePath), context);
    }

    private static void share(String chooserTitle, String subject, String text, String filePath, String type, Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
        // 主题和文字只在有的时候才带上
        if (subject != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        if (text != null) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        // Wrapping the intent in a chooser shows the app picker every time instead of using a
        // default app, with chooserTitle as its heading.
        context.startActivity(Intent.createChooser(intent, chooserTitle));
    }
}
