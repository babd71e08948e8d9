/*
 * Bottom sheet dialog used in a fixed order: construct it, call builder to inflate the layout and
 * create the Dialog, chain the setters, then call show. Any setter called before builder fails,
 * because the views and the dialog are created there. addSheetItem only collects items, and show
 * turns them into rows each time it runs. Tapping a row dismisses the sheet and reports the row's
 * 1-based position. The cancel row either dismisses the sheet or hands the tap to the cancel
 * listener.
 */
package net.seldeno.reader.widght;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.seldeno.reader.R;

/**
 * 从底部弹出的选择框：标题、若干选项和取消
 */
public class ActionSheetDialog {
    private Context context;
    private Dialog dialog;
    private TextView txt_title;
    private TextView txt_cancel;
    private LinearLayout lLayout_content;
    /**
     * Kept in insertion order. An item's list position plus one is the which value passed to its
     * listener.
     */
    private List<SheetItem> sheetItemList = new ArrayList<>();
    /**
     * When set, it replaces the default dismiss on the cancel row.
     */
    private View.OnClickListener cancelListener;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_action_sheet, null);
        // 占满屏幕宽度
        view.setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels);
        txt_title = (TextView) view.findViewById(R.id.tv_sheet_title);
        txt_cancel = (TextView) view.findViewById(R.id.tv_sheet_cancel);
        lLayout_content = (LinearLayout) view.findViewById(R.id.lay_sheet_items);
        // cancelListener is read at tap time, so setCancelListener also works when called after
        // builder.
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 设置了取消监听就交给它处理，否则只关闭
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                } else {
                    dialog.dismiss();
                }
            }
        });

        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // Left-bottom gravity with zero offsets pins the sheet to the bottom edge. Together with
        // the full-screen minimum width, the sheet spans the bottom of the screen.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        return this;
    }

    public ActionSheetDialog setTitle(String title) {
        // Visibility is set only here, so without setTitle the title row looks as the layout
        // defines it.
        txt_title.setVisibility(View.VISIBLE);
        txt_title.setText(title);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * @param strItem  选项文字
     * @param color    选项颜色
     * @param listener 点击后先关闭选择框再回调，which从1开始
     */
    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener) {
        sheetItemList.add(new SheetItem(strItem, color, listener));
        return this;
    }

    /**
     * 取消按钮改为调用此监听（需要时由它自己关闭选择框）
     */
    public ActionSheetDialog setCancelListener(View.OnClickListener listener) {
        cancelListener = listener;
        return this;
    }

    /**
     * The rows are rebuilt on every show. removeAllViews keeps rows from doubling when the same
     * sheet is shown twice.
     */
    private void setSheetItems() {
        lLayout_content.removeAllViews();
        // Row height of 48dp converted to pixels. At density 2.0 this is 96 px.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                context.getResources().getDisplayMetrics());
        // The loop is 1-based so that index equals the which value, and i - 1 reads the list. With
        // three items the listeners receive 1, 2 and 3.
        for (int i = 1; i <= sheetItemList.size(); i++) {
            final int index = i;
            final SheetItem sheetItem = sheetItemList.get(i - 1);
            // A 1-pixel divider goes before every row except the first, so n items give n - 1
            // lines.
            if (i > 1) {
                View line = new View(context);
                line.setBackgroundResource(R.color.divider);
                lLayout_content.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            TextView textView = new TextView(context);
            textView.setText(sheetItem.name);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundResource(R.drawable.rec_bg_press);
            textView.setTextColor(ContextCompat.getColor(context,
                    sheetItem.color == SheetItemColor.Red ? R.color.sheet_red : R.color.sheet_blue));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet is dismissed first, so it is already closing when the item
                    // listener runs.
                    dialog.dismiss();
                    sheetItem.itemClickListener.onClick(index);
                }
            });
            lLayout_content.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
    }

    /**
     * setSheetItems must run before dialog.show so the rows exist when the sheet appears.
     */
    public void show() {
        setSheetItems();
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    /**
     * Holder for one row's text, color and click listener.
     */
    private static class SheetItem {
        String name;
        OnSheetItemClickListener itemClickListener;
        SheetItemColor color;

        SheetItem(String name, SheetItemColor color, OnSheetItemClickListener itemClickListener) {
            this.name = name;
            this.color = color;
            this.itemClickListener = itemClickListener;
        }
    }

    public enum SheetItemColor {
        Blue, Red
    }
}
