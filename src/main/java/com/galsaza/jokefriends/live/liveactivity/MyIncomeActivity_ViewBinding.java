/*
 * Connects MyIncomeActivity's @BindView fields and its onViewClicked handler to views in the
 * layout, and clears them again. The constructor looks up each required view by id and casts it to
 * the field's type. It gives getmoney and nav_left debouncing click listeners that forward to
 * target.onViewClicked. unbind nulls each field and detaches those two listeners, and may run only
 * once.
 */
package com.galsaza.jokefriends.live.liveactivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.coorchice.library.SuperTextView;
import com.galsaza.jokefriends.R;

public class MyIncomeActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; null means the bindings are already released.
   */
  private MyIncomeActivity target;

  /**
   * Keeps the getmoney view so unbind can remove its click listener.
   */
  private View view2131297215;

  /**
   * Keeps the nav_left view for the same listener removal.
   */
  private View view2131297737;

  @UiThread
  public MyIncomeActivity_ViewBinding(MyIncomeActivity target) {
    // Uses the activity window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyIncomeActivity_ViewBinding(final MyIncomeActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error raised when the view is missing or has
    // the wrong type.
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
    target.todayIncome = Utils.findRequiredViewAsType(source, R.id.today_income, "field 'todayIncome'", TextView.class);
    target.monthIncome = Utils.findRequiredViewAsType(source, R.id.month_income, "field 'monthIncome'", TextView.class);
    target.fcbl = Utils.findRequiredViewAsType(source, R.id.fcbl, "field 'fcbl'", TextView.class);
    target.incomeMoney = Utils.findRequiredViewAsType(source, R.id.income_money, "field 'incomeMoney'", TextView.class);
    target.fhTv = Utils.findRequiredViewAsType(source, R.id.fh_tv, "field 'fhTv'", TextView.class);
    // getmoney is both a bound field and a click target, so it is found once, cast, then given a
    // listener.
    view = Utils.findRequiredView(source, R.id.getmoney, "field 'getmoney' and method 'onViewClicked'");
    target.getmoney = Utils.castView(view, R.id.getmoney, "field 'getmoney'", SuperTextView.class);
    view2131297215 = view;
    // The debouncing listener drops a repeat click that arrives before the first one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.totalMoney = Utils.findRequiredViewAsType(source, R.id.total_money, "field 'totalMoney'", TextView.class);
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RecyclerView.class);
    target.moneynum = Utils.findRequiredViewAsType(source, R.id.moneynum, "field 'moneynum'", EditText.class);
    // nav_left has no field; it is looked up only to attach the click handler.
    view = Utils.findRequiredView(source, R.id.nav_left, "method 'onViewClicked'");
    view2131297737 = view;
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
    MyIncomeActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.money = null;
    target.todayIncome = null;
    target.monthIncome = null;
    target.fcbl = null;
    target.incomeMoney = null;
    target.fhTv = null;
    target.getmoney = null;
    target.totalMoney = null;
    target.rl = null;
    target.moneynum = null;

    // Detaching the listeners stops the views from keeping a reference to the activity.
    view2131297215.setOnClickListener(null);
    view2131297215 = null;
    view2131297737.setOnClickListener(null);
    view2131297737 = null;
  }
}
