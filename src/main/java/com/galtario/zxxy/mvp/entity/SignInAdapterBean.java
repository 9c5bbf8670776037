/*
 * Plain mutable holder for one calendar day cell, filled through its setters.
 */
package com.galtario.zxxy.mvp.entity;

/**
 * One day cell of the clock-in calendar.
 */
public class SignInAdapterBean {
    /**
     * id and userId have setters only, so this class stores them but nothing reads them back
     * through it.
     */
    private int id;
    private int userId;
    private String day;
    private String formatTime;
    private boolean signin;

    public void setId(int id) { this.id = id; }
    public void setUserId(int userId) { this.userId = userId; }
    public String getDay() { return day; }
    public void setDay(String day) { this.day = day; }
    public String getFormatTime() { return formatTime; }
    public void setFormatTime(String formatTime) { this.formatTime = formatTime; }
    public boolean isSignin() { return signin; }
    public void setSignin(boolean signin) { this.signin = signin; }
}
