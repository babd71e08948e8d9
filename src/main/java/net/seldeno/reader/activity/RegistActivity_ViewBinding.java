/*
 * Binds RegistActivity's progss progress bar and mRoot layout from the source view by id, with no
 * click handling. unbind nulls both fields and clears the target.
 */
package net.seldeno.reader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.seldeno.reader.R;

public class RegistActivity_ViewBinding<T extends RegistActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RegistActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.progss = Utils.findRequiredViewAsType(source, R.id.web_progress, "field 'progss'", ProgressBar.class);
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.root_webview, "field 'mRoot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind after the target has been dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.progss = null;
    target.mRoot = null;

    this.target = null;
  }
}
