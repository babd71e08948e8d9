/*
 * Binds HomeActivity's navigation RadioGroup, ViewPager and three navigation items into the
 * activity's fields by id. unbind clears them again so the activity no longer holds its views.
 */
package net.seldeno.reader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.seldeno.reader.R;
import net.seldeno.reader.widght.NavigationItem;

public class HomeActivity_ViewBinding<T extends HomeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public HomeActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mRgNavigation = Utils.findRequiredViewAsType(source, R.id.rg_navigation, "field 'mRgNavigation'", RadioGroup.class);
    target.mMainViewpager = Utils.findRequiredViewAsType(source, R.id.main_viewpager, "field 'mMainViewpager'", ViewPager.class);
    target.mNiSession = Utils.findRequiredViewAsType(source, R.id.ni_session, "field 'mNiSession'", NavigationItem.class);
    target.mNiRecord = Utils.findRequiredViewAsType(source, R.id.ni_record, "field 'mNiRecord'", NavigationItem.class);
    target.mNiSetting = Utils.findRequiredViewAsType(source, R.id.ni_setting, "field 'mNiSetting'", NavigationItem.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null at the end, so a second unbind call throws this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRgNavigation = null;
    target.mMainViewpager = null;
    target.mNiSession = null;
    target.mNiRecord = null;
    target.mNiSetting = null;

    this.target = null;
  }
}
