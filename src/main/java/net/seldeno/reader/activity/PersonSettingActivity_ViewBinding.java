/*
 * Binds PersonSettingActivity's checkbox, three text views and logout button by id, and sends
 * logout button taps to its no-argument onClick. A missing or wrongly typed view makes binding
 * fail with the field's description. unbind clears the fields, detaches the listener and forgets
 * the target, and it throws if called again.
 */
package net.seldeno.reader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.seldeno.reader.R;

public class PersonSettingActivity_ViewBinding<T extends PersonSettingActivity> implements Unbinder {
  protected T target;

  /**
   * Only the logout button gets a listener, so it is the only view kept for unbind.
   */
  private View mBtnLoginOutView;

  @UiThread
  public PersonSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mCbOnekey = Utils.findRequiredViewAsType(source, R.id.cb_onekey, "field 'mCbOnekey'", CheckBox.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
    target.mUserMail = Utils.findRequiredViewAsType(source, R.id.user_mail, "field 'mUserMail'", TextView.class);
    target.mUserStatus = Utils.findRequiredViewAsType(source, R.id.user_status, "field 'mUserStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_login_out, "field 'mBtnLoginOut' and method 'onClick'");
    target.mBtnLoginOut = Utils.castView(view, R.id.btn_login_out, "field 'mBtnLoginOut'", Button.class);
    mBtnLoginOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is dropped because the target's onClick takes no argument.
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCbOnekey = null;
    target.mUserName = null;
    target.mUserMail = null;
    target.mUserStatus = null;
    target.mBtnLoginOut = null;

    // The listener is removed from the kept view because the target's button field was already
    // nulled just above.
    mBtnLoginOutView.setOnClickListener(null);
    mBtnLoginOutView = null;

    this.target = null;
  }
}
