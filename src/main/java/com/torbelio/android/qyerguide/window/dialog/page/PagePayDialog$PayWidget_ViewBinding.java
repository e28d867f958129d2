/*
 * Connects a PagePayDialog.PayWidget to its inflated layout. The constructor looks up each
 * required view in source and assigns it to the widget's field. For the three buttons it also
 * installs debounced click listeners that call the widget's handlers. References to those three
 * views are kept here so unbind can detach the listeners. unbind may be called only once: it nulls
 * every bound field on the widget and removes every listener it added.
 */
package com.torbelio.android.qyerguide.window.dialog.page;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.view.QaTextView;

public class PagePayDialog$PayWidget_ViewBinding implements Unbinder {
  private PagePayDialog.PayWidget target;

  /**
   * Kept only so unbind can remove the listener; the widget's own field points to the same view.
   */
  private View tvReadWholeBookView;

  private View tvHasPayedView;

  private View tvReadThisPageView;

  public PagePayDialog$PayWidget_ViewBinding(final PagePayDialog.PayWidget target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", QaTextView.class);
    // findRequiredView throws if the id is missing from source, so the layout must contain every
    // id named here. The description string appears in that error message.
    view = Utils.findRequiredView(source, R.id.tvReadWholeBookBtn, "field 'tvReadWholeBook' and method 'onBuyBtnClick'");
    target.tvReadWholeBook = Utils.castView(view, R.id.tvReadWholeBookBtn, "field 'tvReadWholeBook'", QaTextView.class);
    tvReadWholeBookView = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so a quick double
    // tap triggers the purchase callback once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuyBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvHasPayed, "field 'tvHasPayed' and method 'onHasPayedClick'");
    target.tvHasPayed = Utils.castView(view, R.id.tvHasPayed, "field 'tvHasPayed'", QaTextView.class);
    tvHasPayedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHasPayedClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvReadThisPage, "field 'tvReadThisPage' and method 'onReadThisPageClick'");
    target.tvReadThisPage = Utils.castView(view, R.id.tvReadThisPage, "field 'tvReadThisPage'", QaTextView.class);
    tvReadThisPageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReadThisPageClick();
      }
    });
    // The bottom line is looked up under the id vBottomLine but stored in vBuyPageBottomLine; both
    // names must stay in step with the layout and the widget.
    target.vBuyPageBottomLine = Utils.findRequiredView(source, R.id.vBottomLine, "field 'vBuyPageBottomLine'");
    target.vSplit = Utils.findRequiredView(source, R.id.vSplit, "field 'vSplit'");
  }

  @Override
  public void unbind() {
    PagePayDialog.PayWidget target = this.target;
    // Nulling target first makes a second unbind fail at once instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvReadWholeBook = null;
    target.tvHasPayed = null;
    target.tvReadThisPage = null;
    target.vBuyPageBottomLine = null;
    target.vSplit = null;

    tvReadWholeBookView.setOnClickListener(null);
    tvReadWholeBookView = null;
    tvHasPayedView.setOnClickListener(null);
    tvHasPayedView = null;
    tvReadThisPageView.setOnClickListener(null);
    tvReadThisPageView = null;
  }
}
