/*
 * Shows a daily sign-in dialog that loads the user's sign-in task from the server and fills seven
 * day slots with point amounts and marker images. On creation the views are bound, then a request
 * fetches the task list; its result is posted to the UI thread through the Activity, so the
 * context passed in must be an Activity. Tapping the first day label signs in only when today's
 * status is 0; on success the local bean's day count and status are updated and the slots are
 * redrawn without fetching again. `signTaskListBean` is shared state that stays null until the
 * first successful response.
 */
package com.galsaza.jokefriends.tools.dialogUtil;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.bean.DefaultBean;
import com.galsaza.jokefriends.bean.user.SignResultBean;
import com.galsaza.jokefriends.bean.user.SignTaskListBean;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.util.GsonUtil;
import com.galsaza.jokefriends.util.UserOperationUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class TaskSignDialog extends Dialog {

    @BindView(R.id.task_sgin_colseiv)
    ImageView tasksgincolseiv;
    @BindView(R.id.task_daystv)
    TextView taskdaystv;
    @BindView(R.id.signTask_dialogImageview1)
    ImageView signTaskdialogImageview1;
    @BindView(R.id.signTask_dialogImageview2)
    ImageView signTaskdialogImageview2;
    @BindView(R.id.signTask_dialogImageview3)
    ImageView signTaskdialogImageview3;
    @BindView(R.id.signTask_dialogImageview4)
    ImageView signTaskdialogImageview4;
    @BindView(R.id.signTask_dialogImageview5)
    ImageView signTaskdialogImageview5;
    @BindView(R.id.signTask_dialogImageview6)
    ImageView signTaskdialogImageview6;
    @BindView(R.id.signTask_dialogImageview7)
    ImageView signTaskdialogImageview7;
    @BindView(R.id.task_jifen_tv_1)
    TextView taskJifenTv1;
    @BindView(R.id.task_day_tv_1)
    TextView taskDayTv1;
    @BindView(R.id.task_jifen_tv_2)
    TextView taskJifenTv2;
    @BindView(R.id.task_jifen_tv_3)
    TextView taskJifenTv3;
    @BindView(R.id.task_jifen_tv_4)
    TextView taskJifenTv4;
    @BindView(R.id.task_jifen_tv_5)
    TextView taskJifenTv5;
    @BindView(R.id.task_jifen_tv_6)
    TextView taskJifenTv6;
    @BindView(R.id.task_jifen_tv_7)
    TextView taskJifenTv7;
    @BindView(R.id.noview)
    View noview;


    /**
     * Point labels for days one to seven, indexed 0 to 6 in day order.
     */
    private List<TextView> textViewList = new ArrayList<>();

    /**
     * Marker images for days one to seven; `setDataUI` makes the first `days` of them visible.
     */
    private List<ImageView> signTaskdialogLayout = new ArrayList<>();

    /**
     * Cast to Activity whenever results are posted to the UI thread.
     */
    private Context context;

    /**
     * Reused for both the task-list and sign-in responses; each parse replaces it.
     */
    private DefaultBean defaultBean;

    private  GsonUtil gsonUtil ;

    /**
     * Null until the task list arrives; the sign-in tap checks it before use.
     */
    private  SignTaskListBean signTaskListBean;

   private  SignResultBean  signResultBean;


    public TaskSignDialog(@NonNull Context context) {
        super(context, R.style.Custom_Dialog_Style);

        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.task_sign_layout);
        // Unlike the shield dialog, back and outside taps can close this one.
        setCancelable(true);
        WindowManager m = getWindow().getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = d.getWidth();
        getWindow().setAttributes(p);
        // Views must be bound in `initView` before `setOpation` attaches listeners to them.
        initView();
        setOpation();
    }

    private void initView() {
            // Fills the `@BindView` fields from the content view, so it must come after
            // `setContentView`.
            ButterKnife.bind(this);

        textViewList.add(taskJifenTv1);
        textViewList.add(taskJifenTv2);
        textViewList.add(taskJifenTv3);
        textViewList.add(taskJifenTv4);
        textViewList.add(taskJifenTv5);
        textViewList.add(taskJifenTv6);
        textViewList.add(taskJifenTv7);

        signTaskdialogLayout.add(signTaskdialogImageview1);
        signTaskdialogLayout.add(signTaskdialogImageview2);
        signTaskdialogLayout.add(signTaskdialogImageview3);
        signTaskdialogLayout.add(signTaskdialogImageview4);
        signTaskdialogLayout.add(signTaskdialogImageview5);
        signTaskdialogLayout.add(signTaskdialogImageview6);
        signTaskdialogLayout.add(signTaskdialogImageview7);

        gsonUtil = new GsonUtil();

        // The task list is requested each time `onCreate` runs, and the slots stay empty until the
        // response arrives.
        UserOperationUtils.getInstance().getSigntasklist(new RequestCallback() {
            @Override
            public void onSuccess(String responseBody) {
                defaultBean = gsonUtil.parseSignTaskListBean(responseBody);
                // A response code of "0" is success; any other code shows the server's message and
                // leaves the bean null.
                if ("0".equals(defaultBean.getRespCode())) {
                    signTaskListBean = (SignTaskListBean)defaultBean.getValue();
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setDataUI(signTaskListBean);
                        }
                    });
                } else {
                    ToastUtils.showShort(defaultBean.getRespMessage());
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtils.showShort(msg);
            }
        });

    }

    /**
     * Posts the redraw to the UI thread through the Activity, so it can be called from network
     * callbacks.
     */
    private void setDataUI(SignTaskListBean signTaskListBean) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                taskdaystv.setText("已连续签到" + signTaskListBean.getUserSignVO().getDays() + "天");
                // Point strings map one-to-one onto the seven labels in day order, index i to day
                // i+1.
                for (int i = 0; i < signTaskListBean.getUserSignVO().getIntegralList().size(); i++) {
                    textViewList.get(i).setText(signTaskListBean.getUserSignVO().getIntegralList().get(i));
                }

                // For example, days = 3 makes markers 0, 1 and 2 visible; markers are never hidden
                // here, so a redraw only adds to them.
                for (int i=0;i<signTaskListBean.getUserSignVO().getDays();i++){
                    signTaskdialogLayout.get(i).setVisibility(View.VISIBLE);
                }

                // Status 0 means the user has not signed in today, and the first label becomes the
                // sign-in prompt.
                if (signTaskListBean.getUserSignVO().getStatus() == 0) {

                    taskDayTv1.setText("立即签到");

                } else {
                    // The increment runs after the text and markers are drawn, so it shows only in
                    // later redraws and later reads of the bean.
                    signTaskListBean.getUserSignVO().setDays(signTaskListBean.getUserSignVO().getDays()+1);
                    taskDayTv1.setText("您已签到");
                }
            }
        });

    }

    private void setOpation() {
        tasksgincolseiv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                dismiss();
            }
        });

        // 拦截点击，不做处理
        noview.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // The first day label doubles as the sign-in button.
        taskDayTv1.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                // Signs in only when data has loaded and status is 0; a tap before the list
                // arrives also falls into the already-signed branch, which toasts and dismisses.
                if (signTaskListBean!=null&&signTaskListBean.getUserSignVO().getStatus() == 0) {

                    // The task id from the loaded list identifies which sign-in task to complete.
                    UserOperationUtils.getInstance().getSigngotask(signTaskListBean.getUserSignVO().getTaskId(), new RequestCallback() {
                        @Override
                        public void onSuccess(String responseBody) {
                             defaultBean=gsonUtil.parseSignResultBean(responseBody);
                            if (defaultBean.getRespCode().equals("0")){
                                signResultBean=(SignResultBean)defaultBean.getValue();
                                // A toast appears only when the result status is 0, but the local
                                // update below runs for any successful response code.
                                if (signResultBean.getStatus()==0)
                                    ToastUtils.showShort(signResultBean.getMessage());
                                // Updates the bean locally instead of fetching again; for example
                                // days 3 becomes 4 and status becomes 1, so the redraw shows four
                                // markers and the already-signed label.
                                signTaskListBean.getUserSignVO().setDays(signTaskListBean.getUserSignVO().getDays()+1);
                                signTaskListBean.getUserSignVO().setStatus(1);
                                setDataUI(signTaskListBean);
                            }else {
                                ToastUtils.showShort(defaultBean.getRespMessage());
                            }
                        }
                        @Override
                        public void onFail(String msg) {
                            ToastUtils.showShort(msg);
                        }
                    });


                }else{
                    ToastUtils.showShort("您今天已经签到了哦，快去其他任务吧");
                    dismiss();

                }


            }
        });
    }
}
