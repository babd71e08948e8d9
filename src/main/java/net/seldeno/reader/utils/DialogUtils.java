/*
 * Shows a short toast with the text of a string resource id. UpdateService uses it for download
 * messages.
 */
package net.seldeno.reader.utils;

import android.content.Context;
import android.widget.Toast;

public class DialogUtils {

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
