/*
 * Builds the settings screen. It restores two preferences from SpUtil into checkboxes, lets the
 * user pick one of three shake modes from an action sheet, and routes taps on the setting rows to
 * other activities, to data clearing or to app exit. The media flag and the shake mode are the
 * only stored state: initView reads both, and the listeners write them back, so the stored values
 * and the widgets stay in step. ButterKnife binds the views and the @OnClick handler, so initView
 * must run before any of them is touched. Clearing data first asks for confirmation, then
 * broadcasts and deletes on a worker thread.
 */
package net.seldeno.reader.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.File;

import net.seldeno.reader.R;
import net.seldeno.reader.activity.AboutActivity;
import net.seldeno.reader.activity.HelpActivity;
import net.seldeno.reader.activity.LaugActivity;
import net.seldeno.reader.activity.LoginActivity;
import net.seldeno.reader.activity.PersonSettingActivity;
import net.seldeno.reader.app.AppManager;
import net.seldeno.reader.app.ReaderApp;
import net.seldeno.reader.base.BaseFragment;
import net.seldeno.reader.db.EliasadataDao;
import net.seldeno.reader.dbtoexcel.FileHelper;
import net.seldeno.reader.utils.SpUtil;
import net.seldeno.reader.widght.ActionSheetDialog;

public class SettingFragment extends BaseFragment {

    /**
     * mShakeSwitch is the tappable row that opens the shake picker. mCbShake only mirrors whether
     * a mode is set, and mShakeModel shows the chosen mode's label.
     */
    @BindView(R.id.shake_switch)
    RelativeLayout mShakeSwitch;
    @BindView(R.id.cb_media)
    CheckBox mCbMedia;
    @BindView(R.id.cb_shake)
    CheckBox mCbShake;
    @BindView(R.id.shake_model)
    TextView mShakeModel;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Binding must come first because the fields below stay null until ButterKnife fills them
        // from the inflated view. This call also wires the @OnClick method.
        ButterKnife.bind(this, view);
        // Media stays on unless the user has turned it off, since the default read here is true.
        // Each later toggle is saved straight away by the listener.
        boolean openMedia = SpUtil.getBoolean(getActivity(), "media_open", true);
        mCbMedia.setChecked(openMedia);
        mCbMedia.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                SpUtil.putBoolean(getActivity(), "media_open", b);
            }
        });
        // A shake_mode of 0 means no shake mode. Values 1 to 3 pick the entry of the shake_model
        // array one place lower, so a stored 2 shows shakeModle[1]. The picker below needs the
        // array to have at least three entries.
        int shakemode = SpUtil.getInt(getActivity(), "shake_mode", 0);
        final String[] shakeModle = getResources().getStringArray(R.array.shake_model);
        if (shakemode == 0){
            mCbShake.setChecked(false);
        }else {
            mCbShake.setChecked(true);
            mShakeModel.setText(shakeModle[shakemode-1]);
        }
        mShakeSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping outside does not dismiss the sheet, so the user leaves it only through
                // one of the three items or the cancel action, and each of these saves a mode.
                final ActionSheetDialog sheetDialog = new ActionSheetDialog(getActivity()).builder().setTitle(getResources().getString(R.string.please_sele_shake))
                        .setCancelable(false).setCanceledOnTouchOutside(false)
                        .addSheetItem(shakeModle[0], ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                mShakeModel.setText(shakeModle[0]);
                                // Each item stores its 1-based position so that 0 stays free to
                                // mean off, and the checkbox is set to match.
                                SpUtil.putInt(getActivity(),"shake_mode",1);
                                mCbShake.setChecked(true);
                            }
                        }).addSheetItem(shakeModle[1], ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                mShakeModel.setText(shakeModle[1]);
                                SpUtil.putInt(getActivity(),"shake_mode",2);
                                mCbShake.setChecked(true);
                            }
                        }).addSheetItem(shakeModle[2], ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                mShakeModel.setText(shakeModle[2]);
                                SpUtil.putInt(getActivity(),"shake_mode",3);
                                mCbShake.setChecked(true);
                            }
                        });
                // Cancel counts as turning shake off. It clears the label, stores 0 and unchecks
                // the box, which is the same state initView restores for mode 0.
                sheetDialog.setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sheetDialog.dismiss();
                        mShakeModel.setText("");
                        SpUtil.putInt(getActivity(),"shake_mode",0);
                        mCbShake.setChecked(false);
                    }
                });
                sheetDialog.show();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @OnClick({R.id.si_personal, R.id.si_delete,R.id.si_ins,R.id.si_about,R.id.si_laug,R.id.btn_exit_pro})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.si_personal:
                // A login state of 1 opens personal settings, and any other value sends the user
                // to log in first.
                if (ReaderApp.getSInstance().getStateForLogin() == 1) {
                    enterPersonSettingActivity();
                } else {
                    enterLoginActivity();
                }
                break;
            case R.id.si_laug:
                enterLaugActivity();
                break;
            case R.id.si_ins:
                enterHelpActivity();
                break;
            case R.id.si_about:
                enterAboutActivity();
                break;
            case R.id.si_delete:
                deleteData();
                break;
            case R.id.btn_exit_pro:
                AppManager.getAppManager().AppExit(getActivity());
                break;
        }
    }

    private void enterPersonSettingActivity() {
        startActivity(new Intent(getActivity(), PersonSettingActivity.class));
    }

    private void enterLoginActivity() {
        startActivity(new Intent(getActivity(), LoginActivity.class));
    }

    private void enterLaugActivity(){
        startActivity(new Intent(getActivity(), LaugActivity.class));
    }

    private void deleteData() {
        // Nothing is deleted here. deleteFiles runs only when the red confirm item is tapped.
        new ActionSheetDialog(getActivity()).builder().setTitle(getResources().getString(R.string.clear_database))
                .setCancelable(false).setCanceledOnTouchOutside(false).addSheetItem(
                getResources().getString(R.string.clear_data),
                ActionSheetDialog.SheetItemColor.Red,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        deleteFiles();
                    }
                }).show();
    }

    private void deleteFiles() {
        // The broadcast goes out on the calling thread before the worker starts, so receivers hear
        // of the clear before the database rows and files are gone.
        getActivity().sendBroadcast(new Intent("net.usnck.cleardata"));
        // The database delete and the file removal run off the main thread, so the UI does not
        // block while they finish.
        new Thread(new Runnable() {
            @Override
            public void run() {
                EliasadataDao service = new EliasadataDao(getActivity());
                service.deleteMyData();
                // Both directories sit under the root of external storage. Each one is handed to
                // FileHelper.deleteFile after the DAO has cleared its rows.
                String filename1 = Environment.getExternalStorageDirectory() + "/ElisaODValue/";
                String filename2 = Environment.getExternalStorageDirectory() + "/ElisaConcentration/";
                File file1 = new File(filename1);
                FileHelper.deleteFile(file1);
                File file11 = new File(filename2);
                FileHelper.deleteFile(file11);
                Log.i("xdq", "法师广播");
            }
        }).start();
    }

    private void enterHelpActivity(){
        startActivity(new Intent(getActivity(), HelpActivity.class));
    }

    private void enterAboutActivity(){
        startActivity(new Intent(getActivity(), AboutActivity.class));
    }
}
