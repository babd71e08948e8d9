/*
 * Binds the views of BluetoothSettingActivity. The constructor looks up each required view, casts
 * it into the matching activity field, and wires the start, stop and back controls to the
 * activity's onClick through debouncing listeners. unbind reverses this: it clears the fields and
 * listeners so the activity and its views are no longer referenced.
 */
package net.seldeno.reader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.seldeno.reader.R;

public class BluetoothSettingActivity_ViewBinding<T extends BluetoothSettingActivity> implements Unbinder {
  protected T target;

  /**
   * The clickable views are also kept here, so unbind can detach their listeners even though the
   * back view has no field in the activity.
   */
  private View titleBarStopView;

  private View titleBarBackView;

  private View titleBarStartView;

  @UiThread
  public BluetoothSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.title_bar_start, "field 'mTitleBarStart' and method 'onClick'");
    target.mTitleBarStart = Utils.castView(view, R.id.title_bar_start, "field 'mTitleBarStart'", TextView.class);
    titleBarStartView = view;
    // DebouncingOnClickListener filters rapid repeat taps before forwarding the click to the
    // activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type, rather than leaving the field null.
    target.mProgressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressbar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.title_bar_stop, "field 'mTitleBarStop' and method 'onClick'");
    target.mTitleBarStop = Utils.castView(view, R.id.title_bar_stop, "field 'mTitleBarStop'", TextView.class);
    titleBarStopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mPairedDevices = Utils.findRequiredViewAsType(source, R.id.paired_devices, "field 'mPairedDevices'", ListView.class);
    target.mNewDevices = Utils.findRequiredViewAsType(source, R.id.new_devices, "field 'mNewDevices'", ListView.class);
    // The back control is bound only for its click, so it is looked up but never assigned to an
    // activity field.
    view = Utils.findRequiredView(source, R.id.title_bar_back, "method 'onClick'");
    titleBarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so calling unbind a second time throws this
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleBarStart = null;
    target.mProgressbar = null;
    target.mTitleBarStop = null;
    target.mPairedDevices = null;
    target.mNewDevices = null;

    // Listeners are removed before the references are dropped, so the views no longer point back
    // at the activity.
    titleBarStartView.setOnClickListener(null);
    titleBarStartView = null;
    titleBarStopView.setOnClickListener(null);
    titleBarStopView = null;
    titleBarBackView.setOnClickListener(null);
    titleBarBackView = null;

    this.target = null;
  }
}
