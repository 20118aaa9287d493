/*
 * Lets the user pick a start day and an end day inside a window that ends now, and returns them as
 * full-day timestamp strings. start packs the bean, the one-day flag and hoursBack into a bundle,
 * and initBundleData reads them back. initView bounds both pickers and loads the bean's current
 * range into them, and confirm formats, checks and posts the result before finishing. All parsing
 * and formatting go through one formatter and calendars pinned to the same zone, so a picked day
 * means the same day whatever zone the device is in.
 */
package com.common.module.ui.dialog.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;

import com.common.module.R;
import com.common.module.bean.dialog.DialogHistoryDayBean;
import com.common.module.constants.EventCode;
import com.common.module.constants.KeyConstants;
import com.common.module.ui.dialog.BaseDialogActivity;
import com.common.module.utils.ToastUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Picks a range of days: from 00:00:00 of the start day to 23:59:59 of the end day (GMT+8), opened
 * on the range it is given, starting at most hoursBack hours ago; one-day mode picks a single
 * day. Confirming posts event 5 (CALEMDAR_DATE_TIME_SELECT) with the range as a
 * DialogHistoryDayBean.
 */
public class DateTimeSelectDialogActivity extends BaseDialogActivity {
    /**
     * This formatter is used for both parsing and formatting; its zone is set only in initView, so
     * it must not be used before initView runs.
     */
    private final SimpleDateFormat ymd_hms = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    private DialogHistoryDayBean bean;
    private boolean oneDay;
    private int hoursBack;
    private DatePicker dp_start;
    private DatePicker dp_end;

    public static void start(Context context, DialogHistoryDayBean bean, boolean oneDay, int hoursBack) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(KeyConstants.DATA, bean);
        bundle.putBoolean(KeyConstants.DATA_2, oneDay);
        bundle.putInt(KeyConstants.DATA_3, hoursBack);
        Intent intent = new Intent(context, DateTimeSelectDialogActivity.class);
        intent.putExtra(KeyConstants.BUNDLE, bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_dialog_date_time_select;
    }

    @Override
    protected void initBundleData(Bundle bundle) {
        bean = bundle.getParcelable(KeyConstants.DATA);
        oneDay = bundle.getBoolean(KeyConstants.DATA_2);
        hoursBack = bundle.getInt(KeyConstants.DATA_3);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ymd_hms.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        // A missing bean is replaced by an empty one, so both pickers keep their default day and
        // confirm still has a bean to fill.
        if (bean == null) {
            bean = new DialogHistoryDayBean();
        }
        dp_start = getView(R.id.dp_start);
        dp_end = getView(R.id.dp_end);
        long now = System.currentTimeMillis();
        // The lower bound is now minus hoursBack hours; for example, hoursBack 72 allows days back
        // to three days before this moment, and hoursBack 0 leaves only today. The long literal
        // keeps the product from overflowing: in int arithmetic, anything above 596 hours would
        // pass the int limit.
        dp_start.setMinDate(now - hoursBack * 3600000L);
        dp_start.setMaxDate(now);
        dp_end.setMinDate(now - hoursBack * 3600000L);
        dp_end.setMaxDate(now);
        // An empty or unreadable stored time leaves that picker on its default day.
        show(dp_start, bean.getStartTime());
        show(dp_end, bean.getEndTime());
        // In one-day mode the end row is hidden, and confirm reads both ends from dp_start.
        if (oneDay) {
            getView(R.id.ll_end).setVisibility(View.GONE);
        }
        getView(R.id.dialog_cancel_btn).setOnClickListener(v -> finish());
        getView(R.id.dialog_confirm_btn).setOnClickListener(v -> confirm());
    }

    private void show(DatePicker picker, String time) {
        if (TextUtils.isEmpty(time)) {
            return;
        }
        try {
            Calendar day = calendar();
            day.setTime(ymd_hms.parse(time));
            picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        } catch (ParseException e) {
            // a range the dialog cannot read opens on today
        }
    }

    private Calendar calendar() {
        return Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));
    }

    private String format(DatePicker picker, int hour, int minute, int second) {
        Calendar day = calendar();
        // clear() wipes the fields copied from the current time, so only the values set on the
        // next line make up the instant.
        day.clear();
        day.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth(), hour, minute, second);
        return ymd_hms.format(day.getTime());
    }

    private void confirm() {
        DatePicker end = oneDay ? dp_start : dp_end;
        String startTime = format(dp_start, 0, 0, 0);
        String endTime = format(end, 23, 59, 59);
        // The fixed-width pattern puts the largest field first, so comparing the strings as text
        // orders them in time. An end day one before the start day gives an end string below the
        // start and is refused. Picking the same day for both always passes, because 23:59:59
        // sorts after 00:00:00.
        if (endTime.compareTo(startTime) < 0) {
            ToastUtils.show(this, getString(R.string.date_time_select_end_before_start));
            return;
        }
        bean.setStartTime(startTime);
        bean.setEndTime(endTime);
        // Nothing is posted on cancel, so listeners for this event only ever receive a confirmed
        // range.
        postEvent(bean, EventCode.CALEMDAR_DATE_TIME_SELECT);
        finish();
    }
}
