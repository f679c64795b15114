package com.galsaza.jokefriends.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.galsaza.jokefriends.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.reflect.Field;

/**
 * AlertDialog with a start and an end TimePicker; the positive button reports both through
 * OnTimeSetListener.
 */
public class DoubleTimePickerDialog extends AlertDialog implements DialogInterface.OnClickListener, TimePicker.OnTimeChangedListener {

    private final OnTimeSetListener mCallBack;
    private static final String START_YEAR = "start_year";
    private static final String START_MONTH = "start_month";
    private static final String START_DAY = "start_day";
    private static final String END_YEAR = "end_year";
    private static final String END_MONTH = "end_month";
    private static final String END_DAY = "end_day";
    private final TimePicker mDatePicker_start;
    private final TimePicker mDatePicker_end;

    /**
     * @param context
     *            The context the dialog is to run in.
     * @param callBack
     *            How the parent is notified that the time is set.
     * @param hour
     *            The initial start hour of the dialog.
     * @param minute
     *            The initial start minute of the dialog.
     *
     */
    public DoubleTimePickerDialog(Context context,
                                  OnTimeSetListener callBack,
                                  int hour, int minute,int endhour, int endminute) {
        // Theme 0 lets AlertDialog resolve the context's default alert dialog theme.
        this(context, 0, callBack, hour, minute, endhour,
                endminute);
    }

    /**
     * @param context
     *            The context the dialog is to run in.
     * @param theme
     *            the theme to apply to this dialog
     * @param callBack
     *            How the parent is notified that the time is set.
     * @param hour
     *            The initial start hour of the dialog.
     * @param minute
     *            The initial start minute of the dialog.
     *
     */
    public DoubleTimePickerDialog(Context context, int theme,
                                  OnTimeSetListener callBack,
                                  int hour, int minute, int endhour,
                                  int endminute) {
        this(context, theme, callBack, hour, minute, endhour,
                endminute,true);
    }

    public DoubleTimePickerDialog(Context context, int theme,
                                  OnTimeSetListener callBack,
                                  int hour, int minute, int endhour,
                                  int endminute,
                                  boolean isDayVisible) {
        super(context, theme);

        mCallBack = callBack;
        Context mContext = getContext();

        // Both buttons route to onClick(DialogInterface, int); AlertDialog dismisses itself after
        // either button is clicked.
        setButton(DialogInterface.BUTTON_POSITIVE, "确定", this);
        setButton(DialogInterface.BUTTON_NEGATIVE, "取消", this);
        setIcon(0);

        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null root, so the layout's root layout params are not applied.
        View view = inflater.inflate(R.layout.double_time_picker_layout, null);
        setView(view);

        mDatePicker_start = (TimePicker) view.findViewById(R.id.datePickerStart);
        mDatePicker_end = (TimePicker) view.findViewById(R.id.datePickerEnd);

        // Hours are in 24-hour form, 0 to 23; minutes 0 to 59.
        mDatePicker_start.setCurrentHour(hour);
        mDatePicker_start.setCurrentMinute(minute);

        mDatePicker_end.setCurrentHour(endhour);
        mDatePicker_end.setCurrentMinute(endminute);
    }

    private void hidDay(DatePicker mDatePicker) {
        Field[] datePickerfFields = mDatePicker.getClass().getDeclaredFields();
        for (Field datePickerField : datePickerfFields) {
            if ("mDaySpinner".equals(datePickerField.getName())) {
                datePickerField.setAccessible(true);
                Object dayPicker = new Object();
                try {
                    dayPicker = datePickerField.get(mDatePicker);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                ((View) dayPicker).setVisibility(View.GONE);
            }
        }
    }

    @SensorsDataInstrumented
    public void onClick(DialogInterface dialog, int which) {
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        switch (which) {
            case BUTTON_POSITIVE:
                // Only the positive button notifies; the negative one just closes.
                tryNotifyDateSet();
                break;
            case BUTTON_NEGATIVE:
                break;
        }
    }

    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        if (view.getId() == R.id.datePickerStart) {
            mDatePicker_start.setCurrentHour(hourOfDay);
            mDatePicker_start.setCurrentMinute(minute);
        } else if (view.getId() == R.id.datePickerEnd) {
            mDatePicker_end.setCurrentHour(hourOfDay);
            mDatePicker_end.setCurrentMinute(minute);
        }
    }

    public TimePicker getDatePickerStart() {
        return mDatePicker_start;
    }

    public TimePicker getDatePickerEnd() {
        return mDatePicker_end;
    }

    private void tryNotifyDateSet() {
        if (mCallBack != null) {
            // Clearing focus commits any value still being typed into a picker field before it is
            // read below.
            mDatePicker_start.clearFocus();
            mDatePicker_end.clearFocus();

            // Start and end are passed as picked; nothing requires start to come before end.
            mCallBack.onDateSet(mDatePicker_start, mDatePicker_start.getCurrentHour(),
                    mDatePicker_start.getCurrentMinute(),mDatePicker_end,
                    mDatePicker_end.getCurrentHour(),
                    mDatePicker_end.getCurrentMinute());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * The callback used to indicate the user is done filling in the times they
     * picked.
     *
     *
     */
    public interface OnTimeSetListener {

        /**
         * @param start_timerPicker
         *            The start picker.
         * @param start_hour
         *            The selected start hour.
         * @param start_minute
         *            The selected start minute.
         *
         */
        void onDateSet(TimePicker start_timerPicker, int start_hour, int start_minute,
                       TimePicker end_timerPicker,int end_hour, int end_minute);
    }
}
