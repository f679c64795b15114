/*
 * Screen that shows and edits notification preferences: a do-not-disturb time range and three
 * switches (reply, fans attention, new content). initData first shows the locally stored range,
 * then fetches the server copy, stores it locally and refreshes the views. checkNotifyEnabled runs
 * on every onResume; when the system blocks notifications for the app it disables the titles and
 * shows the switches unchecked. The time picker and the switches only change in-memory fields.
 * onBackPressed compares those fields with the stored values and posts them to the server only
 * when something differs, so the stored values act as the baseline that each later step reads
 * back.
 */
package com.galsaza.jokefriends.module.setting;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.blankj.utilcode.util.ToastUtils;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.base.BaseActivity;
import com.galsaza.jokefriends.net.Api;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.net.RequestParams;
import com.galsaza.jokefriends.util.JSONUtils;
import com.galsaza.jokefriends.util.SpUtil;
import com.galsaza.jokefriends.widgets.DoubleTimePickerDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 通知设置页面
 */
public class NotifySettingsActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    private TextView tvNoDisturbTitle;
    private TextView tvReplyTitle;
    private TextView tvFansAttentionTitle;
    private TextView tvNewContentTitle;
    private RelativeLayout idReceiveNotifyLayout;
    private TextView idReceiveState;
    private RelativeLayout idNoDisturbLayout;
    private TextView idTime;
    private SwitchCompat idSwitchReply;
    private SwitchCompat idSwitchFansAttention;
    private SwitchCompat idSwitchNewContent;

    private static final int REQUEST_CODE_NOTIFY_SETTING = 0x0a;

    /**
     * Keys under which SpUtil keeps the last saved state; checkSaveToServer compares the fields
     * against these stored values.
     */
    private static final String KEY_NOTIFY_NO_DISTURB_START_TIME = "KEY_NOTIFY_NO_DISTURB_START_TIME";
    private static final String KEY_NOTIFY_NO_DISTURB_END_TIME = "KEY_NOTIFY_NO_DISTURB_END_TIME";
    private static final String KEY_NOTIFY_REPLY = "KEY_NOTIFY_REPLY";
    private static final String KEY_NOTIFY_FANS_ATTENTION = "KEY_NOTIFY_FANS_ATTENTION";
    private static final String KEY_NOTIFY_NEW_CONTENT = "KEY_NOTIFY_NEW_CONTENT";
    /**
     * Fallbacks used when nothing is stored yet, both for display in initData and for comparison
     * in checkSaveToServer, so an untouched default range never counts as a change.
     */
    private static final String DEFAULT_START_TIME = "23:00";
    private static final String DEFAULT_END_TIME = "07:00";


    /**
     * Current range as "HH:mm" strings. They are empty until initData loads them, and
     * checkSaveToServer ignores an empty value.
     */
    private String startTime = "";
    private String endTime = "";
    /**
     * In-memory switch states, where true means enabled and is sent as "0". They start true, which
     * matches the default used whenever stored values are read.
     */
    private boolean isSwitchReplyOn = true;
    private boolean isSwitchFansAttentionOn = true;
    private boolean isSwitchNewContentOn = true;


    @Override
    public void startInvoke() {

    }

    @Override
    public void initData() {
        // 读取本地存储的时间段
        startTime = SpUtil.getStringSp(KEY_NOTIFY_NO_DISTURB_START_TIME, DEFAULT_START_TIME);
        endTime = SpUtil.getStringSp(KEY_NOTIFY_NO_DISTURB_END_TIME, DEFAULT_END_TIME);
        // Shows the stored or default range at once, before the network answer arrives; this
        // relies on setView having already assigned idTime.
        idTime.setText(startTime + "-" + endTime);

        RequestParams params = new RequestParams();
        params.build();
        // Without a connection no request is sent, and the screen keeps the stored values.
        if (NetUtil.isConnect()) {
            NetUtil.doGetOnlyNet(Api.getMsgNotifySetting, params, new RequestCallback() {
                @Override
                public void onSuccess(String responseBody) {
                    // An empty payload or a null parse skips the update silently, as does onFail.
                    String value = JSONUtils.getValueJson(responseBody);
                    if (!TextUtils.isEmpty(value)) {
                        NotifyBean bean = JSONUtils.parseObject(value, NotifyBean.class);
                        if (bean != null) {
                            // The server copy overwrites both the fields and the stored baseline,
                            // so after this load checkSaveToServer sees no change until the user
                            // edits something.
                            startTime = bean.getStartTime();
                            endTime = bean.getEndTime();
                            SpUtil.saveStringSP(KEY_NOTIFY_NO_DISTURB_START_TIME, startTime);
                            SpUtil.saveStringSP(KEY_NOTIFY_NO_DISTURB_END_TIME, endTime);

                            if (bean.getOffon() != null) {
                                // Server flag 0 means enabled: commentSwitch 0 gives
                                // isSwitchReplyOn true, and any other value gives false.
                                isSwitchReplyOn = bean.getOffon().getCommentSwitch() == 0;
                                isSwitchFansAttentionOn = bean.getOffon().getFollowSwitch() == 0;
                                isSwitchNewContentOn = bean.getOffon().getContentSwitch() == 0;

                                // Saved before the UI refresh because updatePreferenceState reads
                                // the switch states back from these keys, not from the fields.
                                SpUtil.saveBooleanSP(KEY_NOTIFY_REPLY, isSwitchReplyOn);
                                SpUtil.saveBooleanSP(KEY_NOTIFY_FANS_ATTENTION, isSwitchFansAttentionOn);
                                SpUtil.saveBooleanSP(KEY_NOTIFY_NEW_CONTENT, isSwitchNewContentOn);
                            }

                            // View updates are posted with runOnUiThread. checkNotifyEnabled then
                            // pushes the newly stored switch states into the SwitchCompat views.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    idTime.setText(startTime + "-" + endTime);
                                    checkNotifyEnabled();
                                }
                            });
                        }
                    }
                }

                @Override
                public void onFail(String msg) {

                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to the screen, including after the system page opened by openNotify,
        // so the displayed state follows changes made there.
        checkNotifyEnabled();
    }

    /**
     * Passes to updatePreferenceState whether NotificationManagerCompat reports notifications as
     * enabled for this app.
     */
    private void checkNotifyEnabled() {
        if (NotificationManagerCompat.from(NotifySettingsActivity.this).areNotificationsEnabled()) {
            updatePreferenceState(true);
        } else {
            updatePreferenceState(false);
        }
    }

    @Override
    public void setView() {
        // Assigns every view used by initData and updatePreferenceState, so it has to run before
        // them. The switch listeners are attached here, so the later programmatic setChecked calls
        // also reach onCheckedChanged.
        setContentView(R.layout.activity_notify_settings);
        setTitle("通知设置");
        setLeftOnClickListener();
        tvNoDisturbTitle = (TextView) findViewById(R.id.id_no_disturb_title);
        tvReplyTitle = (TextView) findViewById(R.id.id_reply_title);
        tvFansAttentionTitle = (TextView) findViewById(R.id.id_fans_attention_title);
        tvNewContentTitle = (TextView) findViewById(R.id.id_new_content_title);

        // 推送接收layout
        idReceiveNotifyLayout = (RelativeLayout) findViewById(R.id.id_receive_notify_layout);
        idReceiveNotifyLayout.setOnClickListener(this);
        idReceiveState = (TextView) findViewById(R.id.id_receive_state);
        // 免打扰时间段
        idNoDisturbLayout = (RelativeLayout) findViewById(R.id.id_no_disturb_layout);
        idNoDisturbLayout.setOnClickListener(this);
        idTime = (TextView) findViewById(R.id.id_time);

        idSwitchReply = (SwitchCompat) findViewById(R.id.id_switch_reply);
        idSwitchReply.setOnCheckedChangeListener(this);
        idSwitchFansAttention = (SwitchCompat) findViewById(R.id.id_switch_fans_attention);
        idSwitchFansAttention.setOnCheckedChangeListener(this);
        idSwitchNewContent = (SwitchCompat) findViewById(R.id.id_switch_new_content);
        idSwitchNewContent.setOnCheckedChangeListener(this);
    }

    /**
     * 设置控件的显示状态
     */
    private void updatePreferenceState(boolean areNotificationsEnabled) {
        if (areNotificationsEnabled) {
            idReceiveState.setText("已开启");
            tvNoDisturbTitle.setEnabled(true);
            tvReplyTitle.setEnabled(true);
            tvFansAttentionTitle.setEnabled(true);
            tvNewContentTitle.setEnabled(true);

            // Each switch is set from its stored value. setChecked then fires onCheckedChanged,
            // which writes the same value back into the field.
            isSwitchReplyOn = SpUtil.getBooleanSp(KEY_NOTIFY_REPLY, true);
            idSwitchReply.setChecked(isSwitchReplyOn);
            isSwitchFansAttentionOn = SpUtil.getBooleanSp(KEY_NOTIFY_FANS_ATTENTION, true);
            idSwitchFansAttention.setChecked(isSwitchFansAttentionOn);
            isSwitchNewContentOn = SpUtil.getBooleanSp(KEY_NOTIFY_NEW_CONTENT, true);
            idSwitchNewContent.setChecked(isSwitchNewContentOn);

        } else {
            idReceiveState.setText("已关闭");
            tvNoDisturbTitle.setEnabled(false);
            tvReplyTitle.setEnabled(false);
            tvFansAttentionTitle.setEnabled(false);
            tvNewContentTitle.setEnabled(false);

            // setChecked fires onCheckedChanged, so the three fields are read back from the stored
            // values afterwards.
            idSwitchReply.setChecked(false);
            idSwitchFansAttention.setChecked(false);
            idSwitchNewContent.setChecked(false);
            // Restoring the fields means the forced-off display alone does not make
            // checkSaveToServer report a change, so leaving the page does not post every switch as
            // off.
            isSwitchReplyOn = SpUtil.getBooleanSp(KEY_NOTIFY_REPLY, true);
            isSwitchFansAttentionOn = SpUtil.getBooleanSp(KEY_NOTIFY_FANS_ATTENTION, true);
            isSwitchNewContentOn = SpUtil.getBooleanSp(KEY_NOTIFY_NEW_CONTENT, true);
        }
    }

    /**
     * 打开应用详情设置
     */
    private void openNotify(Activity context) {
        // Opens the system application details screen for this package, identified by a "package"
        // URI built from getPackageName. The result is picked up in onResume, not through an
        // activity result.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        context.startActivity(intent);
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Reports the click to the SensorsData SDK before it is handled.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        switch (view.getId()) {
            // Calls finish directly, so the change check and upload in onBackPressed do not run on
            // this path.
            case R.id.iv_left:
                finish();
                break;
            // 跳转到系统通知设置页面
            case R.id.id_receive_notify_layout:
                openNotify(NotifySettingsActivity.this);
                break;
            // 更换通知时间段
            case R.id.id_no_disturb_layout:
                showTimePickerDialog();
                break;
            default:
                break;
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // Also runs for the programmatic setChecked calls in updatePreferenceState, not only for
        // user taps.
        SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
        switch (compoundButton.getId()) {
            case R.id.id_switch_reply:
                // Only the in-memory state changes here; nothing is stored until the upload in
                // onBackPressed succeeds.
                isSwitchReplyOn = checked;
                break;
            case R.id.id_switch_fans_attention:
                isSwitchFansAttentionOn = checked;
                break;
            case R.id.id_switch_new_content:
                isSwitchNewContentOn = checked;
                break;
            default:
                break;
        }
    }

    private void showTimePickerDialog() {
        // The dialog starts at the current time unless the field strings parse as "HH:mm".
        Calendar c = Calendar.getInstance();
        int curStartHour = c.get(Calendar.HOUR_OF_DAY);
        int curStartMinute = c.get(Calendar.MINUTE);
        int curEndHour = c.get(Calendar.HOUR_OF_DAY);
        int curEndMinute = c.get(Calendar.MINUTE);
        try {
            // Only five-character values that contain a colon are parsed. For example, "23:00"
            // gives hour 23 from substring(0, 2) and minute 0 from substring(3), while "7:30" has
            // length 4 and keeps the current time.
            if (!TextUtils.isEmpty(startTime) && startTime.contains(":")
                    && startTime.length() == 5) {
                String hour = startTime.substring(0, 2);
                curStartHour = Integer.valueOf(hour);
                String min = startTime.substring(3);
                curStartMinute = Integer.valueOf(min);
            }
            if (!TextUtils.isEmpty(endTime) && endTime.contains(":") && endTime.length() == 5) {
                String hour = endTime.substring(0, 2);
                curEndHour = Integer.valueOf(hour);
                String min = endTime.substring(3);
                curEndMinute = Integer.valueOf(min);
            }
        } catch (Exception e) {
            // A non-numeric value such as "ab:cd" throws NumberFormatException. Values parsed
            // before the throw are kept; if the start time fails, the end time is not parsed at
            // all and stays at the current time.
            e.printStackTrace();
        }

        // Opens the two pickers at the parsed start and end values. The listener's parameters
        // shadow the local variables of the same names.
        new DoubleTimePickerDialog(NotifySettingsActivity.this, new DoubleTimePickerDialog.OnTimeSetListener() {
            @Override
            public void onDateSet(TimePicker startView, int curStartHour, int curStartMinute, TimePicker endView, int curEndHour, int curEndMinute) {
                try {
                    // Zero-padding keeps the "HH:mm" shape that the parser above expects: hour 7
                    // and minute 5 become "07:05".
                    String str_curStartHour = String.format(Locale.CHINA, "%02d", curStartHour);
                    String str_curStartMinute = String.format(Locale.CHINA, "%02d", curStartMinute);
                    String str_curEndHour = String.format(Locale.CHINA, "%02d", curEndHour);
                    String str_curEndMinute = String.format(Locale.CHINA, "%02d", curEndMinute);
                    String timeStart = str_curStartHour + ":" + str_curStartMinute;
                    String timeEnd = str_curEndHour + ":" + str_curEndMinute;
                    idTime.setText(timeStart + "-" + timeEnd);
                    // Only the fields change here; the new range is compared and uploaded when the
                    // user presses back.
                    startTime = timeStart;
                    endTime = timeEnd;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, curStartHour, curStartMinute, curEndHour, curEndMinute).show();
    }

    boolean isTimeBefore(Date startTime, Date endTime) {
        return startTime.before(endTime);
    }

    boolean isTimeEquals(Date startTime, Date endTime) {
        return startTime.equals(endTime);
    }


    @Override
    public void onBackPressed() {
        // When nothing differs from the stored baseline, the activity closes normally through
        // super.onBackPressed.
        if (checkSaveToServer()) {
            if (NetUtil.isConnect()) {
                RequestParams params = new RequestParams();
                params.add("startTime", startTime);
                params.add("endTime", endTime);
                // Switch states are converted to the server's flag form: true becomes "0" and
                // false becomes "1".
                params.add("commentSwitch", isSwitchReplyOn ? "0" : "1");
                params.add("followSwitch", isSwitchFansAttentionOn ? "0" : "1");
                params.add("contentSwitch", isSwitchNewContentOn ? "0" : "1");
                params.build();
                NetUtil.post(Api.postMsgNotifySetting, params, new RequestCallback() {
                    @Override
                    public void onSuccess(String responseBody) {
                        // Only a successful post updates the stored baseline, so after a failure
                        // the next visit starts again from the old stored values.
                        SpUtil.saveStringSP(KEY_NOTIFY_NO_DISTURB_START_TIME, startTime);
                        SpUtil.saveStringSP(KEY_NOTIFY_NO_DISTURB_END_TIME, endTime);

                        SpUtil.saveBooleanSP(KEY_NOTIFY_REPLY, isSwitchReplyOn);
                        SpUtil.saveBooleanSP(KEY_NOTIFY_FANS_ATTENTION, isSwitchFansAttentionOn);
                        SpUtil.saveBooleanSP(KEY_NOTIFY_NEW_CONTENT, isSwitchNewContentOn);
                        ToastUtils.showShort("保存成功");
                        finish();
                    }

                    @Override
                    public void onFail(String msg) {
                        // The screen closes on failure too, and the unsaved edits are dropped with
                        // the activity.
                        ToastUtils.showShort("保存失败");
                        finish();
                    }
                });
            } else {
                // Without a connection the screen stays open. The user can press back again once
                // connected, or leave through iv_left without saving.
                ToastUtils.showShort(getResources().getString(R.string.network_not_connected));
            }
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Returns true when any field differs from its stored value or default. Because && binds
     * tighter than ||, each time term is its own empty-check-and-compare pair, so an empty time
     * never counts as a change. For example, a stored "23:00" with the field at "22:30" gives
     * true.
     */
    private boolean checkSaveToServer() {
        return !TextUtils.isEmpty(startTime) && !startTime.equals(SpUtil.getStringSp(KEY_NOTIFY_NO_DISTURB_START_TIME, DEFAULT_START_TIME))
                || !TextUtils.isEmpty(endTime) && !endTime.equals(SpUtil.getStringSp(KEY_NOTIFY_NO_DISTURB_END_TIME, DEFAULT_END_TIME))
                || isSwitchReplyOn != SpUtil.getBooleanSp(KEY_NOTIFY_REPLY, true)
                || isSwitchFansAttentionOn != SpUtil.getBooleanSp(KEY_NOTIFY_FANS_ATTENTION, true)
                || isSwitchNewContentOn != SpUtil.getBooleanSp(KEY_NOTIFY_NEW_CONTENT, true);
    }


    /**
     * 显示单个时间选择器，选择结果写入tv
     */
    public void showTimePickerDialog(Activity activity, int themeResId, final TextView tv) {
        // The initial time is the current hour and minute, independent of the fields of this
        // activity.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(System.currentTimeMillis()));
        TimePickerDialog timePickerDialog = new TimePickerDialog(activity, themeResId,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                        // Writes the values unpadded with the Chinese hour and minute markers, so
                        // hour 7 and minute 5 give "7时5分". The fields and stored values are not
                        // touched.
                        tv.setText("" + hour + "时" + minute + "分");
                    }
                },
                // 设置初始时间
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                // true表示采用24小时制
                true);
        timePickerDialog.show();
    }
}
