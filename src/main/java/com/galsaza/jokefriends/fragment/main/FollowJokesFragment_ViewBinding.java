/*
 * Binds six FollowJokesFragment fields to views in its layout: a main refresh layout and joke
 * list, a second refresh layout and joke list under the tj ids, an empty-state view and its text.
 * unbind nulls each of them and may run only once; after that the fragment must not use those
 * fields.
 */
package com.galsaza.jokefriends.fragment.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.main.MainJokeRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FollowJokesFragment_ViewBinding implements Unbinder {
  private FollowJokesFragment target;

  @UiThread
  public FollowJokesFragment_ViewBinding(FollowJokesFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_jokes_refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_jokes_recyclerView, "field 'recyclerView'", MainJokeRecyclerView.class);
    // empty_view is looked up as a plain View with no class check, unlike the other fields, so any
    // view type with this id is accepted.
    target.empty_view = Utils.findRequiredView(source, R.id.empty_view, "field 'empty_view'");
    target.tjsmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.tj_jokes_refreshLayout, "field 'tjsmartRefreshLayout'", SmartRefreshLayout.class);
    target.tjJokeRecyclerView = Utils.findRequiredViewAsType(source, R.id.tj_jokes_recyclerView, "field 'tjJokeRecyclerView'", MainJokeRecyclerView.class);
    target.common_empty_emptyTV = Utils.findRequiredViewAsType(source, R.id.common_empty_emptyTV, "field 'common_empty_emptyTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowJokesFragment target = this.target;
    // The target is copied to a local before the field is cleared, so the fields below can still
    // be nulled while a repeat call is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
    target.empty_view = null;
    target.tjsmartRefreshLayout = null;
    target.tjJokeRecyclerView = null;
    target.common_empty_emptyTV = null;
  }
}
