/*
 * Hides the soft keyboard of the window that holds a given view.
 */
package net.seldeno.reader.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘工具
 */
public class KeybordUtil {

    /**
     * 收起view所在窗口的软键盘
     */
    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 ask for the keyboard to be hidden without conditions.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
