/*
 * Holds one practice entry's crid, cvideo, cmidi and clientid strings, each with a getter and a
 * setter. The video and MIDI values are separate fields, so either may be present without the
 * other.
 */
package com.melveren.cloudpiano.entity;

/**
 * 练习课视频
 */
public class PracticeData {
    private String crid;
    private String cvideo;
    private String cmidi;
    private String clientid;

    public String getCrid() {
        return crid;
    }

    public void setCrid(String crid) {
        this.crid = crid;
    }

    public String getCvideo() {
        return cvideo;
    }

    public void setCvideo(String cvideo) {
        this.cvideo = cvideo;
    }

    public String getCmidi() {
        return cmidi;
    }

    public void setCmidi(String cmidi) {
        this.cmidi = cmidi;
    }

    public String getClientid() {
        return clientid;
    }

    public void setClientid(String clientid) {
        this.clientid = clientid;
    }
}
