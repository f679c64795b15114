/*
 * Links SelectTopicActivity's annotated fields to views looked up by id in a given root, and
 * routes clicks on iv_left to onViewClicked. unbind undoes this by clearing those fields and the
 * listener, and it may be called only once.
 */
package com.galsaza.jokefriends.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galsaza.jokefriends.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SelectTopicActivity_ViewBinding implements Unbinder {
  private SelectTopicActivity target;

  @UiThread
  public SelectTopicActivity_ViewBinding(SelectTopicActivity target) {
    // Uses the window's decor view as the root, so lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectTopicActivity_ViewBinding(SelectTopicActivity target, View source) {
    this.target = target;

    // Each lookup fails with the field's name in its message if the id is absent or the view has
    // another type, so layout changes surface here.
    target.searchTopicClearIv = Utils.findRequiredViewAsType(source, R.id.searchTopic_ClearIv, "field 'searchTopicClearIv'", ImageView.class);
    target.searchKeyWordEdit = Utils.findRequiredViewAsType(source, R.id.search_KeyWordEdit, "field 'searchKeyWordEdit'", EditText.class);
    target.topicTabRecy = Utils.findRequiredViewAsType(source, R.id.topic_TabRecy, "field 'topicTabRecy'", RecyclerView.class);
    target.topicTabItemRecy = Utils.findRequiredViewAsType(source, R.id.topic_TabItemRecy, "field 'topicTabItemRecy'", RecyclerView.class);
    target.topicNoneTv = Utils.findRequiredViewAsType(source, R.id.topicNoneTv, "field 'topicNoneTv'", TextView.class);
    target.animationImage = Utils.findRequiredViewAsType(source, R.id.fragment_jokes_progressBar, "field 'animationImage'", ImageView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_search_topic_refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.searchTopicRecy = Utils.findRequiredViewAsType(source, R.id.searchTopicRecy, "field 'searchTopicRecy'", RecyclerView.class);
    target.topicListLine = Utils.findRequiredViewAsType(source, R.id.topicListLine, "field 'topicListLine'", LinearLayout.class);

    View view = Utils.findRequiredView(source, R.id.iv_left, "method 'onViewClicked'");
    // Kept in a field so unbind can detach the click listener.
    ivLeftView = view;
    // ButterKnife's debouncing listener ignores rapid repeat clicks, so fast taps trigger
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectTopicActivity target = this.target;
    // The target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the bound views.
    target.searchTopicClearIv = null;
    target.searchKeyWordEdit = null;
    target.topicTabRecy = null;
    target.topicTabItemRecy = null;
    target.topicNoneTv = null;
    target.animationImage = null;
    target.refreshLayout = null;
    target.searchTopicRecy = null;
    target.topicListLine = null;

    // Detaches the listener, because it refers to the target.
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
  }

  private View ivLeftView;
}
