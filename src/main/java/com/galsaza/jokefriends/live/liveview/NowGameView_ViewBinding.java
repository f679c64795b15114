/*
 * Binds seven child views of a NowGameView to its fields by id when constructed, and clears those
 * fields again in unbind. Each binding object can be unbound only once.
 */
package com.galsaza.jokefriends.live.liveview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.galsaza.jokefriends.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class NowGameView_ViewBinding implements Unbinder {
  private NowGameView target;

  @UiThread
  public NowGameView_ViewBinding(final NowGameView target, View source) {
    // Keeps the target so that unbind can null out the same fields later.
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has a
    // different type. A layout that lacks any of these ids therefore cannot be bound.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.bcgx = Utils.findRequiredViewAsType(source, R.id.bcgx, "field 'bcgx'", TextView.class);
    target.jbxc = Utils.findRequiredViewAsType(source, R.id.jbxc, "field 'jbxc'", TextView.class);
    target.numTv = Utils.findRequiredViewAsType(source, R.id.num_tv, "field 'numTv'", TextView.class);
    target.tx = Utils.findRequiredViewAsType(source, R.id.tx, "field 'tx'", RoundedImageView.class);
    target.zsnum = Utils.findRequiredViewAsType(source, R.id.zsnum, "field 'zsnum'", TextView.class);
    target.rlxbb = Utils.findRequiredViewAsType(source, R.id.rlxbb, "field 'rlxbb'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NowGameView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes a second unbind call throw, rather than silently
    // nulling everything twice.
    this.target = null;

    target.name = null;
    target.bcgx = null;
    target.jbxc = null;
    target.numTv = null;
    target.tx = null;
    target.zsnum = null;
    target.rlxbb = null;

  }
}
