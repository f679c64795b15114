/*
 * Connects SelectUserHeadModelActivity's fields to views found under a root view, and sends clicks
 * on three of them to the activity's onClick through debouncing listeners. The single-argument
 * constructor uses the window's decor view as the root. unbind clears the fields and listeners,
 * and it may run only once.
 */
package com.galsaza.jokefriends.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galsaza.jokefriends.R;

public class SelectUserHeadModelActivity_ViewBinding implements Unbinder {
  private SelectUserHeadModelActivity target;

  /**
   * These three fields keep the clickable views so unbind can remove their listeners after the
   * activity's fields are cleared.
   */
  private View view2131297737;

  private View view2131298560;

  private View view2131298559;

  @UiThread
  public SelectUserHeadModelActivity_ViewBinding(SelectUserHeadModelActivity target) {
    // The decor view is the root, so the activity's content must already be set when this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectUserHeadModelActivity_ViewBinding(final SelectUserHeadModelActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the message names both the field and the
    // click method that need it.
    view = Utils.findRequiredView(source, R.id.nav_left, "field 'navleft' and method 'onClick'");
    target.navleft = Utils.castView(view, R.id.nav_left, "field 'navleft'", RelativeLayout.class);
    view2131297737 = view;
    // The debouncing listener ignores repeat clicks that come in quick succession, so one fast
    // double tap does not start the picker or finish the screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.navtitle = Utils.findRequiredViewAsType(source, R.id.nav_title, "field 'navtitle'", TextView.class);
    target.userHeadIv = Utils.findRequiredViewAsType(source, R.id.user_head_Iv, "field 'userHeadIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.user_Pic_zdy_icon, "field 'userPicZdyIcon' and method 'onClick'");
    target.userPicZdyIcon = Utils.castView(view, R.id.user_Pic_zdy_icon, "field 'userPicZdyIcon'", TextView.class);
    view2131298560 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_Pic_def_icon, "field 'userPicDefIcon' and method 'onClick'");
    target.userPicDefIcon = Utils.castView(view, R.id.user_Pic_def_icon, "field 'userPicDefIcon'", TextView.class);
    view2131298559 = view;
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
    SelectUserHeadModelActivity target = this.target;
    // A second unbind throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated call fails at the check above instead
    // of running a second time.
    this.target = null;

    target.navleft = null;
    target.navtitle = null;
    target.userHeadIv = null;
    target.userPicZdyIcon = null;
    target.userPicDefIcon = null;

    // Removing the listeners stops them from holding the activity through the views after unbind.
    view2131297737.setOnClickListener(null);
    view2131297737 = null;
    view2131298560.setOnClickListener(null);
    view2131298560 = null;
    view2131298559.setOnClickListener(null);
    view2131298559 = null;
  }
}
