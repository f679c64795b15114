/*
 * Binds two views that are each both a field and a click target: rzzb as a TextView and fqzb as an
 * ImageView. Clicks on either are forwarded to the fragment's onViewClicked. unbind nulls both
 * fields, detaches both listeners and throws if called twice.
 */
package com.galsaza.jokefriends.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.galsaza.jokefriends.R;

public class MineLiveFragment_ViewBinding implements Unbinder {
  private MineLiveFragment target;

  /**
   * view0 holds the fqzb view and view1 the rzzb view, the reverse of lookup order.
   */
  private View view0;

  private View view1;

  @UiThread
  public MineLiveFragment_ViewBinding(final MineLiveFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the listener. castView then throws naming field rzzb if
    // the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.rzzb, "field 'rzzb' and method 'onViewClicked'");
    target.rzzb = Utils.castView(view, R.id.rzzb, "field 'rzzb'", TextView.class);
    view1 = view;
    // Captures the final target, so the fragment stays reachable from this view until unbind
    // clears the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fqzb, "field 'fqzb' and method 'onViewClicked'");
    target.fqzb = Utils.castView(view, R.id.fqzb, "field 'fqzb'", ImageView.class);
    view0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineLiveFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rzzb = null;
    target.fqzb = null;

    // Listeners are removed before the references are dropped, breaking the link from view to
    // fragment.
    view0.setOnClickListener(null);
    view0 = null;
    view1.setOnClickListener(null);
    view1 = null;
  }
}
