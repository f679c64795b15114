/*
 * Connects the profile fragment to its inflated layout. The constructor fills seventeen view
 * fields on the fragment and puts a click listener on sixteen views. Every listener forwards the
 * clicked view to the fragment's single onClick. Six views are both fields and click targets: the
 * head icon, edit, login, test, invite and review views. unbind reverses all of it exactly once,
 * nulling the fields and then detaching and dropping each stored click view.
 */
package com.galsaza.jokefriends.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galsaza.jokefriends.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.youth.banner.Banner;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  /**
   * Each click-target view is kept here only so unbind can remove its listener. The field names
   * mirror the view ids.
   */
  private View view_fragment_mine_refreshIV;
  private View view_fragment_mine_publishNum_layout;
  private View view_fragment_mine_attentionNum_layout;
  private View view_fragment_mine_fansNum_layout;
  private View view_fragment_mine_collectionTV;
  private View view_fragment_mine_headIconRIV;
  private View view_mine_fragment_edit;
  private View view_fragment_mine_loginTV;
  private View view_fragment_mine_testTV;
  private View view_fragment_mine_inviteTV;
  private View view_fragment_mine_reviewTV;
  private View view_fragment_mine_feedbackTV;
  private View view_fragment_mine_setTV;
  private View view_fragment_mine_interactionTV;
  private View view_fragment_mine_contributeTV;
  private View view_fragment_history_testTV;

  /**
   * Must run on the UI thread after the layout is inflated into source. Every lookup is required,
   * so the first missing id or wrong type throws and stops the bindings after it.
   */
  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    // Scratch reference reused for each click target in turn before it is copied into its own
    // field.
    View view;
    // The same id is looked up again below as a click target, so headIv and
    // view_fragment_mine_headIconRIV end up as the same view.
    target.headIv = Utils.findRequiredViewAsType(source, R.id.fragment_mine_headIconRIV, "field 'headIv'", RoundedImageView.class);
    // Kept as a plain View with no type check, unlike the cast fields around it. newRemind below
    // is the same.
    target.headReviewView = Utils.findRequiredView(source, R.id.fragment_mine_headReviewView, "field 'headReviewView'");
    target.nicknameTv = Utils.findRequiredViewAsType(source, R.id.fragment_mine_nickNameTV, "field 'nicknameTv'", TextView.class);
    target.contentVG = Utils.findRequiredViewAsType(source, R.id.fragment_mine_userContentVG, "field 'contentVG'", ViewGroup.class);
    // Also registered below as a click target. loginTV, inviteTV, reviewTV and testTV are bound
    // the same way.
    target.editView = Utils.findRequiredViewAsType(source, R.id.mine_fragment_edit, "field 'editView'", TextView.class);
    target.loginTV = Utils.findRequiredViewAsType(source, R.id.fragment_mine_loginTV, "field 'loginTV'", TextView.class);
    target.isVIV = Utils.findRequiredViewAsType(source, R.id.fragment_mine_isVIV, "field 'isVIV'", ImageView.class);
    target.attestTV = Utils.findRequiredViewAsType(source, R.id.fragment_mine_attestTV, "field 'attestTV'", TextView.class);
    target.inviteTV = Utils.findRequiredViewAsType(source, R.id.fragment_mine_inviteTV, "field 'inviteTV'", TextView.class);
    target.reviewTV = Utils.findRequiredViewAsType(source, R.id.fragment_mine_reviewTV, "field 'reviewTV'", TextView.class);
    target.testTV = Utils.findRequiredViewAsType(source, R.id.fragment_mine_testTV, "field 'testTV'", TextView.class);
    target.attentionNumTV = Utils.findRequiredViewAsType(source, R.id.fragment_mine_attentionNumTV, "field 'attentionNumTV'", TextView.class);
    target.fansNumTV = Utils.findRequiredViewAsType(source, R.id.fragment_mine_fansNumTV, "field 'fansNumTV'", TextView.class);
    target.praiseNumTV = Utils.findRequiredViewAsType(source, R.id.fragment_mine_praiseNumTV, "field 'praiseNumTV'", TextView.class);
    // Banner comes from the com.youth.banner library. The cast fails if the layout holds any other
    // view type at this id.
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.fragment_mine_bannerView, "field 'bannerView'", Banner.class);
    target.historyNew = Utils.findRequiredViewAsType(source, R.id.history_remind, "field 'historyNew'", ImageView.class);
    target.newRemind = Utils.findRequiredView(source, R.id.new_remind, "field 'newRemind'");
    // From here each click target gets its own DebouncingOnClickListener that passes the clicked
    // view as p0. This lets the fragment's one onClick branch on its id. ButterKnife's debouncing
    // drops a click that arrives before the previous debounced click has been reset on the main
    // thread.
    view = Utils.findRequiredView(source, R.id.fragment_mine_refreshIV, "method 'onClick'");
    view_fragment_mine_refreshIV = view;
    // The anonymous listener captures target, which is why the parameter is final. It keeps the
    // fragment reachable from the view until unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only the layout container takes clicks for the publish count. The count text views bound
    // above have no listener of their own.
    view = Utils.findRequiredView(source, R.id.fragment_mine_publishNum_layout, "method 'onClick'");
    view_fragment_mine_publishNum_layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_mine_attentionNum_layout, "method 'onClick'");
    view_fragment_mine_attentionNum_layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_mine_fansNum_layout, "method 'onClick'");
    view_fragment_mine_fansNum_layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_mine_collectionTV, "method 'onClick'");
    view_fragment_mine_collectionTV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Same view instance already stored in headIv. Here it only gains a listener and its own field
    // for unbind.
    view = Utils.findRequiredView(source, R.id.fragment_mine_headIconRIV, "method 'onClick'");
    view_fragment_mine_headIconRIV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Same view as editView above, now also a click target.
    view = Utils.findRequiredView(source, R.id.mine_fragment_edit, "method 'onClick'");
    view_mine_fragment_edit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_mine_loginTV, "method 'onClick'");
    view_fragment_mine_loginTV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_mine_testTV, "method 'onClick'");
    view_fragment_mine_testTV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_mine_inviteTV, "method 'onClick'");
    view_fragment_mine_inviteTV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_mine_reviewTV, "method 'onClick'");
    view_fragment_mine_reviewTV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_mine_feedbackTV, "method 'onClick'");
    view_fragment_mine_feedbackTV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_mine_setTV, "method 'onClick'");
    view_fragment_mine_setTV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_mine_interactionTV, "method 'onClick'");
    view_fragment_mine_interactionTV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_mine_contributeTV, "method 'onClick'");
    view_fragment_mine_contributeTV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The id prefix differs from the other fragment_mine ids, but the view must still be in this
    // fragment's layout or binding throws.
    view = Utils.findRequiredView(source, R.id.fragment_history_testTV, "method 'onClick'");
    view_fragment_history_testTV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Call once, when the fragment's view is torn down. The null check turns a second call into
   * IllegalStateException before anything is changed.
   */
  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields and listeners, so a repeated call fails fast even if a later step
    // throws.
    this.target = null;

    // Dropping each field removes the fragment's references to the old view tree, so those views
    // can be collected after the view is destroyed.
    target.headIv = null;
    target.headReviewView = null;
    target.nicknameTv = null;
    target.contentVG = null;
    target.editView = null;
    target.loginTV = null;
    target.isVIV = null;
    target.attestTV = null;
    target.inviteTV = null;
    target.reviewTV = null;
    target.testTV = null;
    target.attentionNumTV = null;
    target.fansNumTV = null;
    target.praiseNumTV = null;
    target.bannerView = null;
    target.historyNew = null;
    target.newRemind = null;

    // Removing each listener breaks the link from view to listener to fragment made in the
    // constructor. Nulling the stored view then drops this object's own reference. Each of the
    // sixteen click targets is handled this way.
    view_fragment_mine_refreshIV.setOnClickListener(null);
    view_fragment_mine_refreshIV = null;
    view_fragment_mine_publishNum_layout.setOnClickListener(null);
    view_fragment_mine_publishNum_layout = null;
    view_fragment_mine_attentionNum_layout.setOnClickListener(null);
    view_fragment_mine_attentionNum_layout = null;
    view_fragment_mine_fansNum_layout.setOnClickListener(null);
    view_fragment_mine_fansNum_layout = null;
    view_fragment_mine_collectionTV.setOnClickListener(null);
    view_fragment_mine_collectionTV = null;
    view_fragment_mine_headIconRIV.setOnClickListener(null);
    view_fragment_mine_headIconRIV = null;
    view_mine_fragment_edit.setOnClickListener(null);
    view_mine_fragment_edit = null;
    view_fragment_mine_loginTV.setOnClickListener(null);
    view_fragment_mine_loginTV = null;
    view_fragment_mine_testTV.setOnClickListener(null);
    view_fragment_mine_testTV = null;
    view_fragment_mine_inviteTV.setOnClickListener(null);
    view_fragment_mine_inviteTV = null;
    view_fragment_mine_reviewTV.setOnClickListener(null);
    view_fragment_mine_reviewTV = null;
    view_fragment_mine_feedbackTV.setOnClickListener(null);
    view_fragment_mine_feedbackTV = null;
    view_fragment_mine_setTV.setOnClickListener(null);
    view_fragment_mine_setTV = null;
    view_fragment_mine_interactionTV.setOnClickListener(null);
    view_fragment_mine_interactionTV = null;
    view_fragment_mine_contributeTV.setOnClickListener(null);
    view_fragment_mine_contributeTV = null;
    // Last of the sixteen stored click views. A target added to the constructor needs a matching
    // pair of lines here.
    view_fragment_history_testTV.setOnClickListener(null);
    view_fragment_history_testTV = null;
  }
}
