/*
 * Butter Knife binding that finds the comment screen's list, loading layout and refresh layout,
 * stores them in the activity's fields, and routes taps on nav_left and iv_left to onViewClicked.
 * The constructor must run after the activity's content view is set, and unbind undoes every
 * assignment.
 */
package com.galsaza.jokefriends.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galsaza.jokefriends.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CommentAndReplyActivity_ViewBinding implements Unbinder {
  private CommentAndReplyActivity target;

  private View view_nav_left;

  private View view_iv_left;

  @UiThread
  public CommentAndReplyActivity_ViewBinding(CommentAndReplyActivity target) {
    // Searches from the window's decor view, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentAndReplyActivity_ViewBinding(final CommentAndReplyActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired helpers throw, naming the field, when an id is absent or has the wrong
    // type, so the layout and these fields must change together.
    target.commentAndReplyRV = Utils.findRequiredViewAsType(source, R.id.activity_comment_and_reply_recyclerView, "field 'commentAndReplyRV'", CommentAndReplyRecyclerView.class);
    target.loadingLayout = Utils.findRequiredView(source, R.id.common_content_loading_layout, "field 'loadingLayout'");
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.nav_left, "method 'onViewClicked'");
    view_nav_left = view;
    // Both buttons share onViewClicked, which tells them apart by the view it receives; the
    // debouncing listener drops rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'onViewClicked'");
    view_iv_left = view;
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
    CommentAndReplyActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commentAndReplyRV = null;
    target.loadingLayout = null;
    target.smartRefreshLayout = null;

    // Removing the listeners drops the anonymous classes that hold the activity.
    view_nav_left.setOnClickListener(null);
    view_nav_left = null;
    view_iv_left.setOnClickListener(null);
    view_iv_left = null;
  }
}
