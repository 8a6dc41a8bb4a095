/*
 * Serializable record of seven strings, popname, popid, stime, etime, leaflet, leaflet2 and
 * popcomment, with a getter and setter for each and no other logic.
 */
package com.melveren.cloudpiano.entity;

import java.io.Serializable;

public class PopData implements Serializable {
    private String popname;
    private String popid;
    /**
     * stime and etime are kept as raw text; nothing here parses them or checks their format or
     * order, so callers must do that.
     */
    private String stime;
    private String etime;
    private String leaflet;
    private String leaflet2;
    private String popcomment;

    public String getPopname() {
        return popname;
    }

    public void setPopname(String popname) {
        this.popname = popname;
    }

    public String getPopid() {
        return popid;
    }

    public void setPopid(String popid) {
        this.popid = popid;
    }

    public String getStime() {
        return stime;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }

    public String getEtime() {
        return etime;
    }

    public void setEtime(String etime) {
        this.etime = etime;
    }

    public String getLeaflet() {
        return leaflet;
    }

    public void setLeaflet(String leaflet) {
        this.leaflet = leaflet;
    }

    public String getLeaflet2() {
        return leaflet2;
    }

    public void setLeaflet2(String leaflet2) {
        this.leaflet2 = leaflet2;
    }

    public String getPopcomment() {
        return popcomment;
    }

    public void setPopcomment(String popcomment) {
        this.popcomment = popcomment;
    }
}
