/*
 * Dialog wrapper with an optional title, a replaceable content area, and optional negative and
 * positive buttons. Call builder first, then chain the setters, then call show. builder inflates
 * the layout and creates the Dialog, so every other method needs it to have run. Each button
 * closes the dialog before calling its own listener.
 */
package net.seldeno.reader.widght;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zhy.autolayout.utils.AutoUtils;

import net.seldeno.reader.R;

/**
 * 自定义对话框：标题、内容View、取消/确定按钮。按钮先关闭对话框，再调用它的监听
 */
public class CustomActionDialog {
    private Context mContext;
    private Dialog mDialog;
    private TextView mTxtTitle;
    private FrameLayout mContent;
    private Button mBtnNeg;
    private Button mBtnPos;

    public CustomActionDialog(Context context) {
        mContext = context;
    }

    public CustomActionDialog builder() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_custom_action_dialog, null);
        // The inflated tree is passed through AutoUtils.autoSize before any views are looked up or
        // the tree is attached.
        AutoUtils.autoSize(view);
        mTxtTitle = (TextView) view.findViewById(R.id.txt_title);
        mContent = (FrameLayout) view.findViewById(R.id.fl_content);
        mBtnNeg = (Button) view.findViewById(R.id.btn_neg);
        mBtnPos = (Button) view.findViewById(R.id.btn_pos);

        mDialog = new Dialog(mContext, R.style.AlertDialogStyle);
        mDialog.setContentView(view);
        return this;
    }

    public CustomActionDialog setTitle(String title) {
        mTxtTitle.setText(title);
        mTxtTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public CustomActionDialog setContentView(View view) {
        // Earlier content is removed first, so calling this again replaces the view rather than
        // stacking another one.
        mContent.removeAllViews();
        mContent.addView(view);
        return this;
    }

    public CustomActionDialog setNagetiveButton(String text, View.OnClickListener listener) {
        setButton(mBtnNeg, text, listener);
        return this;
    }

    public CustomActionDialog setPositiveButton(String text, View.OnClickListener listener) {
        setButton(mBtnPos, text, listener);
        return this;
    }

    /**
     * The cancel listener fires on back press or an outside touch. It does not fire for the
     * buttons, because they use dismiss.
     */
    public CustomActionDialog setCancleLinstenr(DialogInterface.OnCancelListener listener) {
        mDialog.setOnCancelListener(listener);
        return this;
    }

    private void setButton(Button button, String text, final View.OnClickListener listener) {
        button.setText(text);
        // A button becomes visible only once it is configured, so an unset button keeps the
        // visibility the layout gives it.
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener check, so a null listener gives a
                // button that only closes the dialog.
                mDialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
