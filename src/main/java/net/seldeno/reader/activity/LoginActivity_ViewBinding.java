/*
 * Binds LoginActivity's fields to views found by id in the source view, and routes taps on the
 * login button and the register text to its onClick. A lookup fails with the field's description
 * when a view is missing or has the wrong type. unbind undoes all of this once: it nulls the
 * fields, removes both click listeners and drops the target, so a second call throws.
 */
package net.seldeno.reader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.seldeno.reader.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the listener even after the target's fields have been nulled.
   */
  private View mButtonLoginView;

  private View mRegisterView;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mEditTextName = Utils.findRequiredViewAsType(source, R.id.editTextName, "field 'mEditTextName'", AppCompatEditText.class);
    target.mEditTextPassword = Utils.findRequiredViewAsType(source, R.id.editTextPassword, "field 'mEditTextPassword'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.buttonLogin, "field 'mButtonLogin' and method 'onClick'");
    target.mButtonLogin = Utils.castView(view, R.id.buttonLogin, "field 'mButtonLogin'", AppCompatButton.class);
    mButtonLoginView = view;
    // The debouncing listener collapses rapid repeated taps, so one burst of taps reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mCkAutologin = Utils.findRequiredViewAsType(source, R.id.ck_autologin, "field 'mCkAutologin'", AppCompatCheckBox.class);
    view = Utils.findRequiredView(source, R.id.register, "field 'mRegister' and method 'onClick'");
    target.mRegister = Utils.castView(view, R.id.register, "field 'mRegister'", TextView.class);
    mRegisterView = view;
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
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEditTextName = null;
    target.mEditTextPassword = null;
    target.mButtonLogin = null;
    target.mCkAutologin = null;
    target.mRegister = null;

    mButtonLoginView.setOnClickListener(null);
    mButtonLoginView = null;
    mRegisterView.setOnClickListener(null);
    mRegisterView = null;

    this.target = null;
  }
}
