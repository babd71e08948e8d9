/*
 * Main tabbed screen. A three-page ViewPager holding session, record and setting fragments is kept
 * in step with a RadioGroup of navigation items. Checking a radio item moves the pager and sets
 * the title; swiping the pager checks the matching item, which sends control back through the same
 * radio listener. On creation it keeps the screen on, starts the Bluetooth service and attempts a
 * background login with the stored credentials. On destroy it sends "Q" over Bluetooth, stops the
 * service and cancels any pending login.
 */
package net.seldeno.reader.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.seldeno.reader.R;
import net.seldeno.reader.activity.adapter.HomeViewAdapter;
import net.seldeno.reader.api.ApiManager;
import net.seldeno.reader.app.ReaderApp;
import net.seldeno.reader.base.TitleActivity;
import net.seldeno.reader.bean.LoginResult;
import net.seldeno.reader.bluetoothutil.BlueToothManager;
import net.seldeno.reader.fragment.RecordFragment;
import net.seldeno.reader.fragment.SessionFragment;
import net.seldeno.reader.fragment.SettingFragment;
import net.seldeno.reader.utils.SpUtil;
import net.seldeno.reader.widght.NavigationItem;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomeActivity extends TitleActivity {
    private static final String TAG = "HomeActivity";

    @BindView(R.id.rg_navigation)
    RadioGroup mRgNavigation;
    @BindView(R.id.main_viewpager)
    ViewPager mMainViewpager;
    @BindView(R.id.ni_session)
    NavigationItem mNiSession;
    @BindView(R.id.ni_record)
    NavigationItem mNiRecord;
    @BindView(R.id.ni_setting)
    NavigationItem mNiSetting;
    private List<Fragment> mFragments;
    private BlueToothManager mBlueToothManager;
    /**
     * Holds the auto-login request so onDestroy can cancel it if it is still running.
     */
    private Subscription mSubscription;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this activity is shown; the flag is set before the content
        // view is inflated.
        unLockScreen();
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        ReaderApp mReaderApp = ReaderApp.getSInstance();
        mBlueToothManager = mReaderApp.getBlueToothManager();

        if (mBlueToothManager != null) {
            // The Bluetooth service is started here and stopped in onDestroy, so its lifetime
            // follows this activity.
            mBlueToothManager.startService();
        }
        // The first item is checked before init attaches the radio listener, so that listener does
        // not fire here, and the title is set explicitly instead.
        setDefaultChecked();
        init();
        //初始化ViewPager
        initViewPager();
        autoLogin();
    }

    /**
     * Logs in silently only when a stored user name and password both exist and "auto_login_open"
     * is on, which it is by default when never set.
     */
    private void autoLogin() {
        boolean isAutoLogin = SpUtil.getBoolean(HomeActivity.this, "auto_login_open", true);
        String username = SpUtil.getString(this, "user_name", "");
        String password = SpUtil.getString(this, "password", "");
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password) && isAutoLogin) {
            // The request runs on the io scheduler and its result is delivered on the main thread.
            mSubscription = ApiManager.getInstance()
                    .getSeldenoApiService()
                    .login(username, password)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<LoginResult>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(LoginResult loginResult) {
                            // A successful login stores the result, its session id and login state
                            // 1 on the app singleton, where other code can read them.
                            ReaderApp.getSInstance().setLoginResult(loginResult);
                            ReaderApp.getSInstance().setSessid(loginResult.getSessid());
                            ReaderApp.getSInstance().setStateForLogin(1);
                        }
                    });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void unLockScreen() {
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onDestroy() {
        // Sends "Q" with flag false before the service is stopped, through the application's
        // manager rather than the field.
        ReaderApp.getSInstance().getBlueToothManager().send("Q", false);
        super.onDestroy();
        if (mBlueToothManager != null) {
            mBlueToothManager.stopService();
        }
        // Unsubscribing keeps a late login reply from reaching a destroyed activity.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    private void initViewPager() {
        mFragments = new ArrayList<>();
        //预加载
        mMainViewpager.setOffscreenPageLimit(3);
        mFragments.add(new SessionFragment());
        mFragments.add(new RecordFragment());
        mFragments.add(new SettingFragment());


        HomeViewAdapter adapter = new HomeViewAdapter(getSupportFragmentManager(), mFragments);
        mMainViewpager.setAdapter(adapter);
        mMainViewpager.setCurrentItem(0);
        mMainViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Maps the page index to its navigation item. Checking it fires the radio
                // listener, which updates the title; the pager is already on that page, so the
                // listener's guard stops any loop.
                switch (mMainViewpager.getCurrentItem()) {
                    case 0:
                        mNiSession.setChecked(true);
                        break;
                    case 1:
                        mNiRecord.setChecked(true);
                        break;
                    case 2:
                        mNiSetting.setChecked(true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void init() {
        mRgNavigation.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An unrecognised checked id falls back to page 0 without changing the title.
                int current = 0;
                switch (checkedId) {
                    case R.id.ni_session:
                        current = 0;
                        setTitle(R.string.text_tab_home);
                        break;
                    case R.id.ni_record:
                        current = 1;
                        setTitle(R.string.text_tab_record);
                        break;
                    case R.id.ni_setting:
                        current = 2;
                        setTitle(R.string.text_tab_setting);
                        break;
                }
                //点击切换
                if (mMainViewpager.getCurrentItem() != current) {
                    mMainViewpager.setCurrentItem(current);
                }
            }
        });
    }

    private void setDefaultChecked() {
        mRgNavigation.check(R.id.ni_session);
        setTitle(R.string.text_tab_home);
    }
}
