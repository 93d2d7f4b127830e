// Stand-in for florent37's SingleDateAndTimePicker dialog (com.github.florent37:singledateandtimepicker, not served):
// the Builder and Listener the app calls. The wheels of the real picker become one list of the selectable times,
// one entry per minutes step between the minimum and maximum dates; OK hands the chosen time to the listener.
package com.github.florent37.singledateandtimepicker.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.NumberPicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SingleDateAndTimePickerDialog {

    public interface Listener {
        void onDateSelected(Date date);
    }

    private static final long DEFAULT_RANGE_MILLIS = 7L * 24 * 60 * 60 * 1000;

    private final Builder builder;
    private AlertDialog dialog;

    private SingleDateAndTimePickerDialog(Builder builder) {
        this.builder = builder;
    }

    /** Shows the picker; the list starts at the entry nearest the default date. */
    public void display() {
        long step = Math.max(1, builder.minutesStep) * 60L * 1000;
        long now = System.currentTimeMillis();
        long min = builder.minDate != null ? builder.minDate.getTime() : (builder.mustBeOnFuture ? now : now - DEFAULT_RANGE_MILLIS);
        if (builder.mustBeOnFuture && min < now) {
            min = now;
        }
        min = ((min + step - 1) / step) * step;
        long max = builder.maxDate != null ? builder.maxDate.getTime() : min + DEFAULT_RANGE_MILLIS;
        final List<Date> dates = new ArrayList<>();
        for (long t = min; t <= max; t += step) {
            dates.add(new Date(t));
        }
        if (dates.isEmpty()) {
            dates.add(new Date(min));
        }
        String pattern = (builder.displayDays ? "EEE dd MMM " : "") + (builder.displayHours ? "HH" : "")
                + (builder.displayMinutes ? ":mm" : "");
        SimpleDateFormat format = new SimpleDateFormat(pattern.trim().isEmpty() ? "dd MMM HH:mm" : pattern.trim(), Locale.getDefault());
        String[] labels = new String[dates.size()];
        int selected = 0;
        long wanted = builder.defaultDate != null ? builder.defaultDate.getTime() : min;
        for (int i = 0; i < labels.length; i++) {
            labels[i] = format.format(dates.get(i));
            if (Math.abs(dates.get(i).getTime() - wanted) < Math.abs(dates.get(selected).getTime() - wanted)) {
                selected = i;
            }
        }
        final NumberPicker picker = new NumberPicker(builder.context);
        picker.setMinValue(0);
        picker.setMaxValue(labels.length - 1);
        picker.setDisplayedValues(labels);
        picker.setWrapSelectorWheel(false);
        picker.setValue(selected);
        if (builder.mainColor != null && android.os.Build.VERSION.SDK_INT >= 29) {
            picker.setTextColor(builder.mainColor);
        }
        AlertDialog.Builder alert = new AlertDialog.Builder(builder.context)
                .setView(picker)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    if (builder.listener != null) {
                        builder.listener.onDateSelected(dates.get(picker.getValue()));
                    }
                });
        if (builder.title != null) {
            alert.setTitle(builder.title);
        }
        dialog = alert.create();
        if (builder.backgroundColor != null && dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(builder.backgroundColor));
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public static class Builder {
        private final Context context;
        private String title;
        private Integer mainColor;
        private Integer titleTextColor;
        private Integer backgroundColor;
        private int minutesStep = 5;
        private boolean bottomSheet;
        private boolean curved;
        private boolean mustBeOnFuture;
        private boolean displayDays = true;
        private boolean displayHours = true;
        private boolean displayMinutes = true;
        private boolean displayAmPm = true;
        private Date defaultDate;
        private Date minDate;
        private Date maxDate;
        private Listener listener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Stored only, since this dialog is always a plain AlertDialog, unlike the library, whose
         * bottomSheet() shows the picker as a bottom sheet.
         */
        public Builder bottomSheet() {
            this.bottomSheet = true;
            return this;
        }

        /**
         * Stored only, since there are no wheels here; in the library this draws the picker's
         * wheels curved.
         */
        public Builder curved() {
            this.curved = true;
            return this;
        }

        public Builder mustBeOnFuture() {
            this.mustBeOnFuture = true;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder mainColor(int mainColor) {
            this.mainColor = mainColor;
            return this;
        }

        /**
         * Stored only, so the title keeps the dialog's default colour, unlike the library, which
         * applies this colour to the title text.
         */
        public Builder titleTextColor(int titleTextColor) {
            this.titleTextColor = titleTextColor;
            return this;
        }

        public Builder backgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder minutesStep(int minutesStep) {
            this.minutesStep = minutesStep;
            return this;
        }

        public Builder defaultDate(Date defaultDate) {
            this.defaultDate = defaultDate;
            return this;
        }

        public Builder minDateRange(Date minDate) {
            this.minDate = minDate;
            return this;
        }

        public Builder maxDateRange(Date maxDate) {
            this.maxDate = maxDate;
            return this;
        }

        public Builder displayDays(boolean displayDays) {
            this.displayDays = displayDays;
            return this;
        }

        public Builder displayHours(boolean displayHours) {
            this.displayHours = displayHours;
            return this;
        }

        public Builder displayMinutes(boolean displayMinutes) {
            this.displayMinutes = displayMinutes;
            return this;
        }

        /**
         * Stored only, since the labels always use the 24-hour HH pattern, unlike the library,
         * where this shows or hides the AM/PM wheel.
         */
        public Builder displayAmPm(boolean displayAmPm) {
            this.displayAmPm = displayAmPm;
            return this;
        }

        public Builder listener(Listener listener) {
            this.listener = listener;
            return this;
        }

        public SingleDateAndTimePickerDialog build() {
            return new SingleDateAndTimePickerDialog(this);
        }

        public void display() {
            build().display();
        }
    }
}
