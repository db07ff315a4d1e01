/*
 * Serializable record of one alarm: an id fixed at construction, the alarm time, an identifier
 * string, a selectedDay number and an on flag, with getters, setters and a zero-padded HH:mm view
 * of the time.
 */
package com.ixreno.gsense.newinLux.bean;

import java.io.Serializable;
import java.util.Date;

public class Alarm implements Serializable {

    /**
     * Only the id is set here; alarmDate stays null, so getHourMinute throws until setAlarmDate
     * has been called.
     */
    public Alarm(int id) {
        this.id = id;
    }
    public Alarm(int id,Date alarmDate, String identifier, int selectedDay, boolean alarmOn) {
        this.id=id;
        this.alarmDate = alarmDate;
        this.identifier = identifier;
        this.selectedDay = selectedDay;
        this.alarmOn = alarmOn;
    }

    private Date alarmDate;

    public int getId() {
        return id;
    }

    private int id=0;

    public Date getAlarmDate() {
        return alarmDate;
    }

    public void setAlarmDate(Date alarmDate) {
        this.alarmDate = alarmDate;
    }

    private String identifier;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    private int selectedDay;

    public int getSelectedDay() {
        return selectedDay;
    }

    public void setSelectedDay(int selectedDay) {
        this.selectedDay = selectedDay;
    }

    private boolean alarmOn = false;//是否开启这个闹钟


    public boolean isAlarmOn() {
        return alarmOn;
    }

    public void setAlarmOn(boolean alarmOn) {
        // Returns early when the flag is unchanged; either way the field ends equal to the
        // argument.
        if (this.alarmOn == alarmOn) {
            return;
        }
        this.alarmOn = alarmOn;


    }
    /**
     * Reads hours and minutes from alarmDate in the default time zone and pads each to two digits,
     * e.g. 7:05 gives "07:05"; alarmDate must not be null.
     */
    public String getHourMinute(){
        String MinuteString,HourString;
        HourString = alarmDate.getHours()<10 ? "0"+String.valueOf(alarmDate.getHours()) : String.valueOf(alarmDate.getHours());
        MinuteString = alarmDate.getMinutes()<10 ? "0"+String.valueOf(alarmDate.getMinutes()) :  String.valueOf(alarmDate.getMinutes());
        return HourString+":"+MinuteString;
    }

    @Override
    public String toString() {
        return "Alarm{" +
                "alarmDate=" + alarmDate +
                ", identifier='" + identifier + '\'' +
                ", selectedDay=" + selectedDay +
                ", alarmOn=" + alarmOn +
                ", id=" + id +
                '}';
    }
}
