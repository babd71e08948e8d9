/*
 * Binds four required views of SplashActivity to its fields. There are no click handlers, so
 * unbind only clears the fields and the target.
 */
package net.seldeno.reader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.seldeno.reader.R;
import net.seldeno.reader.widght.UnderLineTextView;

public class SplashActivity_ViewBinding<T extends SplashActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SplashActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing or the view is of another type.
    target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mTvVersion'", TextView.class);
    target.mReflectRoot = Utils.findRequiredViewAsType(source, R.id.reflect_root, "field 'mReflectRoot'", LinearLayout.class);
    target.mReflectTextview = Utils.findRequiredViewAsType(source, R.id.reflect_textview, "field 'mReflectTextview'", UnderLineTextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because target is null after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvVersion = null;
    target.mReflectRoot = null;
    target.mReflectTextview = null;
    target.mProgressBar = null;

    this.target = null;
  }
}
