/*
 * Connects PrepaidRecordsActivity's annotated fields and its click handler to views in the layout.
 * The constructor looks up each required view by id and throws if one is absent. It stores the
 * views in the activity's fields and routes taps on the back icon to onViewClicked. unbind undoes
 * all of this.
 */
package com.galsaza.jokefriends.personalRelated.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galsaza.jokefriends.R;

public class PrepaidRecordsActivity_ViewBinding implements Unbinder {
  private PrepaidRecordsActivity target;

  /**
   * Kept so that unbind can still detach the click listener after the activity's own field has
   * been cleared.
   */
  private View view2131297525;

  @UiThread
  public PrepaidRecordsActivity_ViewBinding(PrepaidRecordsActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrepaidRecordsActivity_ViewBinding(final PrepaidRecordsActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rl_PrepaidRecords, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_left_icon_pr, "field 'ivLeftIconPr' and method 'onViewClicked'");
    target.ivLeftIconPr = Utils.castView(view, R.id.iv_left_icon_pr, "field 'ivLeftIconPr'", ImageView.class);
    view2131297525 = view;
    // The debouncing listener drops a repeat tap that arrives before the next main-thread pass, so
    // a quick double tap calls finish only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.navTitleRealNamePr = Utils.findRequiredViewAsType(source, R.id.nav_title_real_name_pr, "field 'navTitleRealNamePr'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrepaidRecordsActivity target = this.target;
    // Clearing target first means a second call to unbind throws, instead of running the cleanup
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.ivLeftIconPr = null;
    target.navTitleRealNamePr = null;

    view2131297525.setOnClickListener(null);
    view2131297525 = null;
  }
}
