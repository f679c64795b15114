/*
 * Binds views in a TopicListActivity's layout to the activity's fields and sends taps on the back
 * button to its onViewClicked, then undoes all of this in unbind. The constructor looks each view
 * up by id under the source view; a required view that is missing or of the wrong type fails the
 * lookup. unbind nulls the fields and the listener, and a second call throws.
 */
package com.galsaza.jokefriends.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.main.MainJokeRecyclerView;

public class TopicListActivity_ViewBinding implements Unbinder {
  private TopicListActivity target;

  private View ivBackView;

  @UiThread
  public TopicListActivity_ViewBinding(TopicListActivity target) {
    // Uses the window's decor view as the lookup root, so the activity must have set its content
    // view before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TopicListActivity_ViewBinding(final TopicListActivity target, View source) {
    this.target = target;

    target.bg = Utils.findRequiredViewAsType(source, R.id.bg, "field 'bg'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.titles = Utils.findRequiredViewAsType(source, R.id.titles, "field 'titles'", TextView.class);
    target.app_bar_layout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'app_bar_layout'", AppBarLayout.class);
    target.jokesRV = Utils.findRequiredViewAsType(source, R.id.activity_topic_list_recyclerView, "field 'jokesRV'", MainJokeRecyclerView.class);

    // The back button is kept in ivBackView only so that unbind can remove its click listener
    // later.
    View view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    // The debouncing listener drops a tap that arrives right after another one, so a quick double
    // tap calls onViewClicked once.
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
    TopicListActivity target = this.target;
    // target doubles as the "still bound" flag: it is nulled first, so a repeated unbind fails
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bg = null;
    target.title = null;
    target.titles = null;
    target.app_bar_layout = null;
    target.jokesRV = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
