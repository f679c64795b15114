/*
 * Connects FoundTopicFragment's three view fields and its login button click to views inside the
 * fragment's root view, and undoes this on unbind. The constructor looks up each view by id,
 * failing if a required one is missing. It routes the button's clicks through a debouncing
 * listener to target.onClick. unbind clears the fields and the listener, and throws if it is
 * called a second time.
 */
package com.galsaza.jokefriends.module.found;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galsaza.jokefriends.R;

public class FoundTopicFragment_ViewBinding implements Unbinder {
  private FoundTopicFragment target;

  /**
   * Kept so that unbind can remove the click listener from the same button.
   */
  private View view2131296996;

  @UiThread
  public FoundTopicFragment_ViewBinding(final FoundTopicFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the view is missing or of another type; the quoted text names the field in that
    // error.
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.common_content_loading_layout, "field 'loadingLayout'", FrameLayout.class);
    target.topicRV = Utils.findRequiredViewAsType(source, R.id.fragment_found_topic_recyclerView, "field 'topicRV'", RecyclerView.class);
    target.unLoginLayout = Utils.findRequiredView(source, R.id.fragment_found_topic_emptyLayout, "field 'unLoginLayout'");
    view = Utils.findRequiredView(source, R.id.empty_unlogin_loginRegisterBtn, "method 'onClick'");
    view2131296996 = view;
    // The debouncing listener ignores a click that arrives while another click is being handled.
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
    FoundTopicFragment target = this.target;
    // target is cleared below, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these lets the fragment's callback detect a destroyed view through its topicRV null
    // check.
    target.loadingLayout = null;
    target.topicRV = null;
    target.unLoginLayout = null;

    view2131296996.setOnClickListener(null);
    view2131296996 = null;
  }
}
