/*
 * Holds one logistics tracking entry as three mutable strings (a type, an accept time and an
 * accept station), all set by the constructor and each replaceable through its own setter.
 */
package com.galtario.zxxy.bean;

public class Logistics {

    private String type;
    private String AcceptTime;
    private String AcceptStation;

    public Logistics(String type, String acceptTime, String acceptStation) {
        this.type = type;
        // The capitalised field names differ from the lowercase parameters, so these assignments
        // reach the fields without a this. prefix.
        AcceptTime = acceptTime;
        AcceptStation = acceptStation;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAcceptTime() {
        return AcceptTime;
    }

    public void setAcceptTime(String acceptTime) {
        AcceptTime = acceptTime;
    }

    public String getAcceptStation() {
        return AcceptStation;
    }

    public void setAcceptStation(String acceptStation) {
        AcceptStation = acceptStation;
    }
}
