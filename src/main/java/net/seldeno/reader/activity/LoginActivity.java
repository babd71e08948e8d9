/*
 * Shows a login form prefilled from shared preferences, sends the trimmed name and password
 * through the API service on an IO thread, and handles the reply on the main thread. A successful
 * reply saves the credentials, puts the login result, session id and login state 1 on the
 * ReaderApp singleton, and closes the screen. A failure turns the error message into a toast. A
 * progress HUD is shown while the request runs and is dismissed on either outcome. The pending
 * subscription is cancelled in onDestroy so no callback reaches a destroyed activity.
 */
package net.seldeno.reader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kaopiz.kprogresshud.KProgressHUD;

import net.seldeno.reader.R;
import net.seldeno.reader.api.ApiManager;
import net.seldeno.reader.app.ReaderApp;
import net.seldeno.reader.base.TitleActivity;
import net.seldeno.reader.bean.LoginResult;
import net.seldeno.reader.utils.DialogUtils;
import net.seldeno.reader.utils.SpUtil;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginActivity extends TitleActivity {


    @BindView(R.id.editTextName)
    AppCompatEditText mEditTextName;
    @BindView(R.id.editTextPassword)
    AppCompatEditText mEditTextPassword;
    @BindView(R.id.buttonLogin)
    AppCompatButton mButtonLogin;
    @BindView(R.id.ck_autologin)
    AppCompatCheckBox mCkAutologin;
    @BindView(R.id.register)
    TextView mRegister;
    /**
     * Holds the in-flight login request so onDestroy can cancel it; each login attempt overwrites
     * it.
     */
    Subscription mSubscription;
    /**
     * Created anew on each login attempt and null until the first one, which is why
     * dissmissProgress checks for null.
     */
    private KProgressHUD mHUD;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBackWardView(true);
        setTitle(R.string.login_in);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // Prefilled from the values saved by an earlier successful login; empty when nothing was
        // saved.
        mEditTextName.setText(SpUtil.getString(this, "user_name", ""));
        mEditTextPassword.setText(SpUtil.getString(this, "password", ""));
        // The auto-login flag defaults to true when it was never stored, and every toggle is
        // written back at once.
        mCkAutologin.setChecked(SpUtil.getBoolean(getApplicationContext(), "auto_login_open", true));
        mCkAutologin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SpUtil.putBoolean(getApplicationContext(), "auto_login_open", isChecked);
            }
        });
    }

    @OnClick({R.id.buttonLogin, R.id.register})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonLogin:
                loginCheck();
                break;
            case R.id.register:
                enterRegisterActivity();
                break;
        }
    }

    private void enterRegisterActivity() {
        startActivity(new Intent(this, RegistActivity.class));

    }

    private void loginCheck() {
        String name = mEditTextName.getText().toString().trim();
        String passWord = mEditTextPassword.getText().toString().trim();
        // Both fields must be non-empty after trimming, so a name of only spaces is rejected with
        // a toast and no request is sent.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(passWord)) {
            login(name, passWord);
            // The reply is delivered on the main thread, and this method is already running there,
            // so the HUD is always up before onNext or onError can run.
            showConnectingProgress();
        } else {
            DialogUtils.showToast(getApplicationContext(), R.string.nameandpass_null);
        }
    }

    private void login(final String name, final String passWord) {
        mSubscription = ApiManager.getInstance()
                .getSeldenoApiService()
                .login(name, passWord)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<LoginResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        dissmissProgress();
                        // String.valueOf turns a null message into the text "null", which matches
                        // no code in showTips and so falls through to the check-network toast.
                        showTips(String.valueOf(e.getMessage()));

                    }

                    @Override
                    public void onNext(LoginResult loginResult) {
                        // Credentials are saved only after the server accepts them, so a failed
                        // attempt leaves the previously stored values in place.
                        SpUtil.putString(getApplicationContext(), "user_name", name);
                        SpUtil.putString(getApplicationContext(), "password", passWord);
                        ReaderApp.getSInstance().setLoginResult(loginResult);
                        ReaderApp.getSInstance().setSessid(loginResult.getSessid());
                        // State 1 marks the user as logged in; PersonSettingActivity sets it to -1
                        // on logout.
                        ReaderApp.getSInstance().setStateForLogin(1);
                        finish();
                        dissmissProgress();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops onNext or onError from touching views and the HUD after the activity
        // is gone.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    private void showTips(String message) {
        // Substrings are tested in the order 406, 403, 401 and the first match wins. For example,
        // a message containing "401" shows the password-error string, and a message with none of
        // them shows the check-network string.
        if (message.contains("406")) {
            DialogUtils.showToast(getApplicationContext(), R.string.hava_loginged);

        } else if (message.contains("403")) {
            DialogUtils.showToast(getApplicationContext(), R.string.not_activ);

        } else if (message.contains("401")) {
            DialogUtils.showToast(getApplicationContext(), R.string.password_error);
        } else {
            DialogUtils.showToast(getApplicationContext(), R.string.please_check_net);

        }
    }

    private void dissmissProgress() {
        // Guarded so the call does nothing when no HUD was ever created or it is already
        // dismissed.
        if (mHUD != null && mHUD.isShowing()) {
            mHUD.dismiss();
        }
    }

    private void showConnectingProgress() {

        mHUD = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.loginning)).show();
    }
}
