/*
 * Base screen that wraps every subclass layout in a shared full-screen frame with a title bar
 * holding a back button, a title and a forward text button. onCreate installs the frame. The
 * overridden setContentView methods then place subclass content inside the frame's content area
 * instead of replacing the whole window. Clicks on the back and forward views go to onBackWard and
 * onForWard, which subclasses can override, and setTitle writes into the bar's title view.
 */
package net.seldeno.reader.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import net.seldeno.reader.R;

/**
 * 带标题的基Activity
 *
 */
public class TitleActivity extends BaseActivity {
    //标题栏
    private ImageView mTitleBarBack;
    private TextView mTitleBarTitle;
    private TextView mTitleBarMenu;
    //内容布局
    private FrameLayout mRootContent;

    /**
     * Subclasses must call super.onCreate before their own setContentView, because the content
     * container is only found here and is null until then.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Calls the superclass version on purpose: this class's own override would try to add the
        // frame into the container it is about to create.
        super.setContentView(R.layout.activity_title);
        initViews();
        initListener();
    }

    private void initViews() {
        mTitleBarBack = (ImageView) findViewById(R.id.title_bar_back);
        mTitleBarTitle = (TextView) findViewById(R.id.title_bar_title);
        mTitleBarMenu = (TextView) findViewById(R.id.title_bar_menu);
        mRootContent = (FrameLayout) findViewById(R.id.root_content);

    }

    private void initListener() {
        mTitleBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackWard(v);
            }
        });
        mTitleBarMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onForWard(v);
            }
        });
    }

    /**
     * 在其他地方重写此方法  进行前进操作
     */
    protected void onForWard(View v) {
    }

    /**
     * 简单处理回退操作，其他地方有需求可以重写
     */
    protected void onBackWard(View v) {
        finish();
    }

    /**
     * 显示返回按钮
     */
    protected void showBackWardView(boolean isShow) {
        if (isShow) {
            mTitleBarBack.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE, unlike GONE, keeps the view's space in the layout.
            mTitleBarBack.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * 显示向前字样
     */
    protected void showForWardView(boolean isShow, String meun) {
        if (isShow) {
            mTitleBarMenu.setText(meun);
            mTitleBarMenu.setVisibility(View.VISIBLE);
        } else {
            mTitleBarMenu.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 显示向前字样
     */
    protected void showForWardView(boolean isShow, int meunID) {
        if (isShow) {
            mTitleBarMenu.setText(meunID);
            mTitleBarMenu.setVisibility(View.VISIBLE);
        } else {
            mTitleBarMenu.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitleBarTitle.setText(title);
    }

    @Override
    public void setTitle(int titleId) {
        mTitleBarTitle.setText(titleId);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each call replaces the previous content rather than stacking views. onContentChanged is
        // then called by hand, as the framework does after a normal setContentView.
        mRootContent.removeAllViews();
        View.inflate(this, layoutResID, mRootContent);
        onContentChanged();
    }

    @Override
    public void setContentView(View view) {
        mRootContent.removeAllViews();
        mRootContent.addView(view);
        onContentChanged();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        mRootContent.removeAllViews();
        mRootContent.addView(view, params);
        onContentChanged();
    }
}
