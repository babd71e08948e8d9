/*
 * Base activity that registers each activity with AppManager for its lifetime and offers a helper
 * for the status bar color.
 */
package net.seldeno.reader.base;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import net.seldeno.reader.app.AppManager;

/**
 * 所有Activity的基类：加入AppManager管理
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after super, once the activity is created.
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy.
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    /**
     * 设置状态栏颜色
     */
    public void setColor(Activity activity, int colorRes) {
        // Before Lollipop the call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // This flag is needed for setStatusBarColor to take effect. colorRes is a resource id,
            // resolved through ContextCompat.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        }
    }
}
