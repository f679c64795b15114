/*
 * Fills the four view fields of NearbyPersonFragment from the inflated layout, failing if any id
 * is missing or has the wrong view type. Unbinding nulls those fields and clears the target, so a
 * second unbind throws.
 */
package com.galsaza.jokefriends.activity.find;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galsaza.jokefriends.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class NearbyPersonFragment_ViewBinding implements Unbinder {
	  private NearbyPersonFragment target;

	  @UiThread
	  public NearbyPersonFragment_ViewBinding(NearbyPersonFragment target, View source) {
	    this.target = target;

	    target.nonelayout = Utils.findRequiredViewAsType(source, R.id.nonelayout, "field 'nonelayout'", LinearLayout.class);
	    target.animationImage = Utils.findRequiredViewAsType(source, R.id.fragment_jokes_progressBar, "field 'animationImage'", ImageView.class);
	    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
	    target.peopleRV = Utils.findRequiredViewAsType(source, R.id.activity_nearby_recyclerView, "field 'peopleRV'", RecyclerView.class);
	  }

	  @Override
	  @CallSuper
	  public void unbind() {
	    NearbyPersonFragment target = this.target;
	    // The target is cleared on the first unbind, so any later call fails here instead of
	    // silently doing nothing.
	    if (target == null) throw new IllegalStateException("Bindings already cleared.");
	    this.target = null;

	    // Nulling the fields is what lets the fragment's null check on refreshLayout detect views
	    // that are no longer bound.
	    target.nonelayout = null;
	    target.animationImage = null;
	    target.refreshLayout = null;
	    target.peopleRV = null;
	  }
	}
