/*
 * Binds three text views of a VisaSearchHeaderWidget to its fields and sends clicks on all three
 * to the same onDepartureBtnClick handler, using ButterKnife's lookup and debouncing helpers. The
 * constructor does the lookup and wiring, and unbind reverses it. unbind may run only once: a
 * second call finds the target already cleared and throws.
 */
package com.torbelio.android.qyerguide.activity.visa;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torbelio.android.qyerguide.R;

public class VisaSearchHeaderWidget_ViewBinding implements Unbinder {
  private VisaSearchHeaderWidget target;

  /**
   * The clicked views are kept so unbind can detach their listeners; the three fields follow
   * tvDeparture, tvDest and tvConfirm in that order.
   */
  private View view2131624693;

  private View view2131624694;

  private View view2131624695;

  public VisaSearchHeaderWidget_ViewBinding(VisaSearchHeaderWidget target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description if the id is not found under source, so
    // every bound view must exist in the layout.
    view = Utils.findRequiredView(source, R.id.tvDeparture, "field 'tvDeparture' and method 'onDepartureBtnClick'");
    target.tvDeparture = Utils.castView(view, R.id.tvDeparture, "field 'tvDeparture'", TextView.class);
    view2131624693 = view;
    // The debouncing listener ignores a click that comes right after another, so a quick double
    // tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDepartureBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDest, "field 'tvDest' and method 'onDepartureBtnClick'");
    target.tvDest = Utils.castView(view, R.id.tvDest, "field 'tvDest'", TextView.class);
    view2131624694 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDepartureBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvConfirm, "field 'tvConfirm' and method 'onDepartureBtnClick'");
    target.tvConfirm = Utils.castView(view, R.id.tvConfirm, "field 'tvConfirm'", TextView.class);
    view2131624695 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDepartureBtnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VisaSearchHeaderWidget target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the rest makes the null check above throw on any later call.
    this.target = null;

    target.tvDeparture = null;
    target.tvDest = null;
    target.tvConfirm = null;

    // The anonymous listeners capture the target, so they are removed from the views to let the
    // widget be released.
    view2131624693.setOnClickListener(null);
    view2131624693 = null;
    view2131624694.setOnClickListener(null);
    view2131624694 = null;
    view2131624695.setOnClickListener(null);
    view2131624695 = null;
  }
}
