/*
 * Shows a bitmap inside a CustomActionDialog whose content is the inflated view_image_share
 * layout, and passes the two button setters on to that dialog. Each setter returns this, so a
 * caller chains construction, builder(), the setters and show() in that order.
 */
package net.seldeno.reader.widght;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import net.seldeno.reader.R;

/**
 * 截图预览对话框：在CustomActionDialog中显示图片，两个按钮先关闭对话框再回调
 */
public class ImageShareLoader {
    private Context context;
    private CustomActionDialog dialog;
    private ImageView img_pic;

    public ImageShareLoader(Context context) {
        this.context = context;
    }

    /**
     * Must be called first: it creates img_pic and dialog, which every later method dereferences,
     * so skipping it throws NullPointerException.
     */
    public ImageShareLoader builder() {
        View view = View.inflate(context, R.layout.view_image_share, null);
        img_pic = (ImageView) view.findViewById(R.id.iv_share_pic);
        dialog = new CustomActionDialog(context).builder().setContentView(view);
        return this;
    }

    public ImageShareLoader setImageView(Bitmap bitmap) {
        img_pic.setImageBitmap(bitmap);
        return this;
    }

    public ImageShareLoader setNagetiveButton(String text, View.OnClickListener listener) {
        dialog.setNagetiveButton(text, listener);
        return this;
    }

    public ImageShareLoader setPositiveButton(String text, View.OnClickListener listener) {
        dialog.setPositiveButton(text, listener);
        return this;
    }

    public void show() {
        dialog.show();
    }
}
