/*
 * Connects an OtherHomepageActivity to its layout. It finds twelve views by ID, stores them in the
 * activity's fields, and routes clicks on three views to the activity's onClick. The three clicked
 * views are also kept in this object, so unbind can still detach their listeners after the
 * activity's fields are nulled. unbind clears the target first, so a second call throws.
 */
package com.galsaza.jokefriends.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.coorchice.library.SuperTextView;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.widgets.JokesRecyclerView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class OtherHomepageActivity_ViewBinding implements Unbinder {
  private OtherHomepageActivity target;

  /**
   * Views that received click listeners, held here so unbind can detach those listeners.
   */
  private View view2131297738;

  private View view2131298250;

  private View view2131297523;

  @UiThread
  public OtherHomepageActivity_ViewBinding(OtherHomepageActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OtherHomepageActivity_ViewBinding(final OtherHomepageActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click binding. castView then checks the type and
    // fails with the field name if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.nav_right_iv, "field 'navRightIv' and method 'onClick'");
    target.navRightIv = Utils.castView(view, R.id.nav_right_iv, "field 'navRightIv'", ImageView.class);
    view2131297738 = view;
    // The debouncing listener drops taps that come in quick succession, so a double tap does not
    // run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls the final constructor parameter, not this.target, so the listener would keep
        // reaching the activity after unbind unless it is removed there.
        target.onClick(p0);
      }
    });
    target.navRightTV = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'navRightTV'", TextView.class);
    target.jokesRV = Utils.findRequiredViewAsType(source, R.id.activity_other_homepage_jokesRV, "field 'jokesRV'", JokesRecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.activity_other_homepage_refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.activity_other_homepage_progressBar, "field 'progressBar'", ProgressBar.class);
    target.forgroundView = Utils.findRequiredView(source, R.id.activity_forground, "field 'forgroundView'");
    target.v = Utils.findRequiredView(source, R.id.v, "field 'v'");
    target.nav_title = Utils.findRequiredViewAsType(source, R.id.nav_title, "field 'nav_title'", TextView.class);
    target.activity_other_homepage_titleVG = Utils.findRequiredViewAsType(source, R.id.activity_other_homepage_titleVG, "field 'activity_other_homepage_titleVG'", LinearLayout.class);
    target.tj_user_Tx = Utils.findRequiredViewAsType(source, R.id.tj_user_Tx, "field 'tj_user_Tx'", RoundedImageView.class);
    view = Utils.findRequiredView(source, R.id.tj_user_attention, "field 'tj_user_attention' and method 'onClick'");
    target.tj_user_attention = Utils.castView(view, R.id.tj_user_attention, "field 'tj_user_attention'", SuperTextView.class);
    view2131298250 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tj_userLayout = Utils.findRequiredViewAsType(source, R.id.tj_userLayout, "field 'tj_userLayout'", LinearLayout.class);
    // iv_left only routes clicks. It is stored in no activity field here, so view2131297523 is
    // what unbind uses to detach it.
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'onClick'");
    view2131297523 = view;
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
    OtherHomepageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navRightIv = null;
    target.navRightTV = null;
    target.jokesRV = null;
    target.refreshLayout = null;
    target.progressBar = null;
    target.forgroundView = null;
    target.v = null;
    target.nav_title = null;
    target.activity_other_homepage_titleVG = null;
    target.tj_user_Tx = null;
    target.tj_user_attention = null;
    target.tj_userLayout = null;

    // Listeners are removed after the fields are nulled, through the references held here, because
    // the activity's own fields are already null.
    view2131297738.setOnClickListener(null);
    view2131297738 = null;
    view2131298250.setOnClickListener(null);
    view2131298250 = null;
    view2131297523.setOnClickListener(null);
    view2131297523 = null;
  }
}
