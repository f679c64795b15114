/*
 * Connects a TaskSignDialog to the views in its layout and later releases them. The constructor
 * looks up eighteen views by ID under a root view and writes each into a field of the dialog: one
 * plain View, nine TextViews and eight ImageViews. unbind reverses this by clearing the stored
 * dialog and setting every one of those fields back to null. Binding needs the dialog's layout
 * already in its window, and each binding can be unbound only once.
 */
package com.galsaza.jokefriends.tools.dialogUtil;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galsaza.jokefriends.R;

public class TaskSignDialog_ViewBinding implements Unbinder {
  /**
   * The dialog being bound. It becomes null in unbind, which is how a second unbind is detected.
   */
  private TaskSignDialog target;

  @UiThread
  public TaskSignDialog_ViewBinding(TaskSignDialog target) {
    // Searches from the window's decor view, so the dialog's content view must already be set or
    // the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaskSignDialog_ViewBinding(TaskSignDialog target, View source) {
    this.target = target;

    // findRequiredView throws if the ID is absent under source and names the field in the message,
    // so a layout missing any of these views fails here rather than later with a null field.
    target.noview = Utils.findRequiredView(source, R.id.noview, "field 'noview'");
    // The AsType variant also checks the view's class, so an ID that belongs to a different widget
    // type fails at bind time.
    target.taskdaystv = Utils.findRequiredViewAsType(source, R.id.task_daystv, "field 'taskdaystv'", TextView.class);
    target.taskJifenTv1 = Utils.findRequiredViewAsType(source, R.id.task_jifen_tv_1, "field 'taskJifenTv1'", TextView.class);
    target.taskJifenTv2 = Utils.findRequiredViewAsType(source, R.id.task_jifen_tv_2, "field 'taskJifenTv2'", TextView.class);
    target.taskJifenTv3 = Utils.findRequiredViewAsType(source, R.id.task_jifen_tv_3, "field 'taskJifenTv3'", TextView.class);
    target.taskJifenTv7 = Utils.findRequiredViewAsType(source, R.id.task_jifen_tv_7, "field 'taskJifenTv7'", TextView.class);
    target.taskJifenTv6 = Utils.findRequiredViewAsType(source, R.id.task_jifen_tv_6, "field 'taskJifenTv6'", TextView.class);
    target.taskJifenTv5 = Utils.findRequiredViewAsType(source, R.id.task_jifen_tv_5, "field 'taskJifenTv5'", TextView.class);
    target.taskJifenTv4 = Utils.findRequiredViewAsType(source, R.id.task_jifen_tv_4, "field 'taskJifenTv4'", TextView.class);
    target.taskDayTv1 = Utils.findRequiredViewAsType(source, R.id.task_day_tv_1, "field 'taskDayTv1'", TextView.class);
    target.tasksgincolseiv = Utils.findRequiredViewAsType(source, R.id.task_sgin_colseiv, "field 'tasksgincolseiv'", ImageView.class);
    target.signTaskdialogImageview1 = Utils.findRequiredViewAsType(source, R.id.signTask_dialogImageview1, "field 'signTaskdialogImageview1'", ImageView.class);
    target.signTaskdialogImageview2 = Utils.findRequiredViewAsType(source, R.id.signTask_dialogImageview2, "field 'signTaskdialogImageview2'", ImageView.class);
    target.signTaskdialogImageview3 = Utils.findRequiredViewAsType(source, R.id.signTask_dialogImageview3, "field 'signTaskdialogImageview3'", ImageView.class);
    target.signTaskdialogImageview4 = Utils.findRequiredViewAsType(source, R.id.signTask_dialogImageview4, "field 'signTaskdialogImageview4'", ImageView.class);
    target.signTaskdialogImageview5 = Utils.findRequiredViewAsType(source, R.id.signTask_dialogImageview5, "field 'signTaskdialogImageview5'", ImageView.class);
    target.signTaskdialogImageview6 = Utils.findRequiredViewAsType(source, R.id.signTask_dialogImageview6, "field 'signTaskdialogImageview6'", ImageView.class);
    target.signTaskdialogImageview7 = Utils.findRequiredViewAsType(source, R.id.signTask_dialogImageview7, "field 'signTaskdialogImageview7'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskSignDialog target = this.target;
    // Clearing target before nulling the fields makes a repeated unbind throw instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noview = null;
    target.taskdaystv = null;
    target.taskJifenTv1 = null;
    target.taskJifenTv2 = null;
    target.taskJifenTv3 = null;
    target.taskJifenTv7 = null;
    target.taskJifenTv6 = null;
    target.taskJifenTv5 = null;
    target.taskJifenTv4 = null;
    target.taskDayTv1 = null;
    target.tasksgincolseiv = null;
    target.signTaskdialogImageview1 = null;
    target.signTaskdialogImageview2 = null;
    target.signTaskdialogImageview3 = null;
    target.signTaskdialogImageview4 = null;
    target.signTaskdialogImageview5 = null;
    target.signTaskdialogImageview6 = null;
    target.signTaskdialogImageview7 = null;
  }
}
