/*
 * Binds MinenewFragment's views and click handling. The constructor looks up each id under the
 * source view and assigns the result to a fragment field. On seven views it also installs a
 * DebouncingOnClickListener that forwards to target.onViewClicked. Every lookup is required, so an
 * absent id or a view of the wrong class makes the Utils call throw, with the quoted field name in
 * the message. unbind undoes all of this: it nulls the fragment's fields, detaches the seven
 * listeners and drops its own references. Because target is cleared first, a second unbind throws
 * IllegalStateException.
 */
package com.galsaza.jokefriends.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galsaza.jokefriends.R;
import com.flyco.tablayout.CommonTabLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.youth.banner.Banner;

public class MinenewFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind treats null here as the marker that bindings
   * are already cleared.
   */
  private MinenewFragment target;

  /**
   * These click views are kept only so unbind can detach their listeners. Three of them (name,
   * head_iv, tv_upgrade_strategy) also fill fragment fields. The other four are bound for clicks
   * alone.
   */
  private View nameClickView;
  private View headIvClickView;
  private View upgradeStrategyClickView;
  private View attentionNumLayoutClickView;
  private View fansNumLayoutClickView;
  private View szClickView;
  private View myqbClickView;
  /**
   * Must run on the UI thread, with source being the inflated root that contains every id listed
   * below.
   */
  @UiThread
  public MinenewFragment_ViewBinding(final MinenewFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType checks the view's class as well as its presence, so a layout that
    // uses another widget type fails here instead of at first use.
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    // Kept as a plain View, so no type check or cast is applied.
    target.empty_view = Utils.findRequiredView(source, R.id.empty_view, "field 'empty_view'");
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar_layout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", CommonTabLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    // For a view that is both a field and a click target, the view is found once, cast into the
    // field, then given a listener. The description names both, so a failure points at the right
    // member.
    View view = Utils.findRequiredView(source, R.id.name, "field 'nicknameTv' and method 'onViewClicked'");
    target.nicknameTv = Utils.castView(view, R.id.name, "field 'nicknameTv'", TextView.class);
    nameClickView = view;
    // Repeat clicks that arrive too quickly are dropped. All seven listeners call the same
    // onViewClicked, which has to tell the views apart by the id of the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.head_iv, "field 'tx' and method 'onViewClicked'");
    target.tx = Utils.castView(view, R.id.head_iv, "field 'tx'", RoundedImageView.class);
    headIvClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These fields are display-only. They get no listener, so taps on them are not forwarded.
    target.reviewTV = Utils.findRequiredViewAsType(source, R.id.fragment_mine_headReviewView, "field 'reviewTV'", TextView.class);
    target.sex = Utils.findRequiredViewAsType(source, R.id.sex, "field 'sex'", ImageView.class);
    target.dyid = Utils.findRequiredViewAsType(source, R.id.dyid, "field 'dyid'", TextView.class);
    target.rzbq = Utils.findRequiredViewAsType(source, R.id.rzbq, "field 'rzbq'", ImageView.class);
    target.bq = Utils.findRequiredViewAsType(source, R.id.bq, "field 'bq'", TextView.class);
    target.attentionNumTV = Utils.findRequiredViewAsType(source, R.id.gz, "field 'attentionNumTV'", TextView.class);
    target.fansNumTV = Utils.findRequiredViewAsType(source, R.id.fs, "field 'fansNumTV'", TextView.class);
    target.praiseNumTV = Utils.findRequiredViewAsType(source, R.id.hz, "field 'praiseNumTV'", TextView.class);
    target.send = Utils.findRequiredViewAsType(source, R.id.send, "field 'send'", TextView.class);
    target.fire = Utils.findRequiredViewAsType(source, R.id.fire, "field 'fire'", TextView.class);
    target.sp = Utils.findRequiredViewAsType(source, R.id.sp, "field 'sp'", TextView.class);
    target.rp = Utils.findRequiredViewAsType(source, R.id.rp, "field 'rp'", TextView.class);
    target.nickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'nickname'", TextView.class);
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.fragment_mine_bannerView, "field 'bannerView'", Banner.class);
    target.clubTag = Utils.findRequiredViewAsType(source, R.id.user_AdminIv, "field 'clubTag'", ImageView.class);
    target.isV = Utils.findRequiredViewAsType(source, R.id.isV, "field 'isV'", ImageView.class);
    target.person_top_iv = Utils.findRequiredViewAsType(source, R.id.person_top_iv, "field 'person_top_iv'", ImageView.class);
    target.person_bittom_iv = Utils.findRequiredViewAsType(source, R.id.person_bittom_iv, "field 'person_bittom_iv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_upgrade_strategy, "field 'upgradeStrategy' and method 'onViewClicked'");
    target.upgradeStrategy = Utils.castView(view, R.id.tv_upgrade_strategy, "field 'upgradeStrategy'", TextView.class);
    upgradeStrategyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This layout container is bound only for clicks. No fragment field receives it, and the same
    // holds for the three click-only views that follow.
    view = Utils.findRequiredView(source, R.id.fragment_mine_attentionNum_layout, "method 'onViewClicked'");
    attentionNumLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_mine_fansNum_layout, "method 'onViewClicked'");
    fansNumLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sz, "method 'onViewClicked'");
    szClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.myqb, "method 'onViewClicked'");
    myqbClickView = view;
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
    MinenewFragment target = this.target;
    // Checked before anything is cleared, so a repeated unbind fails at once instead of calling
    // methods on click views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the check above fails on any later call.
    this.target = null;

    // Nulling every field drops the fragment's references to the old view tree, so the tree can be
    // collected while the fragment instance lives on.
    target.coordinatorLayout = null;
    target.empty_view = null;
    target.collapsingToolbarLayout = null;
    target.tabs = null;
    target.appBarLayout = null;
    target.viewPager = null;
    target.nicknameTv = null;
    target.tx = null;
    target.reviewTV = null;
    target.sex = null;
    target.dyid = null;
    target.rzbq = null;
    target.bq = null;
    target.attentionNumTV = null;
    target.fansNumTV = null;
    target.praiseNumTV = null;
    target.send = null;
    target.fire = null;
    target.sp = null;
    target.rp = null;
    target.nickname = null;
    target.bannerView = null;
    target.clubTag = null;
    target.isV = null;
    target.person_top_iv = null;
    target.person_bittom_iv = null;
    target.upgradeStrategy = null;

    // Each listener captures target. Removing it breaks the link from the view back to the
    // fragment before this binding's own reference is dropped.
    nameClickView.setOnClickListener(null);
    nameClickView = null;
    headIvClickView.setOnClickListener(null);
    headIvClickView = null;
    upgradeStrategyClickView.setOnClickListener(null);
    upgradeStrategyClickView = null;
    attentionNumLayoutClickView.setOnClickListener(null);
    attentionNumLayoutClickView = null;
    fansNumLayoutClickView.setOnClickListener(null);
    fansNumLayoutClickView = null;
    szClickView.setOnClickListener(null);
    szClickView = null;
    myqbClickView.setOnClickListener(null);
    myqbClickView = null;
  }
}
