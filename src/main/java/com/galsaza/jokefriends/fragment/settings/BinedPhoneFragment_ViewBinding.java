/*
 * Connects BinedPhoneFragment to its layout. The constructor looks up the title and phone
 * TextViews and attaches debounced click listeners that forward the rebind button to onClickReBind
 * and the back arrow to onClick. unbind reverses this once, clearing the fragment's view fields
 * and the listeners.
 */
package com.galsaza.jokefriends.fragment.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galsaza.jokefriends.R;

public class BinedPhoneFragment_ViewBinding implements Unbinder {
  private BinedPhoneFragment target;

  /**
   * These two fields keep the clickable views so that unbind can detach their listeners later.
   */
  private View view2131297895;

  private View view2131297523;

  @UiThread
  public BinedPhoneFragment_ViewBinding(final BinedPhoneFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup: it throws if the id is missing from the layout or the view is not a
    // TextView.
    target.navTitle = Utils.findRequiredViewAsType(source, R.id.nav_title, "field 'navTitle'", TextView.class);
    target.phoneText = Utils.findRequiredViewAsType(source, R.id.account_info_phone, "field 'phoneText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rebind_button, "method 'onClickReBind'");
    view2131297895 = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap
    // triggers only one rebind.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickReBind(p0);
      }
    });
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
    BinedPhoneFragment target = this.target;
    // A second call throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navTitle = null;
    target.phoneText = null;

    // Removing the listeners drops their references to the fragment, so the views no longer hold
    // it.
    view2131297895.setOnClickListener(null);
    view2131297895 = null;
    view2131297523.setOnClickListener(null);
    view2131297523 = null;
  }
}
