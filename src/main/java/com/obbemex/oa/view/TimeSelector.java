/*
 * Parses both bounds once; show then fills editable year-to-minute fields from the current time
 * clamped between them. On confirm, read turns the fields into a strict calendar time; an invalid
 * or out-of-range pick shows a toast and keeps the dialog open, while a good one closes it and is
 * formatted for the handler.
 */
package com.obbemex.oa.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obbemex.oa.R;
import com.obbemex.oa.utils.ToastHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A dialog to pick a time between two bounds ("yyyy-MM-dd HH:mm:ss"). It opens on now (kept
 * within the bounds); on 确定 a valid time within the bounds goes to the handler, formatted as the
 * mode given to show asks, and the dialog closes.
 */
public class TimeSelector {

    public interface ResultHandler {
        void handle(String time);
    }

    private static final String BOUND_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private final Context context;
    private final ResultHandler handler;
    private final Date begin;
    private final Date end;

    public TimeSelector(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        this.context = context;
        this.handler = resultHandler;
        // A bound that fails to parse falls back to the epoch or to Long.MAX_VALUE / 2
        // milliseconds, leaving that side practically open.
        this.begin = parse(startDate, new Date(0));
        this.end = parse(endDate, new Date(Long.MAX_VALUE / 2));
    }

    private static Date parse(String text, Date fallback) {
        try {
            // Bounds are read in the default time zone, the same one Calendar uses in show and
            // read.
            return new SimpleDateFormat(BOUND_FORMAT, Locale.CHINA).parse(text);
        } catch (ParseException | NullPointerException e) {
            return fallback;
        }
    }

    /**
     * Mode "2" picks a date and time, given as "yyyy-MM-dd HH:mm"; any other mode (the app uses
     * "1") picks a date, given as "yyyy-MM-dd".
     */
    public void show(String type) {
        final boolean withTime = "2".equals(type);
        final Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_time_selector);
        final EditText[] fields = {
                (EditText) dialog.findViewById(R.id.ts_year), (EditText) dialog.findViewById(R.id.ts_month),
                (EditText) dialog.findViewById(R.id.ts_day), (EditText) dialog.findViewById(R.id.ts_hour),
                (EditText) dialog.findViewById(R.id.ts_minute)};
        // In date mode the hour and minute row is hidden; its fields are still filled but read
        // ignores them.
        dialog.findViewById(R.id.ts_time_row).setVisibility(withTime ? View.VISIBLE : View.GONE);
        Calendar now = Calendar.getInstance();
        if (now.getTime().before(begin)) {
            now.setTime(begin);
        } else if (now.getTime().after(end)) {
            now.setTime(end);
        }
        // Calendar months count from 0, hence the +1; read subtracts it again.
        int[] values = {now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH),
                now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)};
        for (int i = 0; i < fields.length; i++) {
            fields[i].setText(String.valueOf(values[i]));
        }
        ((TextView) dialog.findViewById(R.id.ts_title)).setText(withTime ? "选择日期和时间" : "选择日期");
        dialog.findViewById(R.id.ts_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.ts_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Date picked = read(fields, withTime);
                // A date-only pick is at midnight, so it is checked against the start of the begin
                // day: with begin at 14:00 on some day, that day still passes. The end is compared
                // unchanged, so the end's own day also passes.
                if (picked == null) {
                    ToastHelper.shortShow(context, "请输入正确的时间");
                } else if (picked.before(withTime ? begin : startOfDay(begin)) || picked.after(end)) {
                    // The message shows both bounds as days only.
                    SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                    ToastHelper.shortShow(context, "请选择" + day.format(begin) + "至" + day.format(end) + "之间的时间");
                } else {
                    // The dialog closes before the handler runs.
                    dialog.dismiss();
                    handler.handle(new SimpleDateFormat(withTime ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd", Locale.CHINA).format(picked));
                }
            }
        });
        dialog.show();
    }

    private static Date startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Zeroing hour, minute, second and millisecond gives midnight of the same day in the
        // default time zone.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /** The time in the fields, or null when one is not a number or the date does not exist. */
    private static Date read(EditText[] fields, boolean withTime) {
        try {
            Calendar calendar = Calendar.getInstance();
            // Clearing removes the seconds and milliseconds that getInstance takes from the
            // current time.
            calendar.clear();
            // Strict checking makes getTime throw for out-of-range fields, such as day 30 of month
            // 2 or hour 24, instead of rolling them over.
            calendar.setLenient(false);
            calendar.set(Integer.parseInt(fields[0].getText().toString().trim()),
                    Integer.parseInt(fields[1].getText().toString().trim()) - 1,
                    Integer.parseInt(fields[2].getText().toString().trim()),
                    withTime ? Integer.parseInt(fields[3].getText().toString().trim()) : 0,
                    withTime ? Integer.parseInt(fields[4].getText().toString().trim()) : 0);
            return calendar.getTime();
        } catch (IllegalArgumentException e) {
            // Empty or non-numeric text throws NumberFormatException, which is an
            // IllegalArgumentException, so it also returns null.
            return null;
        }
    }
}
