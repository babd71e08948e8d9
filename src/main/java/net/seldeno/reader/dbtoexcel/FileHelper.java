/*
 * Static helpers for exported files: find a file's MIME type from its extension, open the file in
 * a viewer app, get its parent folder, and delete a file or a whole folder tree. opFiles uses
 * getMimeType for the intent type, and ShareUtil uses getMimeType the same way.
 */
package net.seldeno.reader.dbtoexcel;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * 导出文件的打开、路径和删除
 */
public class FileHelper {

    /**
     * 用能打开该类型的应用查看文件
     */
    public static void opFiles(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because the context may not be an activity, for example a service or
        // the application, and starting an activity from such a context requires it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(path)), getMimeType(path));
        context.startActivity(intent);
    }

    /**
     * 文件的MIME类型，按扩展名查（如 .xls -> application/vnd.ms-excel）
     */
    public static String getMimeType(String path) {
        String name = new File(path).getName();
        // With no dot, lastIndexOf gives -1, so the whole file name becomes the extension.
        // "Report.XLS" gives "xls". For an unknown extension MimeTypeMap returns null.
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US);
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    /**
     * 文件所在的文件夹（末尾不带分隔符）
     */
    public static String getPathFromFilepath(String filepath) {
        // Returns null when the path has no parent part, such as a bare file name.
        return new File(filepath).getParent();
    }

    /**
     * 删除文件，或文件夹及其中的一切
     */
    public static void deleteFile(File file) {
        // Children are deleted first because a folder can only be removed once it is empty.
        // listFiles may return null on an I/O error, and then the loop is skipped.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        file.delete();
    }
}
