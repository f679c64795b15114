/*
 * Binds the views of ShareUserListActivity's layout into its fields and routes clicks on
 * sendLetterBtn and iv_left to its onClick through debouncing listeners. unbind undoes this: it
 * clears the target, nulls each field and detaches both listeners, and a second call throws.
 */
package com.galsaza.jokefriends.activity.content;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galsaza.jokefriends.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ShareUserListActivity_ViewBinding implements Unbinder {
  private ShareUserListActivity target;

  /**
   * Kept only so unbind can remove the click listener set on it.
   */
  private View view2131298038;

  private View view2131297523;

  @UiThread
  public ShareUserListActivity_ViewBinding(ShareUserListActivity target) {
    // When only the activity is given, views are looked up from its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareUserListActivity_ViewBinding(final ShareUserListActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or has another type, and the message names the
    // field.
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.navTitle = Utils.findRequiredViewAsType(source, R.id.nav_title, "field 'navTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sendLetterBtn, "field 'sendLetterBtn' and method 'onClick'");
    target.sendLetterBtn = Utils.castView(view, R.id.sendLetterBtn, "field 'sendLetterBtn'", TextView.class);
    view2131298038 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.searchLayout, "field 'searchLayout'", RelativeLayout.class);
    target.search_Edit = Utils.findRequiredViewAsType(source, R.id.search_Edit, "field 'search_Edit'", EditText.class);
    target.searchClearIv = Utils.findRequiredViewAsType(source, R.id.searchClearIv, "field 'searchClearIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'onClick'");
    view2131297523 = view;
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
    ShareUserListActivity target = this.target;
    // The target is cleared first, so a second call to unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's callbacks treat a null smartRefreshLayout as a destroyed screen.
    target.smartRefreshLayout = null;
    target.recyclerview = null;
    target.navTitle = null;
    target.sendLetterBtn = null;
    target.searchLayout = null;
    target.search_Edit = null;
    target.searchClearIv = null;

    view2131298038.setOnClickListener(null);
    view2131298038 = null;
    view2131297523.setOnClickListener(null);
    view2131297523 = null;
  }
}
