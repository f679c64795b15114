/*
 * Fills the fragment's three view fields by looking up their ids in the inflated layout, and
 * clears them again in unbind. SearchJokesFragment calls the bind in onCreateView and unbind in
 * onDestroyView.
 */
package com.galsaza.jokefriends.fragment.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.view.SearchJokeRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SearchJokesFragment_ViewBinding implements Unbinder {
  private SearchJokesFragment target;

  @UiThread
  public SearchJokesFragment_ViewBinding(SearchJokesFragment target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if the id is missing from the layout or has a
    // different view type.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_search_jokes_refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_search_jokes_recyclerView, "field 'recyclerView'", SearchJokeRecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.fragment_search_jokes_progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchJokesFragment target = this.target;
    // A second unbind throws. Clearing target first means the binding keeps no reference to the
    // fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
    target.progressBar = null;
  }
}
