/*
 * Links the fragment's annotated fields to views found by id in the inflated layout, and clears
 * them on unbind. findRequiredViewAsType throws if an id is missing or has the wrong type, so
 * construction either binds all six fields or fails.
 */
package com.galsaza.jokefriends.activity.find;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galsaza.jokefriends.R;
import com.youth.banner.Banner;

public class TopicListFragment_ViewBinding implements Unbinder {
  private TopicListFragment target;

  @UiThread
  public TopicListFragment_ViewBinding(TopicListFragment target, View source) {
    this.target = target;

    // Each lookup passes the field's name for its error message, so a failure names the field it
    // was for.
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.fragment_found_main_bannerView, "field 'bannerView'", Banner.class);
    target.topicTabRecy = Utils.findRequiredViewAsType(source, R.id.topic_TabRecy, "field 'topicTabRecy'", RecyclerView.class);
    target.topicTabItemRecy = Utils.findRequiredViewAsType(source, R.id.topic_TabItemRecy, "field 'topicTabItemRecy'", RecyclerView.class);
    target.topicNoneTv = Utils.findRequiredViewAsType(source, R.id.topicNoneTv, "field 'topicNoneTv'", TextView.class);
    target.topbannerLayout = Utils.findRequiredViewAsType(source, R.id.topbannerLayout, "field 'topbannerLayout'", LinearLayout.class);
    target.animationImage = Utils.findRequiredViewAsType(source, R.id.fragment_jokes_progressBar, "field 'animationImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicListFragment target = this.target;
    // A second unbind throws instead of passing silently, because target is cleared after the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bannerView = null;
    target.topicTabRecy = null;
    target.topicTabItemRecy = null;
    target.topicNoneTv = null;
    target.topbannerLayout = null;
    target.animationImage = null;
  }
}
