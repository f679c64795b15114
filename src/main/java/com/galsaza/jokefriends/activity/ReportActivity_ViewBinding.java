/*
 * Binds a ReportActivity's views by id from a root view, stores them in the activity's fields, and
 * routes debounced clicks on the right text view and the left icon to the activity's onClick. The
 * constructor looks up every view, so the layout must already be inflated. unbind clears the
 * fields and both listeners, and only the first call succeeds.
 */
package com.galsaza.jokefriends.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galsaza.jokefriends.R;

public class ReportActivity_ViewBinding implements Unbinder {
  private ReportActivity target;

  /**
   * Kept only so unbind can remove the click listeners; the left icon has no field on the
   * activity, so ivLeftView is its only reference here.
   */
  private View rightTvView;
  private View ivLeftView;

  @UiThread
  public ReportActivity_ViewBinding(ReportActivity target) {
    // The window's decor view is the search root, so setContentView must already have run or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReportActivity_ViewBinding(final ReportActivity target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.nav_title, "field 'titleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.right_tv, "field 'rightTv' and method 'onClick'");
    target.rightTv = Utils.castView(view, R.id.right_tv, "field 'rightTv'", TextView.class);
    rightTvView = view;
    // The debouncing listener ignores repeated clicks that arrive before the previous one has been
    // handled, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.reportRv = Utils.findRequiredViewAsType(source, R.id.report_rv, "field 'reportRv'", RecyclerView.class);
    target.reportEt = Utils.findRequiredViewAsType(source, R.id.report_et, "field 'reportEt'", EditText.class);
    target.titleRightIV = Utils.findRequiredViewAsType(source, R.id.nav_right_iv, "field 'titleRightIV'", ImageView.class);
    // The left icon is bound only for its click handler; no field on the activity receives it.
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'onClick'");
    ivLeftView = view;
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
    ReportActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.rightTv = null;
    target.reportRv = null;
    target.reportEt = null;
    target.titleRightIV = null;

    // Detaching the listeners stops the views from holding the anonymous classes that reference
    // the activity.
    rightTvView.setOnClickListener(null);
    rightTvView = null;
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
  }
}
