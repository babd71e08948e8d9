package net.seldeno.reader.widght;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import net.seldeno.reader.R;

/**
 * 截图预览对话框：显示图片，两个按钮先关闭对话框再回调
 */
public class ImageShareLoader {
    private Context context;
    private Dialog dialog;
    private ImageView img_pic;
    private Button btn_neg;
    private Button btn_pos;

    public ImageShareLoader(Context context) {
        this.context = context;
    }

    public ImageShareLoader builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_image_share, null);
        img_pic = (ImageView) view.findViewById(R.id.iv_share_pic);
        btn_neg = (Button) view.findViewById(R.id.btn_share_neg);
        btn_pos = (Button) view.findViewById(R.id.btn_share_pos);
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        setNagetiveButton(context.getString(R.string.cancel), null);
        setPositiveButton(context.getString(R.string.share_pic), null);
        return this;
    }

    public ImageShareLoader setImageView(Bitmap bitmap) {
        img_pic.setImageBitmap(bitmap);
        return this;
    }

    public ImageShareLoader setNagetiveButton(String text, View.OnClickListener listener) {
        setButton(btn_neg, text, listener);
        return this;
    }

    public ImageShareLoader setPositiveButton(String text, View.OnClickListener listener) {
        setButton(btn_pos, text, listener);
        return this;
    }

    private void setButton(Button button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    public void show() {
        dialog.show();
    }
}
