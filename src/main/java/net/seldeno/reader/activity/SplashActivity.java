/*
 * Shows a splash screen that applies the saved language choice, draws a mirrored reflection of a
 * text view, shows the installed version name and fetches a JSON version manifest over HTTP on a
 * background thread. onCreate must read the local version code before checkVersion starts, because
 * the worker thread compares the server's version_code against mLocalVersionCode and stores the
 * download URL and description in fields on the activity. The thread pads its run to about
 * SKIP_TIME and then posts one message code to MHandler. MHandler runs on the thread that built
 * the activity and either opens the update dialog or moves on to HomeActivity.
 */
package net.seldeno.reader.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zhy.autolayout.utils.AutoUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

import net.seldeno.reader.R;
import net.seldeno.reader.base.BaseActivity;
import net.seldeno.reader.service.UpdateService;
import net.seldeno.reader.utils.ReflectUtil;
import net.seldeno.reader.utils.SpUtil;
import net.seldeno.reader.utils.Stream2String;
import net.seldeno.reader.widght.CustomActionDialog;
import net.seldeno.reader.widght.UnderLineTextView;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity {
    private static final String TAG = "SplashActivity";
    /**
     * Message codes the worker thread puts in msg.what for MHandler; only UPDATE_VERSION leads to
     * the dialog, and the other three all end in enterHome.
     */
    private static final int UPDATE_VERSION = 100;
    private static final int ENTER_HOME = 101;
    private static final int URL_ERROR = 102;
    private static final int IO_ERROR = 103;
    @BindView(R.id.tv_version)
    TextView mTvVersion;
    @BindView(R.id.reflect_root)
    LinearLayout mReflectRoot;
    @BindView(R.id.reflect_textview)
    UnderLineTextView mReflectTextview;
    @BindView(R.id.progressbar)
    ProgressBar mProgressBar;
    /**
     * Stays 0 when the package lookup fails, so in that case any positive server version_code
     * counts as newer and the update dialog appears.
     */
    private int mLocalVersionCode = 0;
    /**
     * Written by the worker thread only when the server version is newer, then read by
     * showUpdateDialog, whose update button passes it to UpdateService.
     */
    private String mDownLoadUrl = "";
    private String mDescription = "";
    /**
     * Created as a field initializer, so it binds to the looper of the thread constructing the
     * activity, the main thread; messages sent from the worker thread are therefore handled where
     * views may be touched.
     */
    private final MHandler mHandler = new MHandler(this);
    /**
     * Target length of the splash in milliseconds; checkVersion sleeps away whatever part of it
     * the network call did not use.
     */
    private static final int SKIP_TIME = 3000;//闪屏时间

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acticity_splash);

        // 0 and any unknown value keep the system locale; 1 and 2 force Chinese or English on the
        // Resources before later getString calls such as the version prefix.
        int laug = SpUtil.getInt(this, "laug_id", 0);
        switch (laug) {
            case 0://跟随系统
                break;
            case 1://中文
                switchLanguage(Locale.CHINESE);
                break;
            case 2://英文
                switchLanguage(Locale.ENGLISH);
                break;
        }
        // Binding comes after setContentView because the @BindView fields are looked up in the
        // inflated layout, and every call below uses those fields; getVersionCode has to run
        // before checkVersion so the thread has a local code to compare.
        ButterKnife.bind(this);
        //绘制倒影
        drawReflect();
        //获取本地清单文件中中的versioncode
        getVersionCode();
        //显示版本名称
        showVersionName();
        //检查服务器上的版本
        checkVersion();

    }

    /**
     * 方法描述：全局更改语言
     */
    public void switchLanguage(Locale locale) {
        // Changes the locale of this activity's Resources in place through updateConfiguration
        // without recreating the activity, so only strings fetched afterwards use the new
        // language.
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        config.locale = locale;
        resources.updateConfiguration(config, dm);
    }


    //从闪屏界面进入主界面
    private void enterHome() {
        // finish() removes the splash from the back stack, so pressing back in HomeActivity does
        // not return here; every handled message code and every dialog exit reaches this method.
        mProgressBar.setVisibility(View.GONE);
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    private void checkVersion() {
        //开启一个线程获取网络清单文件
        new Thread(new Runnable() {
            @Override
            public void run() {
                // One message is prepared up front, so each branch below only sets its what code
                // and the finally block always sends it.
                Message msg = Message.obtain();
                long startTime = System.currentTimeMillis();
                HttpURLConnection connection = null;
                try {
                    URL url = new URL("http://www.reader-update.example/download/versioncontrolforreader.json");
                    connection = (HttpURLConnection) url.openConnection();
                    // Both timeouts are 2000 ms, so a stalled server ends in the IO_ERROR branch
                    // instead of holding the splash open indefinitely.
                    connection.setReadTimeout(2000);
                    connection.setConnectTimeout(2000);
                    connection.setDoInput(true);
                    // Any status other than 200 is treated like an IO failure, which also just
                    // enters the home screen.
                    if (connection.getResponseCode() == 200) {
                        InputStream stream = connection.getInputStream();
                        String result = Stream2String.stream2String(stream);
                        Log.i("update--", result);
                        JSONObject jsonObject = new JSONObject(result);
                        // version_code arrives as a JSON string and is parsed to int; for example,
                        // local 12 and server "13" give UPDATE_VERSION, while server "12" or lower
                        // gives ENTER_HOME.
                        int serverCode = Integer.parseInt(jsonObject.getString("version_code"));
                        if (mLocalVersionCode < serverCode) {
                            msg.what = UPDATE_VERSION;
                            // download_url and description are read only in the update branch, so
                            // they stay empty strings when no update is offered.
                            mDownLoadUrl = jsonObject.getString("download_url");
                            mDescription = jsonObject.getString("description");
                        } else {
                            msg.what = ENTER_HOME;
                        }
                    } else {
                        msg.what = IO_ERROR;
                        Log.i(TAG, "responsecode = " + connection.getResponseCode());
                    }
                } catch (MalformedURLException e) {
                    msg.what = URL_ERROR;
                } catch (IOException e) {
                    msg.what = IO_ERROR;
                } catch (NullPointerException e) {
                    // A null anywhere in the request or parsing sends the user straight home
                    // instead of ending the splash with an exception; malformed JSON is handled
                    // the same way below.
                    msg.what = ENTER_HOME;
                } catch (JSONException e) {
                    e.printStackTrace();
                    msg.what = ENTER_HOME;
                } finally {
                    // The connection is released on every path, including after exceptions, before
                    // the message is sent.
                    if (connection != null) {
                        connection.disconnect();
                    }
                    long endTime = System.currentTimeMillis();

                    // Pads the run to about SKIP_TIME: if the request took 1200 ms, the thread
                    // sleeps 3000 - 1200 = 1800 ms, so the message goes out about 3000 ms after
                    // the thread started.
                    if (endTime - startTime < SKIP_TIME + 1000) {
                        try {
                            Thread.sleep(SKIP_TIME - (endTime - startTime));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Sending from the finally block means exactly one message per run, whatever
                    // happened above.
                    mHandler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * 方法描述：显示更新Dialog
     */
    private void showUpdateDialog() {
        // Every way out of the dialog (cancel, back or outside cancel, and update now) ends in
        // enterHome, so the splash never stays open after the dialog closes.
        CustomActionDialog dialog = new CustomActionDialog(this)
                .builder()
                .setNagetiveButton(getResources().getString(R.string.cancel), new
                        View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                enterHome();
                            }
                        })
                .setPositiveButton(getResources().getString(R.string.update_now), new View
                        .OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //进入主界面
                        enterHome();
                        //开启更新服务
                        Intent intent = new Intent(SplashActivity.this, UpdateService.class);
                        // The service receives only the download URL; enterHome runs first, so the
                        // home screen opens while the download is handed to UpdateService.
                        intent.putExtra("url", mDownLoadUrl);
                        startService(intent);
                    }
                })
                .setTitle(getResources().getString(R.string.cheak_updata))
                .setCancleLinstenr(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        enterHome();
                    }
                });
        // The server's description is shown in a custom content view, which AutoUtils scales
        // before it is placed in the dialog.
        View view = View.inflate(this, R.layout.update_message, null);
        TextView tv = (TextView) view.findViewById(R.id.tv_description);
        tv.setText(mDescription);
        AutoUtils.autoSize(view);
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * 方法描述：draw出倒影View显示出来
     */
    private void drawReflect() {
        // The view has not been laid out yet during onCreate, so it is measured with UNSPECIFIED
        // specs to get its natural size and laid out at that size; without this, getWidth and
        // getHeight would be 0 and createBitmap would throw.
        int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mReflectTextview.measure(measureSpec, measureSpec);
        mReflectTextview.layout(0, 0, mReflectTextview.getMeasuredWidth(), mReflectTextview
                .getMeasuredHeight());
        Bitmap b = Bitmap.createBitmap(mReflectTextview.getWidth(), mReflectTextview.getHeight(),
                Bitmap.Config.ARGB_8888);
        // Renders the text view into an ARGB_8888 bitmap, which keeps the transparency around the
        // glyphs.
        Canvas c = new Canvas(b);
        mReflectTextview.draw(c);

        ImageView imageView = new ImageView(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity
                .CENTER);
        imageView.setLayoutParams(layoutParams);
        imageView.setImageBitmap(ReflectUtil.createReflection(b, 1f, 10)); //倒影
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        // All children of reflect_root, including the original text view, are replaced by the
        // single image, so only the rendered image is visible.
        LinearLayout mLayoutRoot = (LinearLayout) findViewById(R.id.reflect_root);
        mLayoutRoot.removeAllViews();
        mLayoutRoot.addView(imageView);
        // b is recycled after it has been handed to createReflection, and nothing below draws it
        // again.
        b.recycle();
        AlphaAnimation animation = (AlphaAnimation) AnimationUtils.loadAnimation(this, R.anim
                .anim_alpha);
        // The anim_alpha animation then plays on the new image view.
        imageView.startAnimation(animation);

    }

    /**
     * 方法描述：获取本地清单文件中的版本名称
     */
    private void showVersionName() {
        // If the package lookup fails, versionName stays an empty string.
        PackageManager manager = this.getPackageManager();
        String versionName = "";
        try {
            PackageInfo packageInfo = manager.getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } finally {
            // Runs on success and failure alike, so the text view always gets at least the
            // version_pre prefix.
            mTvVersion.setText(getString(R.string.version_pre) + versionName);
        }
    }

    /**
     * 方法描述：获取本地清单文件中的版本号
     */
    private void getVersionCode() {
        PackageManager manager = this.getPackageManager();
        try {
            PackageInfo packageInfo = manager.getPackageInfo(getPackageName(), 0);
            // checkVersion compares against this value, so it must be set before that thread
            // starts.
            mLocalVersionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the activity only through a WeakReference, so a message arriving after the activity
     * has been collected is dropped instead of keeping it alive or touching its views.
     */
    private static class MHandler extends Handler {
        private WeakReference<SplashActivity> mActivityWeakReference;

        private MHandler(SplashActivity activity) {
            mActivityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SplashActivity mActivity = mActivityWeakReference.get();
            if (mActivity != null) {
                // URL_ERROR and IO_ERROR are handled the same way as ENTER_HOME, so a failed check
                // never blocks entry.
                switch (msg.what) {
                    case UPDATE_VERSION:
                        mActivity.showUpdateDialog();
                        break;
                    case ENTER_HOME:
                        mActivity.enterHome();
                        break;
                    case URL_ERROR:
                        mActivity.enterHome();
                        break;
                    case IO_ERROR:
                        mActivity.enterHome();
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // Every layout set on this activity is followed by setColor with white from BaseActivity.
        super.setContentView(layoutResID);
        setColor(this, android.R.color.white);
    }
}
