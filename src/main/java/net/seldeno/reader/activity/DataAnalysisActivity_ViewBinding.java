/*
 * Connects DataAnalysisActivity's annotated fields to views found under source and routes upload
 * button clicks to onClick; unbind undoes each of these steps.
 */
package net.seldeno.reader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.seldeno.reader.R;

public class DataAnalysisActivity_ViewBinding<T extends DataAnalysisActivity> implements Unbinder {
  protected T target;

  /**
   * Kept here so unbind can detach the listener after the target's field is cleared.
   */
  private View mBtUploadView;

  @UiThread
  public DataAnalysisActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A required lookup: a missing or wrongly typed view fails here rather than later.
    target.mTvWava = Utils.findRequiredViewAsType(source, R.id.tv_wava, "field 'mTvWava'", TextView.class);
    target.mTlPlate = Utils.findRequiredViewAsType(source, R.id.tl_plate, "field 'mTlPlate'", TableLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_upload, "field 'mBtUpload' and method 'onClick'");
    target.mBtUpload = Utils.castView(view, R.id.bt_upload, "field 'mBtUpload'", Button.class);
    mBtUploadView = view;
    // The debouncing listener drops a click that follows too closely on another one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvWava = null;
    target.mTlPlate = null;
    target.mBtUpload = null;

    mBtUploadView.setOnClickListener(null);
    mBtUploadView = null;

    this.target = null;
  }
}
