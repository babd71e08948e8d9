/*
 * Wires SessionFragment's views: a CircleLayout, an image, layouts, text views, and three
 * clickable views (the start-work area and the double and single wave buttons). All three clicks
 * go to the fragment's single onClick, which must tell them apart by the view passed in. Each
 * clickable view is also kept in a private field so unbind can remove its listener. unbind nulls
 * the fragment's fields and these private fields, and may run only once.
 */
package net.seldeno.reader.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.seldeno.reader.R;
import net.seldeno.reader.widght.CircleImageView;
import net.seldeno.reader.widght.CircleLayout;

public class SessionFragment_ViewBinding<T extends SessionFragment> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can detach the click listener. The same holds for the two fields below.
   */
  private View startWorkRelaView;

  private View doubleWaveChoseView;

  private View singleWaveChoseView;

  @UiThread
  public SessionFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mMainCircleLayout = Utils.findRequiredViewAsType(source, R.id.main_circle_layout, "field 'mMainCircleLayout'", CircleLayout.class);
    // Fetched as a plain View first because it is both cast into a field and given a listener. The
    // message names both uses for the missing-view error.
    view = Utils.findRequiredView(source, R.id.start_work_rela, "field 'mStartWorkRela' and method 'onClick'");
    target.mStartWorkRela = Utils.castView(view, R.id.start_work_rela, "field 'mStartWorkRela'", RelativeLayout.class);
    startWorkRelaView = view;
    // DebouncingOnClickListener filters repeated rapid clicks before calling doClick. The clicked
    // view is passed on so the fragment can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mMain405Image = Utils.findRequiredViewAsType(source, R.id.main_405_image, "field 'mMain405Image'", CircleImageView.class);
    target.mRela1 = Utils.findRequiredViewAsType(source, R.id.rela1, "field 'mRela1'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.double_wave_chose, "field 'mDoubleWaveChose' and method 'onClick'");
    target.mDoubleWaveChose = Utils.castView(view, R.id.double_wave_chose, "field 'mDoubleWaveChose'", Button.class);
    doubleWaveChoseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.single_wave_chose, "field 'mSingleWaveChose' and method 'onClick'");
    target.mSingleWaveChose = Utils.castView(view, R.id.single_wave_chose, "field 'mSingleWaveChose'", Button.class);
    singleWaveChoseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mMainSelectedTextView = Utils.findRequiredViewAsType(source, R.id.main_selected_textView, "field 'mMainSelectedTextView'", TextView.class);
    target.mMainSeleDouble = Utils.findRequiredViewAsType(source, R.id.main_sele_double, "field 'mMainSeleDouble'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMainCircleLayout = null;
    target.mStartWorkRela = null;
    target.mMain405Image = null;
    target.mRela1 = null;
    target.mDoubleWaveChose = null;
    target.mSingleWaveChose = null;
    target.mMainSelectedTextView = null;
    target.mMainSeleDouble = null;

    // Removing the listeners breaks the link from the views back to the fragment, which the
    // anonymous listeners hold through target.
    startWorkRelaView.setOnClickListener(null);
    startWorkRelaView = null;
    doubleWaveChoseView.setOnClickListener(null);
    doubleWaveChoseView = null;
    singleWaveChoseView.setOnClickListener(null);
    singleWaveChoseView = null;

    this.target = null;
  }
}
