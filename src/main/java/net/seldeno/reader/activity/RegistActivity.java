/*
 * Shows the registration page in a WebView that is created in code and added to mRoot, with a
 * progress bar that follows loading. The system back key and the title-bar back both step back
 * through the page history first, and close the activity only when no history remains. onDestroy
 * detaches and destroys the WebView.
 */
package net.seldeno.reader.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.seldeno.reader.R;
import net.seldeno.reader.base.TitleActivity;
import net.seldeno.reader.config.IUrl;

/**
 * 注册页面：WebView加载IUrl.REGISTER，进度条跟随加载进度
 */
public class RegistActivity extends TitleActivity {

    @BindView(R.id.web_progress)
    ProgressBar progss;
    @BindView(R.id.root_webview)
    LinearLayout mRoot;
    private WebView mWebView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        ButterKnife.bind(this);
        showBackWardView(true);
        setTitle(R.string.register);
        // WebView用代码加入，退出时移除并销毁
        mWebView = new WebView(this);
        mRoot.addView(mWebView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // 页面内的链接留在本WebView中打开
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress runs from 0 to 100.
                progss.setProgress(newProgress);
                //加载完成隐藏进度条
                progss.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
            }
        });
        // Loaded after both clients are set, so that the first progress events reach the bar.
        mWebView.loadUrl(IUrl.REGISTER);
    }

    /**
     * 返回：网页能后退先后退，否则关闭
     */
    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onBackWard(View v) {
        // The title back arrow takes the same path as the system back key.
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The WebView is removed from its parent before destroy, and the activity's own teardown
        // comes after.
        mRoot.removeView(mWebView);
        mWebView.destroy();
        super.onDestroy();
    }
}
