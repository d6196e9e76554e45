/*
 * One day of clock records: the date, begin and end, the upperCard and lowerCard values and a work
 * time, all as strings.
 */
package com.meldalix.model;

/**
 * 某天的打卡记录
 */
public class WpClock {

    private String date;
    private String begin;
    private String end;
    /**
     * upperCard and lowerCard are stored apart from begin and end; nothing here compares them.
     */
    private String upperCard;
    private String lowerCard;
    /**
     * workTime is kept as given and is not derived from the other time fields.
     */
    private String workTime;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getBegin() {
        return begin;
    }

    public void setBegin(String begin) {
        this.begin = begin;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getUpperCard() {
        return upperCard;
    }

    public void setUpperCard(String upperCard) {
        this.upperCard = upperCard;
    }

    public String getLowerCard() {
        return lowerCard;
    }

    public void setLowerCard(String lowerCard) {
        this.lowerCard = lowerCard;
    }

    public String getWorkTime() {
        return workTime;
    }

    public void setWorkTime(String workTime) {
        this.workTime = workTime;
    }
}
