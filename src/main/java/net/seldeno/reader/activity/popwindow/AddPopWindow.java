/*
 * Builds a drop-down popup with two actions on the current Activity. The picture row asks for
 * confirmation, then a worker thread saves a screenshot to a timestamped JPEG and decodes it into
 * bitmap; the export row has a worker thread call exportOd for theID and record the .xls path.
 * Each worker posts code 1 or 2 to MHandler, which opens the image share dialog or the file dialog
 * and then hides the progress HUD. The fields filePath, bitmap, filename, filename_xls and
 * filename_xlschange are shared between the workers and those dialogs, so the dialogs act on
 * whatever the last worker wrote.
 */
package net.seldeno.reader.activity.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.zhy.autolayout.utils.AutoUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import net.seldeno.reader.R;
import net.seldeno.reader.dbtoexcel.ExportDataToExcle;
import net.seldeno.reader.dbtoexcel.FileHelper;
import net.seldeno.reader.utils.KeybordUtil;
import net.seldeno.reader.utils.ScreenShotUtil;
import net.seldeno.reader.utils.ShareUtil;
import net.seldeno.reader.widght.ActionSheetDialog;
import net.seldeno.reader.widght.CustomActionDialog;
import net.seldeno.reader.widght.ImageShareLoader;

/**
 * Description：使用PopupWindow  创建一个窗口展示逻辑
 */

public class AddPopWindow extends PopupWindow {
    /**
     * Kept for the HUD and the dialogs that MHandler opens later, long after the constructor has
     * returned.
     */
    private Context mContext = null;
    private KProgressHUD mHUD = null;
    /**
     * Path of the latest screenshot JPEG; showSharePic shares this file, not the bitmap.
     */
    private String filePath = "";
    private Bitmap bitmap = null;
    private String filename = "";
    /**
     * Base name of the current export, without folder or .xls; the rename button compares the
     * edited text against it.
     */
    private String filename_xls = "";
    /**
     * Latest text in the name field, updated on every keystroke and used by rename.
     */
    private String filename_xlschange = "";
    /**
     * Created during construction on the UI thread that builds the popup, so messages from the
     * workers are handled on that thread.
     */
    private Handler mHandler = new MHandler(this);

    public AddPopWindow(final Activity context, final ArrayList<Float> listAllRe, final int
            theID) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context
                .LAYOUT_INFLATER_SERVICE);
        View conentView = inflater.inflate(R.layout.popupwindow_add, null);
        AutoUtils.autoSize(conentView);
        setContentView(conentView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // 刷新状态
        this.update();
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 点back键和其他地方使其消失,设置了这个才能触发OnDismisslistener ，设置其他属性
        this.setBackgroundDrawable(dw);
        // 设置弹出窗体的动画效果
        this.setAnimationStyle(R.style.AnimationPreview);

        RelativeLayout re_window_pic = (RelativeLayout) conentView.findViewById(R.id
                .re_window_pic);
        RelativeLayout re_export_data = (RelativeLayout) conentView.findViewById(R.id
                .re_export_data);
        re_window_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The popup closes before the sheet opens; setCancelable(false) and
                // setCanceledOnTouchOutside(false) keep back presses and outside touches from
                // closing the sheet.
                new ActionSheetDialog(context).builder().setTitle(context.getResources().getString(R.string.shifoujietu)).setCancelable
                        (false)
                        .setCanceledOnTouchOutside(false)

                        .addSheetItem(context.getResources().getString(R.string
                                .screnshot), ActionSheetDialog
                                        .SheetItemColor.Red, new ActionSheetDialog
                                        .OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        showProgress();
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The pattern has no colons and uses Locale.US, so
                                                // the file name stays valid and keeps ASCII digits
                                                // under any device locale; captures in different
                                                // seconds get different files.
                                                SimpleDateFormat dateFormat = new SimpleDateFormat
                                                        ("yyyy-MM-dd_HH-mm-ss", Locale.US);
                                                filePath = Environment.getExternalStorageDirectory
                                                        () + "/ElisaODPicture/" + dateFormat
                                                        .format(new Date()) + ".jpg";
                                                ScreenShotUtil.shoot(context, new File(filePath));
                                                // The file is decoded back into memory after the
                                                // capture so showSharePic can preview it; msg.what 1
                                                // selects that dialog.
                                                bitmap = BitmapFactory.decodeFile(filePath);
                                                Message msg = Message.obtain();
                                                msg.what = 1;
                                                mHandler.sendMessage(msg);
                                            }
                                        }).start();
                                    }
                                }).show();


            }
        });
        re_export_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The HUD appears before the popup closes and stays up until MHandler has opened
                // the file dialog.
                showProgress();
                dismiss();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ExportDataToExcle.exportOd(listAllRe, theID);
                        // The path is rebuilt from theID here rather than returned by exportOd;
                        // for example, theID 5 gives .../ElisaODValue/elisaOdValue_ID_5.xls and
                        // the base name elisaOdValue_ID_5, which every file dialog button then
                        // acts on.
                        filename = Environment.getExternalStorageDirectory() +
                                "/ElisaODValue/elisaOdValue_ID_" + theID + ".xls";
                        filename_xls = "elisaOdValue_ID_" + theID;
                        Message msg = Message.obtain();
                        msg.what = 2;
                        mHandler.sendMessage(msg);
                    }
                }).start();

            }
        });
    }

    /**
     * 显示popupWindow
     */
    public void showPopupWindow(View parent) {
        // Toggles: a call while the popup is showing closes it instead of opening it again.
        if (!this.isShowing()) {
            // 以下拉方式显示popupwindow
            this.showAsDropDown(parent, 0, 0);
        } else {
            this.dismiss();
        }
    }

    /**
     * 显示加载框
     */
    private void showProgress() {
        // A non-cancellable spinner; each call replaces the earlier mHUD reference, so
        // dismissProgress hides only the most recent one.
        mHUD = KProgressHUD.create(mContext)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(mContext.getString(R.string.please_wait))
                .setDetailsLabel(mContext.getString(R.string.doing_something))
                .setCancellable(false)
                .show();
    }

    /**
     * 方法描述：隐藏加载框
     */
    private void dismissProgress() {
        // The null check covers a dismiss that arrives before any HUD was created.
        if (mHUD != null && mHUD.isShowing()) {
            mHUD.dismiss();
        }
    }

    /**
     * 方法描述：显示导出文件的对话框
     */
    private void showFileDialog() {
        // Both buttons hide the keyboard first because the dialog holds an editable name field;
        // share sends the current filename, which already reflects any rename.
        final CustomActionDialog dialog = new CustomActionDialog(mContext)
                .builder()
                .setNagetiveButton(mContext.getResources().getString(R.string.cancel), new
                        View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                KeybordUtil.hideKeyboard(v);
                            }
                        })
                .setPositiveButton(mContext.getResources().getString(R.string.share_pic), new
                        View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                KeybordUtil.hideKeyboard(v);
                                ShareUtil.shareMsg(mContext.getResources().getString(R.string
                                                .sharbtn), null, null,
                                        filename, mContext);

                            }
                        })
                .setTitle(mContext.getResources().getString(R.string.export_data));
        View view = View.inflate(mContext, R.layout.dialog_share_file, null);
        AutoUtils.autoSize(view);
        EditText editText = (EditText) view.findViewById(R.id.tv_name);
        final Button btRename = (Button) view.findViewById(R.id.bt_rename);
        Button btDelete = (Button) view.findViewById(R.id.bt_delete);
        Button btCheck = (Button) view.findViewById(R.id.bt_view_data);
        btCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeybordUtil.hideKeyboard(v);
                // Opens the current file, renamed or not, then closes the dialog.
                FileHelper.opFiles(mContext, filename);

                dialog.dismiss();
            }
        });
        // Prefilled with the current base name, so the rename button stays disabled until the text
        // changes.
        editText.setText(filename_xls);
        btDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes the file at the current filename, which may already be the renamed path.
                File file = new File(filename);
                file.delete();
                KeybordUtil.hideKeyboard(v);
                dialog.dismiss();
            }
        });
        btRename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the folder of the current file and swaps only the base name: renaming
                // elisaOdValue_ID_5 to run1 moves it to run1.xls in the same folder. If renameTo
                // fails, nothing is updated and the button stays enabled.
                File oldFile = new File(filename);
                String folder = FileHelper.getPathFromFilepath(filename);
                String newFilePath = folder + File.separator + filename_xlschange + ".xls";
                if (!oldFile.renameTo(new File(newFilePath))) {
                    return;
                }
                // On success the fields follow the file, so later view, share and delete target
                // the new path, and the button stays disabled until the text differs again.
                filename = newFilePath;
                filename_xls = filename_xlschange;
                btRename.setEnabled(false);
                KeybordUtil.hideKeyboard(v);
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button is enabled only when the text is non-empty and differs from the
                // current name; typing the old name back or clearing the field disables it.
                filename_xlschange = String.valueOf(s);
                if (!filename_xls.equals(filename_xlschange)&&
                        !TextUtils.isEmpty(filename_xlschange))
                    btRename.setEnabled(true);
                else btRename.setEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        dialog.setContentView(view);
        dialog.show();

    }

    private void showSharePic() {

        // Both buttons recycle bitmap; sharing still works after that because it sends the JPEG at
        // filePath, not the bitmap.
        new ImageShareLoader(mContext).builder().setImageView(bitmap)
                .setNagetiveButton(mContext.getResources().getString(R.string.cancel), new
                        View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (bitmap != null)
                                    bitmap.recycle();
                            }
                        })
                .setPositiveButton(mContext.getResources().getString(R.string.share_pic), new
                        View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (bitmap != null)
                                    bitmap.recycle();
                                ShareUtil.shareImg(mContext.getResources().getString(R.string
                                                .sharbtn), null, null,
                                        filePath, mContext);

                            }
                        }).show();

    }

    /**
     * Holds the popup weakly, so a message arriving after the popup has been collected is dropped.
     */
    private static class MHandler extends Handler {
        private WeakReference<AddPopWindow> mAddPopWindow;

        MHandler(AddPopWindow popWindow) {
            mAddPopWindow = new WeakReference<>(popWindow);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AddPopWindow pop = mAddPopWindow.get();
            if (pop != null) {
                switch (msg.what) {
                    // Each case opens the result dialog first and hides the HUD after it, so the
                    // spinner covers the whole worker run.
                    case 1:
                        pop.showSharePic();
                        pop.dismissProgress();
                        break;
                    case 2:
                        pop.showFileDialog();
                        pop.dismissProgress();
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
