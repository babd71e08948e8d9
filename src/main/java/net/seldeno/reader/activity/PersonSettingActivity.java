/*
 * Personal center screen that shows the logged-in user's name, mail and activation status from the
 * login result held by ReaderApp. It also keeps the one-key-recover preference in sync with a
 * checkbox. Logging out clears the login result, sets the login state to -1, removes the saved
 * name and password, and closes the screen.
 */
package net.seldeno.reader.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.seldeno.reader.R;
import net.seldeno.reader.app.ReaderApp;
import net.seldeno.reader.base.TitleActivity;
import net.seldeno.reader.utils.SpUtil;

public class PersonSettingActivity extends TitleActivity {


    @BindView(R.id.cb_onekey)
    CheckBox mCbOnekey;
    @BindView(R.id.user_name)
    TextView mUserName;
    @BindView(R.id.user_mail)
    TextView mUserMail;
    @BindView(R.id.user_status)
    TextView mUserStatus;
    @BindView(R.id.btn_login_out)
    Button mBtnLoginOut;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_setting);
        ButterKnife.bind(this);
        showBackWardView(true);
        setTitle(R.string.personal_center);
        initData();
        // Defaults to true when never stored; each toggle is saved immediately.
        mCbOnekey.setChecked(SpUtil.getBoolean(getApplicationContext(), "onkey_recover", true));
        mCbOnekey.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SpUtil.putBoolean(getApplicationContext(), "onkey_recover", isChecked);
            }
        });
    }

    /**
     * Requires a stored login result with a user and a non-null status. Only the exact status "1"
     * shows the activated text; any other value shows the unactivated one.
     */
    private void initData() {
        mUserName.setText(ReaderApp.getSInstance().getLoginResult().getUser().getName());
        mUserMail.setText(ReaderApp.getSInstance().getLoginResult().getUser().getMail());
        if (ReaderApp.getSInstance().getLoginResult().getUser().getStatus().equals("1")) {
            mUserStatus.setText(R.string.user_ac);
        } else {
            mUserStatus.setText(R.string.user_unac);
        }
    }


    @OnClick(R.id.btn_login_out)
    public void onClick() {
        // The auto-login preference is left unchanged. Only the in-memory login and the saved
        // credentials are cleared, so the login form opens empty next time.
        ReaderApp.getSInstance().setLoginResult(null);
        ReaderApp.getSInstance().setStateForLogin(-1);
        SpUtil.remove(getApplicationContext(), "user_name");
        SpUtil.remove(getApplicationContext(), "password");
        finish();

    }
}
