/*
 * Binds SettingFragment's shake-switch row, two check boxes and shake-mode text into its fields.
 * It also attaches click handlers to six rows (si_personal, si_delete, si_ins, si_about, si_laug,
 * btn_exit_pro) that the fragment does not store. All six clicks go to the fragment's one onClick,
 * which tells them apart by the clicked view's id. unbind clears the fields, detaches every
 * listener, and may be called only once.
 */
package net.seldeno.reader.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.seldeno.reader.R;

public class SettingFragment_ViewBinding<T extends SettingFragment> implements Unbinder {
  protected T target;

  /**
   * These six views are kept here only so unbind can remove their listeners. The fragment has no
   * field for them.
   */
  private View mSiPersonalView;

  private View mSiDeleteView;

  private View mSiInsView;

  private View mSiAboutView;

  private View mSiLaugView;

  private View mBtnExitProView;

  @UiThread
  public SettingFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mShakeSwitch = Utils.findRequiredViewAsType(source, R.id.shake_switch, "field 'mShakeSwitch'", RelativeLayout.class);
    target.mCbMedia = Utils.findRequiredViewAsType(source, R.id.cb_media, "field 'mCbMedia'", CheckBox.class);
    target.mCbShake = Utils.findRequiredViewAsType(source, R.id.cb_shake, "field 'mCbShake'", CheckBox.class);
    target.mShakeModel = Utils.findRequiredViewAsType(source, R.id.shake_model, "field 'mShakeModel'", TextView.class);
    // The message mentions only the method because this view is not assigned to any fragment
    // field.
    view = Utils.findRequiredView(source, R.id.si_personal, "method 'onClick'");
    mSiPersonalView = view;
    // Debounced listener: quick repeated clicks are filtered before the fragment's onClick runs
    // with this view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.si_delete, "method 'onClick'");
    mSiDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.si_ins, "method 'onClick'");
    mSiInsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.si_about, "method 'onClick'");
    mSiAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.si_laug, "method 'onClick'");
    mSiLaugView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_exit_pro, "method 'onClick'");
    mBtnExitProView = view;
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
    // target is set to null at the end, so calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mShakeSwitch = null;
    target.mCbMedia = null;
    target.mCbShake = null;
    target.mShakeModel = null;

    // Dropping each listener breaks the reference from the view back to the fragment once it is
    // unbound.
    mSiPersonalView.setOnClickListener(null);
    mSiPersonalView = null;
    mSiDeleteView.setOnClickListener(null);
    mSiDeleteView = null;
    mSiInsView.setOnClickListener(null);
    mSiInsView = null;
    mSiAboutView.setOnClickListener(null);
    mSiAboutView = null;
    mSiLaugView.setOnClickListener(null);
    mSiLaugView = null;
    mBtnExitProView.setOnClickListener(null);
    mBtnExitProView = null;

    this.target = null;
  }
}
