/*
 * Looks up BlackListPeopleActivity's title, loading and list views by id, assigns them to its
 * fields, and routes back-arrow clicks to onClickBack; unbind reverses both.
 */
package com.galsaza.jokefriends.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.settings.BlackListRecyclerView;

public class BlackListPeopleActivity_ViewBinding implements Unbinder {
  private BlackListPeopleActivity target;

  private View view2131297523;

  @UiThread
  public BlackListPeopleActivity_ViewBinding(BlackListPeopleActivity target) {
    // Searches from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BlackListPeopleActivity_ViewBinding(final BlackListPeopleActivity target, View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.nav_title, "field 'titleView'", TextView.class);
    // Each lookup throws if the id is missing from the layout, so a layout change that drops one
    // of these views fails here rather than later through a null field.
    target.loadingView = Utils.findRequiredView(source, R.id.common_content_loading_layout, "field 'loadingView'");
    target.blacklistView = Utils.findRequiredViewAsType(source, R.id.blacklist_view, "field 'blacklistView'", BlackListRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'onClickBack'");
    view2131297523 = view;
    // Debouncing swallows rapid repeat taps, so finish is requested once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BlackListPeopleActivity target = this.target;
    // Unbinding twice throws; nulling the fields and the listener releases the activity from the
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.loadingView = null;
    target.blacklistView = null;

    view2131297523.setOnClickListener(null);
    view2131297523 = null;
  }
}
