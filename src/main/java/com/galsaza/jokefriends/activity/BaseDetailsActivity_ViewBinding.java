/*
 * Wires BaseDetailsActivity's fields to views found under a root view and routes clicks on seven
 * of them to the activity's onClick(View). The constructor looks up each required view by id and
 * casts it to the field's declared type. For clickable views it also installs a debouncing
 * listener and keeps a reference to that view. unbind nulls every field and detaches those
 * listeners. Lookups search the given root, so the activity's layout must be in place first, and
 * unbind may run only once.
 */
package com.galsaza.jokefriends.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bilibili.boxing_impl.view.HackyViewPager;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.view.AddPhotoRecyclerView;
import com.galsaza.jokefriends.view.BottomSendView;
import com.galsaza.jokefriends.view.GIFRecyclerView;
import com.galsaza.jokefriends.view.ResizeRelativeLayout;
import com.galsaza.jokefriends.widgets.LottieTextView;
import com.galsaza.jokefriends.widgets.RoundButton;
import com.makeramen.roundedimageview.RoundedImageView;

public class BaseDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses it to detect a second call.
   */
  private BaseDetailsActivity target;

  /**
   * This field and the six view fields below hold the clickable views so unbind can remove their
   * listeners.
   */
  private View view2131296343;

  private View view2131296332;

  private View view2131296344;

  private View view2131296337;

  private View view2131297287;

  private View view2131296341;

  private View view2131296807;

  @UiThread
  public BaseDetailsActivity_ViewBinding(BaseDetailsActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseDetailsActivity_ViewBinding(final BaseDetailsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the quoted description if the id is absent, so a missing view
    // fails at bind time rather than as a later null.
    view = Utils.findRequiredView(source, R.id.activity_duanzi_details_titleBackIV, "field 'leftIv' and method 'onClick'");
    // castView checks the view against ImageView and throws an IllegalStateException naming the
    // field on a mismatch.
    target.leftIv = Utils.castView(view, R.id.activity_duanzi_details_titleBackIV, "field 'leftIv'", ImageView.class);
    view2131296343 = view;
    // DebouncingOnClickListener ignores further clicks until it is re-enabled on the main thread's
    // next pass, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_duanzi_details_attentionButton, "field 'attentionBtn' and method 'onClick'");
    target.attentionBtn = Utils.castView(view, R.id.activity_duanzi_details_attentionButton, "field 'attentionBtn'", RoundButton.class);
    view2131296332 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_duanzi_details_titleReportIV, "field 'navRightIv' and method 'onClick'");
    // Assigned without a cast because the field is a plain View.
    target.navRightIv = view;
    view2131296344 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Views bound from here without a listener are only looked up and type-checked.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.activity_duanzi_details_viewPager, "field 'viewPager'", HackyViewPager.class);
    view = Utils.findRequiredView(source, R.id.activity_duanzi_details_guideVG, "field 'guideVG' and method 'onClick'");
    target.guideVG = Utils.castView(view, R.id.activity_duanzi_details_guideVG, "field 'guideVG'", ViewGroup.class);
    view2131296337 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.head_iv, "field 'headIv' and method 'onClick'");
    target.headIv = Utils.castView(view, R.id.head_iv, "field 'headIv'", RoundedImageView.class);
    view2131297287 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_duanzi_details_nickNameTV, "field 'nickNameTV' and method 'onClick'");
    target.nickNameTV = Utils.castView(view, R.id.activity_duanzi_details_nickNameTV, "field 'nickNameTV'", TextView.class);
    view2131296341 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.isVIV = Utils.findRequiredViewAsType(source, R.id.activity_duanzi_details_isVIV, "field 'isVIV'", ImageView.class);
    target.contentRRL = Utils.findRequiredViewAsType(source, R.id.activity_duanzi_details_contentVG, "field 'contentRRL'", ResizeRelativeLayout.class);
    target.addPhotoRV = Utils.findRequiredViewAsType(source, R.id.activity_duanzi_details_addPhotoRV, "field 'addPhotoRV'", AddPhotoRecyclerView.class);
    target.bottomSendView = Utils.findRequiredViewAsType(source, R.id.activity_duanzi_details_bottomSendView, "field 'bottomSendView'", BottomSendView.class);
    target.common_bottom_tools_btn_likeAnimView = Utils.findRequiredViewAsType(source, R.id.common_bottom_tools_btn_likeAnimView, "field 'common_bottom_tools_btn_likeAnimView'", LottieTextView.class);
    target.person_top_iv = Utils.findRequiredViewAsType(source, R.id.person_top_iv, "field 'person_top_iv'", ImageView.class);
    target.person_bittom_iv = Utils.findRequiredViewAsType(source, R.id.person_bittom_iv, "field 'person_bittom_iv'", ImageView.class);
    target.gifRecyclerView = Utils.findRequiredViewAsType(source, R.id.emoticon_reecy, "field 'gifRecyclerView'", GIFRecyclerView.class);
    target.gifIV = Utils.findRequiredViewAsType(source, R.id.common_send_comment_gifIV, "field 'gifIV'", ImageView.class);
    target.gifIV2 = Utils.findRequiredViewAsType(source, R.id.common_send_comment_gifIV2, "field 'gifIV2'", ImageView.class);
    target.commoncollection = Utils.findRequiredViewAsType(source, R.id.common_bottom_tools_btn_collection, "field 'commoncollection'", ImageView.class);
    // Only a click listener is bound here; the activity has no field for the send button, and
    // view2131296807 is its sole reference.
    view = Utils.findRequiredView(source, R.id.common_send_comment_sendBtn, "method 'onClick'");
    view2131296807 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseDetailsActivity target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding stops referencing the activity.
    this.target = null;

    // Nulling the fields drops the activity's references to the bound views.
    target.leftIv = null;
    target.attentionBtn = null;
    target.navRightIv = null;
    target.viewPager = null;
    target.guideVG = null;
    target.headIv = null;
    target.nickNameTV = null;
    target.isVIV = null;
    target.contentRRL = null;
    target.addPhotoRV = null;
    target.bottomSendView = null;
    target.common_bottom_tools_btn_likeAnimView = null;
    target.person_top_iv = null;
    target.person_bittom_iv = null;
    target.gifRecyclerView = null;
    target.gifIV = null;
    target.gifIV2 = null;
    target.commoncollection = null;

    // Each listener is removed before its view reference is dropped, so a later click no longer
    // calls into the activity.
    view2131296343.setOnClickListener(null);
    view2131296343 = null;
    view2131296332.setOnClickListener(null);
    view2131296332 = null;
    view2131296344.setOnClickListener(null);
    view2131296344 = null;
    view2131296337.setOnClickListener(null);
    view2131296337 = null;
    view2131297287.setOnClickListener(null);
    view2131297287 = null;
    view2131296341.setOnClickListener(null);
    view2131296341 = null;
    view2131296807.setOnClickListener(null);
    view2131296807 = null;
  }
}
