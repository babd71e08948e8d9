/*
 * Binds three LaugItem views of LaugActivity to its fields and sends clicks on any of them to the
 * same onClick(View). unbind clears the fields and then removes each listener.
 */
package net.seldeno.reader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.seldeno.reader.R;
import net.seldeno.reader.widght.LaugItem;

public class LaugActivity_ViewBinding<T extends LaugActivity> implements Unbinder {
  protected T target;

  /**
   * The bound views are kept apart from the target's fields so that unbind can still remove their
   * listeners.
   */
  private View mLaugDefaultView;

  private View mLaugEnView;

  private View mLaugChView;

  @UiThread
  public LaugActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // This view is both a field and a click target, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.laug_default, "field 'mLaugDefault' and method 'onClick'");
    target.mLaugDefault = Utils.castView(view, R.id.laug_default, "field 'mLaugDefault'", LaugItem.class);
    mLaugDefaultView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing the clicked view lets the single onClick tell the three items apart.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.laug_en, "field 'mLaugEn' and method 'onClick'");
    target.mLaugEn = Utils.castView(view, R.id.laug_en, "field 'mLaugEn'", LaugItem.class);
    mLaugEnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.laug_ch, "field 'mLaugCh' and method 'onClick'");
    target.mLaugCh = Utils.castView(view, R.id.laug_ch, "field 'mLaugCh'", LaugItem.class);
    mLaugChView = view;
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
    // Throws when called twice, since target is cleared at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLaugDefault = null;
    target.mLaugEn = null;
    target.mLaugCh = null;

    // Removing the listeners stops the views from calling into the activity after unbind.
    mLaugDefaultView.setOnClickListener(null);
    mLaugDefaultView = null;
    mLaugEnView.setOnClickListener(null);
    mLaugEnView = null;
    mLaugChView.setOnClickListener(null);
    mLaugChView = null;

    this.target = null;
  }
}
