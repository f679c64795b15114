/*
 * Looks up the RecyclerView with id listview in source and stores it in the fragment's listView
 * field. unbind clears that field and throws IllegalStateException on a second call.
 */
package com.galsaza.jokefriends.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galsaza.jokefriends.R;

public class HudongFragment_ViewBinding implements Unbinder {
  private HudongFragment target;

  @UiThread
  public HudongFragment_ViewBinding(final HudongFragment target, View source) {
    this.target = target;

    // Throws naming field listView if the id is missing or the view is not a RecyclerView.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HudongFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
