/*
 * Keeps the message and image resource passed to the constructor and binds them to the
 * dialog_read_progress views in onCreate, which Dialog runs before it is first shown.
 */
package net.seldeno.reader.widght;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import net.seldeno.reader.R;

/**
 * 读板时显示的对话框：一张图片和一行提示
 */
public class ReadProgressDialog extends Dialog {

    private String mMessage;
    private int mDrawableRes;

    public ReadProgressDialog(Context context, String message, int drawableRes, int themeRes) {
        super(context, themeRes);
        mMessage = message;
        mDrawableRes = drawableRes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_read_progress);
        ImageView imageView = (ImageView) findViewById(R.id.read_progress_image);
        TextView textView = (TextView) findViewById(R.id.read_progress_message);
        // The fields are read only here and have no setters, so the image and text are fixed once
        // the dialog is created.
        imageView.setImageResource(mDrawableRes);
        textView.setText(mMessage);
    }
}
