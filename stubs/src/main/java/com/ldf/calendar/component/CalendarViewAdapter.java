// Stand-in for SuperCalendar (com.ldf.calendar): pages of months (or weeks) around the current one, built from three reused Calendar views.
package com.ldf.calendar.component;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.Calendar;
import com.ldf.calendar.view.MonthPager;

import java.util.ArrayList;
import java.util.HashMap;

public class CalendarViewAdapter extends PagerAdapter {
    private final ArrayList<Calendar> pagers = new ArrayList<Calendar>();
    private final int[] pagePositions = {-1, -1, -1};
    private final CalendarAttr.CalendayType type;
    private HashMap<String, String> markData = new HashMap<String, String>();
    private CalendarDate selected;
    /** The date whose month (or week) is shown at anchorPosition. */
    private CalendarDate anchorDate;
    private int anchorPosition = MonthPager.CURRENT_DAY_INDEX;
    private int currentPosition = MonthPager.CURRENT_DAY_INDEX;

    public CalendarViewAdapter(Context context, final OnSelectDateListener onSelectDateListener,
                               CalendarAttr.CalendayType calendarType, IDayRenderer dayView) {
        this.type = calendarType;
        java.util.Calendar now = java.util.Calendar.getInstance();
        selected = new CalendarDate(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1,
                now.get(java.util.Calendar.DAY_OF_MONTH));
        anchorDate = selected;
        OnSelectDateListener inner = new OnSelectDateListener() {
            @Override
            public void onSelectDate(CalendarDate date) {
                selected = date;
                refresh();
                if (onSelectDateListener != null) {
                    onSelectDateListener.onSelectDate(date);
                }
            }

            @Override
            public void onSelectOtherMonth(int offset) {
                if (onSelectDateListener != null) {
                    onSelectDateListener.onSelectOtherMonth(offset);
                }
            }
        };
        for (int i = 0; i < 3; i++) {
            pagers.add(new Calendar(context, inner, calendarType, dayView));
        }
    }

    /** The three reused pages; the page at pager position p is getPagers().get(p % 3). */
    public ArrayList<Calendar> getPagers() {
        return pagers;
    }

    /** Marks keyed "yyyy-M-d" (no zero padding). */
    public void setMarkData(HashMap<String, String> markData) {
        this.markData = markData == null ? new HashMap<String, String>() : markData;
        refresh();
    }

    /** Selects date and shows its month (or week) on the current page. */
    public void notifyDataChanged(CalendarDate date) {
        selected = date;
        anchorDate = date;
        anchorPosition = currentPosition;
        refresh();
    }

    @Override
    public void notifyDataSetChanged() {
        refresh();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return MonthPager.CURRENT_DAY_INDEX * 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Calendar page = pagers.get(position % 3);
        if (page.getParent() != null) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        pagePositions[position % 3] = position;
        page.showDate(dateAt(position), selected, markData);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (pagePositions[position % 3] == position) {
            container.removeView((View) object);
            pagePositions[position % 3] = -1;
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        currentPosition = position;
    }

    /** The seed date of the page at a pager position: the selected day in its month, else the 1st. */
    private CalendarDate dateAt(int position) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        if (type == CalendarAttr.CalendayType.WEEK) {
            c.set(anchorDate.getYear(), anchorDate.getMonth() - 1, anchorDate.getDay());
            c.add(java.util.Calendar.DAY_OF_MONTH, 7 * (position - anchorPosition));
        } else {
            c.set(anchorDate.getYear(), anchorDate.getMonth() - 1, 1);
            c.add(java.util.Calendar.MONTH, position - anchorPosition);
        }
        int year = c.get(java.util.Calendar.YEAR);
        int month = c.get(java.util.Calendar.MONTH) + 1;
        if (type == CalendarAttr.CalendayType.MONTH && selected != null && selected.getYear() == year
                && selected.getMonth() == month) {
            return selected;
        }
        return new CalendarDate(year, month, c.get(java.util.Calendar.DAY_OF_MONTH));
    }

    private void refresh() {
        for (int i = 0; i < 3; i++) {
            if (pagePositions[i] >= 0) {
                pagers.get(i).showDate(dateAt(pagePositions[i]), selected, markData);
            }
        }
    }
}
