/*
 * Binds LocationActivity's nav bar, list, refresh layout and search field by id and type from a
 * source view. Debounced clicks on nav_left go to the activity's onClick together with the clicked
 * view. unbind nulls every bound field, detaches the listener, and may be called only once.
 */
package com.galsaza.jokefriends.activity.content;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galsaza.jokefriends.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class LocationActivity_ViewBinding implements Unbinder {
  private LocationActivity target;

  private View navLeftView;

  @UiThread
  public LocationActivity_ViewBinding(LocationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocationActivity_ViewBinding(final LocationActivity target, View source) {
    this.target = target;

    // nav_left serves as both a field and a click target, so it is looked up once and then cast to
    // RelativeLayout. A missing view or a wrong type throws here, and the exception names the
    // quoted description.
    View view = Utils.findRequiredView(source, R.id.nav_left, "field 'navLeft' and method 'onClick'");
    target.navLeft = Utils.castView(view, R.id.nav_left, "field 'navLeft'", RelativeLayout.class);
    navLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on, so onClick can tell its sources apart by id.
        target.onClick(p0);
      }
    });
    target.navTitle = Utils.findRequiredViewAsType(source, R.id.nav_title, "field 'navTitle'", TextView.class);
    target.defaultRecyclerView = Utils.findRequiredViewAsType(source, R.id.defaultRecyclerView, "field 'defaultRecyclerView'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    // Each required lookup fails at bind time if the layout no longer has that id with that type.
    target.search_Location = Utils.findRequiredViewAsType(source, R.id.search_Location, "field 'search_Location'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navLeft = null;
    target.navTitle = null;
    target.defaultRecyclerView = null;
    target.smartRefreshLayout = null;
    target.search_Location = null;

    // Removing the listener drops the anonymous class's hold on the activity.
    navLeftView.setOnClickListener(null);
    navLeftView = null;
  }
}
