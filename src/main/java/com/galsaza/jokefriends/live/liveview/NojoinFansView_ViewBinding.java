/*
 * Links a NojoinFansView to its layout. The constructor finds each view by id, assigns it to the
 * target's field, and routes clicks on six views to target.onViewClicked with the clicked view. It
 * keeps those six views so that unbind can later clear the fields and remove the click listeners.
 * Construct once per inflated layout and call unbind exactly once; a second call throws.
 */
package com.galsaza.jokefriends.live.liveview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.galsaza.jokefriends.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class NojoinFansView_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind. A null value is the "already cleared" signal.
   */
  private NojoinFansView target;

  /**
   * view0 to view5 hold the clickable views only so that unbind can detach their listeners. They
   * map to more, tx, fans1, fans2, fans3 and join.
   */
  private View view0;

  private View view1;

  private View view2;

  private View view3;

  private View view4;

  private View view5;

  @UiThread
  public NojoinFansView_ViewBinding(final NojoinFansView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout. The description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.more, "field 'more' and method 'onViewClicked'");
    target.more = Utils.castView(view, R.id.more, "field 'more'", ImageView.class);
    view0 = view;
    // Every clickable view calls the same onViewClicked, so the target must tell clicks apart by
    // the view's id. The debouncing listener ignores repeat clicks that arrive too close together.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tx, "field 'tx' and method 'onViewClicked'");
    target.tx = Utils.castView(view, R.id.tx, "field 'tx'", RoundedImageView.class);
    view1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These display-only views get a field but no click handler.
    target.zbName = Utils.findRequiredViewAsType(source, R.id.zb_name, "field 'zbName'", TextView.class);
    target.fansnum = Utils.findRequiredViewAsType(source, R.id.fansnum, "field 'fansnum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fans3, "field 'fans3' and method 'onViewClicked'");
    target.fans3 = Utils.castView(view, R.id.fans3, "field 'fans3'", RoundedImageView.class);
    // fans3 is stored in view4 and fans1 in view2. Keep that mapping in mind when editing unbind.
    view4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fans2, "field 'fans2' and method 'onViewClicked'");
    target.fans2 = Utils.castView(view, R.id.fans2, "field 'fans2'", RoundedImageView.class);
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fans1, "field 'fans1' and method 'onViewClicked'");
    target.fans1 = Utils.castView(view, R.id.fans1, "field 'fans1'", RoundedImageView.class);
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.nowPrice = Utils.findRequiredViewAsType(source, R.id.now_price, "field 'nowPrice'", TextView.class);
    target.oldPrice = Utils.findRequiredViewAsType(source, R.id.old_price, "field 'oldPrice'", TextView.class);
    target.rttqTv = Utils.findRequiredViewAsType(source, R.id.rttq_tv, "field 'rttqTv'", TextView.class);
    target.mpTv = Utils.findRequiredViewAsType(source, R.id.mp_tv, "field 'mpTv'", TextView.class);
    // join only gets a click handler; the target has no field for it.
    view = Utils.findRequiredView(source, R.id.join, "method 'onViewClicked'");
    view5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NojoinFansView target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the view fields so the target no longer refers to the layout after unbinding.
    target.more = null;
    target.tx = null;
    target.zbName = null;
    target.fansnum = null;
    target.fans3 = null;
    target.fans2 = null;
    target.fans1 = null;
    target.nowPrice = null;
    target.oldPrice = null;
    target.rttqTv = null;
    target.mpTv = null;

    // Removing the listeners drops the anonymous classes that hold target, so the views no longer
    // keep the target alive.
    view0.setOnClickListener(null);
    view0 = null;
    view1.setOnClickListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
    view4.setOnClickListener(null);
    view4 = null;
    view5.setOnClickListener(null);
    view5 = null;
  }
}
