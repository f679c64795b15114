/*
 * Binds a CollectionFragment's views by finding them by id in a source view and assigning them to
 * the fragment's fields, and clears those fields again on unbind. The constructor must run before
 * unbind. Unbind works only once, because it nulls the stored target and a second call throws.
 */
package com.galsaza.jokefriends.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.view.ManagerJokeRecyclerView;

public class CollectionFragment_ViewBinding implements Unbinder {
  private CollectionFragment target;

  @UiThread
  public CollectionFragment_ViewBinding(CollectionFragment target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.activity_collection_progressBar, "field 'progressBar'", ContentLoadingProgressBar.class);
    target.historyHeaderView = Utils.findRequiredViewAsType(source, R.id.history_header_view, "field 'historyHeaderView'", LinearLayout.class);
    target.jokeRV = Utils.findRequiredViewAsType(source, R.id.activity_collection_jokeRV, "field 'jokeRV'", ManagerJokeRecyclerView.class);
    // Unlike the other three fields, tv_delete is bound as a plain View with no type check.
    target.tv_delete = Utils.findRequiredView(source, R.id.activity_collection_deleteTV, "field 'tv_delete'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes any later unbind call fail at the null check
    // above.
    this.target = null;

    target.progressBar = null;
    target.historyHeaderView = null;
    target.jokeRV = null;
    target.tv_delete = null;
  }
}
