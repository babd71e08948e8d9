/*
 * Binds SearchActivity's order field and search icon by id and forwards taps on the icon to its
 * onClick. Missing or wrongly typed views fail binding with the field's description. unbind nulls
 * both fields, removes the icon's listener and clears the target, throwing on a second call.
 */
package net.seldeno.reader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.seldeno.reader.R;

public class SearchActivity_ViewBinding<T extends SearchActivity> implements Unbinder {
  protected T target;

  private View mIvSearchView;

  @UiThread
  public SearchActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mEtOrder = Utils.findRequiredViewAsType(source, R.id.et_order, "field 'mEtOrder'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'mIvSearch' and method 'onClick'");
    target.mIvSearch = Utils.castView(view, R.id.iv_search, "field 'mIvSearch'", ImageView.class);
    mIvSearchView = view;
    // Debouncing collapses rapid repeated taps, so one burst of taps triggers a single parse and
    // result.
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
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEtOrder = null;
    target.mIvSearch = null;

    mIvSearchView.setOnClickListener(null);
    mIvSearchView = null;

    this.target = null;
  }
}
