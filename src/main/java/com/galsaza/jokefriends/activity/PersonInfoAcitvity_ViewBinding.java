/*
 * Binds the views of a person-info layout to fields of PersonInfoAcitvity and sends clicks on
 * eight views to its single onClick method, using ButterKnife's helpers. The two-argument
 * constructor looks up each required view under the source root and assigns the typed fields. It
 * also keeps each clickable view in a private field so that unbind can later detach its listener.
 * unbind may run only once; afterwards the target's view fields are null and no clickable view
 * still holds a listener that references the activity.
 */
package com.galsaza.jokefriends.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galsaza.jokefriends.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class PersonInfoAcitvity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the bindings as already cleared.
   */
  private PersonInfoAcitvity target;

  /**
   * Each of these fields keeps one clickable view so unbind can remove its listener; for the five
   * views bound only for clicks, this is the binding's only reference.
   */
  private View view2131297523;

  private View view2131297933;

  private View view2131298640;

  private View view2131298064;

  private View view2131297291;

  private View view2131296643;

  private View view2131297941;

  private View view2131296552;

  @UiThread
  public PersonInfoAcitvity_ViewBinding(PersonInfoAcitvity target) {
    // Uses the window's decor view as the lookup root, so this works only after the activity's
    // content view is set; before that, the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonInfoAcitvity_ViewBinding(final PersonInfoAcitvity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, naming the field and method in the message,
    // when the id is absent; castView then throws if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'leftIv' and method 'onClick'");
    target.leftIv = Utils.castView(view, R.id.iv_left, "field 'leftIv'", ImageView.class);
    view2131297523 = view;
    // Every listener forwards to the same target.onClick, which must tell the views apart by the
    // View it receives; the debouncing base class ignores further clicks until a posted reset runs
    // on the main thread, so a quick double tap yields one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Lookups without a click handler combine the find and the cast; a missing id or a view of the
    // wrong type stops the binding with an exception, leaving later fields unset.
    target.navTitle = Utils.findRequiredViewAsType(source, R.id.nav_title, "field 'navTitle'", TextView.class);
    target.headIv = Utils.findRequiredViewAsType(source, R.id.head_iv, "field 'headIv'", RoundedImageView.class);
    // headReviewView is bound as a plain View, so no type check applies to it.
    target.headReviewView = Utils.findRequiredView(source, R.id.activity_person_info_headReviewView, "field 'headReviewView'");
    target.duanyouidTv = Utils.findRequiredViewAsType(source, R.id.duanyouid_tv, "field 'duanyouidTv'", TextView.class);
    // nicknameEt and workEt are checked only as TextView, while sg and tz below must be EditText
    // instances.
    target.nicknameEt = Utils.findRequiredViewAsType(source, R.id.nickname_et, "field 'nicknameEt'", TextView.class);
    target.nickTitleRev = Utils.findRequiredViewAsType(source, R.id.nickTitle, "field 'nickTitleRev'", TextView.class);
    target.sexTv = Utils.findRequiredViewAsType(source, R.id.sex_tv, "field 'sexTv'", TextView.class);
    target.birthyTv = Utils.findRequiredViewAsType(source, R.id.birthy_tv, "field 'birthyTv'", TextView.class);
    target.workEt = Utils.findRequiredViewAsType(source, R.id.work_et, "field 'workEt'", TextView.class);
    target.sg = Utils.findRequiredViewAsType(source, R.id.sg, "field 'sg'", EditText.class);
    target.tz = Utils.findRequiredViewAsType(source, R.id.tz, "field 'tz'", EditText.class);
    target.areaTv = Utils.findRequiredViewAsType(source, R.id.area_tv, "field 'areaTv'", TextView.class);
    target.signatureTV = Utils.findRequiredViewAsType(source, R.id.activity_person_info_signatureTV, "field 'signatureTV'", TextView.class);
    target.signatureSetTV = Utils.findRequiredViewAsType(source, R.id.activity_person_info_signatureSetTV, "field 'signatureSetTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.right_tv, "field 'right_tv' and method 'onClick'");
    target.right_tv = Utils.castView(view, R.id.right_tv, "field 'right_tv'", TextView.class);
    view2131297933 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.signRev = Utils.findRequiredViewAsType(source, R.id.activity_person_info_signatureAttrTV, "field 'signRev'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_smrz, "field 'rl_smrz' and method 'onClick'");
    target.rl_smrz = Utils.castView(view, R.id.rl_smrz, "field 'rl_smrz'", RelativeLayout.class);
    view2131297941 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rzstatus = Utils.findRequiredViewAsType(source, R.id.tv_rzstatus, "field 'rzstatus'", TextView.class);
    // This view is bound for its click only, so no field on the target receives it.
    view = Utils.findRequiredView(source, R.id.xzrl, "method 'onClick'");
    view2131298640 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.headimage_rl, "method 'onClick'");
    view2131297291 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sex_rl, "method 'onClick'");
    view2131298064 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.birthy_rl, "method 'onClick'");
    view2131296643 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.area_rl, "method 'onClick'");
    view2131296552 = view;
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
    PersonInfoAcitvity target = this.target;
    // A second unbind throws instead of passing silently, because the first call set target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every bound field drops the activity's references into the view hierarchy.
    target.leftIv = null;
    target.navTitle = null;
    target.headIv = null;
    target.headReviewView = null;
    target.duanyouidTv = null;
    target.nicknameEt = null;
    target.nickTitleRev = null;
    target.sexTv = null;
    target.birthyTv = null;
    target.workEt = null;
    target.sg = null;
    target.tz = null;
    target.areaTv = null;
    target.signatureTV = null;
    target.signatureSetTV = null;
    target.right_tv = null;
    target.signRev = null;
    target.rl_smrz = null;
    target.rzstatus = null;

    // Removing each listener breaks the link from the view to its anonymous listener, which
    // captures target; nulling the field afterwards releases the view itself.
    view2131297523.setOnClickListener(null);
    view2131297523 = null;
    view2131297933.setOnClickListener(null);
    view2131297933 = null;
    view2131297941.setOnClickListener(null);
    view2131297941 = null;
    view2131298640.setOnClickListener(null);
    view2131298640 = null;
    view2131297291.setOnClickListener(null);
    view2131297291 = null;
    view2131298064.setOnClickListener(null);
    view2131298064 = null;
    view2131296643.setOnClickListener(null);
    view2131296643 = null;
    view2131296552.setOnClickListener(null);
    view2131296552 = null;
  }
}
