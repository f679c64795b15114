package com.galsaza.jokefriends.fragment.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.main.MainJokeRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds JokesFragment's refresh layout and joke list from the source view; a missing id or
 * mismatched view type throws when this is constructed.
 */
public class JokesFragment_ViewBinding implements Unbinder {
  private JokesFragment target;

  @UiThread
  public JokesFragment_ViewBinding(JokesFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_jokes_refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_jokes_recyclerView, "field 'recyclerView'", MainJokeRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JokesFragment target = this.target;
    // Target is nulled next, so a second unbind() call always throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
