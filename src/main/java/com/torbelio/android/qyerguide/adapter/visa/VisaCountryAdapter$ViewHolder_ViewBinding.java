/*
 * Binds the visa country row's views onto a VisaCountryAdapter.ViewHolder using Butter Knife's
 * helpers, and undoes that binding later. The constructor looks up the label, title and divider in
 * the row view, and wires a debounced click on the title to the holder's onTitleClick. unbind may
 * run only once: a second call throws, and the first clears every reference that was set.
 */
package com.torbelio.android.qyerguide.adapter.visa;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torbelio.android.qyerguide.R;

public class VisaCountryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VisaCountryAdapter.ViewHolder target;

  private View tvTitleView;

  public VisaCountryAdapter$ViewHolder_ViewBinding(final VisaCountryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tvLabel, "field 'tvLabel'", TextView.class);
    // The description strings are used only in the exception Butter Knife throws when a required
    // id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.tvTitle, "field 'tvTitle' and method 'onTitleClick'");
    target.tvTitle = Utils.castView(view, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // Kept so unbind can still detach the click listener after the holder's own field has been
    // nulled.
    tvTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onTitleClick(clicked);
      }
    });
    target.split = Utils.findRequiredView(source, R.id.viewSplit, "field 'split'");
  }

  @Override
  public void unbind() {
    VisaCountryAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLabel = null;
    target.tvTitle = null;
    target.split = null;

    tvTitleView.setOnClickListener(null);
    tvTitleView = null;
  }
}
