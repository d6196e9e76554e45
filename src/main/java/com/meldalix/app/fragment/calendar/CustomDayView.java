/*
 * Renders one calendar day cell by finding its three child views once in the constructor.
 * refreshContent repaints them from the inherited day. The text colour is picked by priority:
 * selected, then another month, then today, then the default.
 */
package com.meldalix.app.fragment.calendar;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.ldf.calendar.view.DayView;
import com.meldalix.R;

/**
 * A calendar day cell: the day number, a dot when the day is marked, a filled square when selected.
 */
public class CustomDayView extends DayView {

    private final TextView dateTv;
    private final View marker;
    private final View selectedBackground;

    public CustomDayView(Context context, int layoutResource) {
        super(context, layoutResource);
        // The layout resource must contain these ids; a missing one leaves a null field that
        // refreshContent would dereference.
        dateTv = (TextView) findViewById(R.id.date);
        marker = findViewById(R.id.maker);
        selectedBackground = findViewById(R.id.selected_background);
    }

    @Override
    public void refreshContent() {
        dateTv.setText(String.valueOf(day.getDate().getDay()));
        // INVISIBLE rather than GONE keeps the space reserved, so cells do not shift when
        // selection or marks change.
        selectedBackground.setVisibility(day.isSelected() ? View.VISIBLE : View.INVISIBLE);
        marker.setVisibility(day.getMark() != null ? View.VISIBLE : View.INVISIBLE);
        // The order of tests sets the priority. For example, a selected day from the next month is
        // white, and today shown outside the current month is grey.
        if (day.isSelected()) {
            dateTv.setTextColor(Color.WHITE);
        } else if (!day.isCurrentMonth()) {
            dateTv.setTextColor(Color.parseColor("#C8C8C8"));
        } else if (day.isToday()) {
            dateTv.setTextColor(Color.parseColor("#5889E8"));
        } else {
            dateTv.setTextColor(Color.parseColor("#333333"));
        }
    }
}
