/*
 * Binds PagePayDialog to its views. It looks up the required pager and close button in source,
 * assigns the pager field, and installs a debounced listener on the close button that calls
 * onCloseBtnClick. unbind may run only once; it nulls the pager and removes the close listener.
 */
package com.torbelio.android.qyerguide.window.dialog.page;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.androidex.view.ExViewPager;
import com.torbelio.android.qyerguide.R;

public class PagePayDialog_ViewBinding implements Unbinder {
  private PagePayDialog target;

  private View ivCloseView;

  public PagePayDialog_ViewBinding(PagePayDialog target) {
    // Uses the dialog window's decor view as the search root, so the content view must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public PagePayDialog_ViewBinding(final PagePayDialog target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ExViewPager.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ivClose, "method 'onCloseBtnClick'");
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseBtnClick();
      }
    });
  }

  @Override
  public void unbind() {
    PagePayDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;

    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
  }
}
