/*
 * Describes one work through its mastername, workname, cover and hits. Implementing Serializable
 * lets an instance travel as an Intent or Bundle extra.
 */
package com.melveren.cloudpiano.entity;

import java.io.Serializable;

/**
 * 名师作品
 */
public class MMasterData implements Serializable {
    private String mastername;
    private String workname;
    private String cover;
    /**
     * A string, not a number, so callers must parse it before doing any arithmetic on it.
     */
    private String hits;

    public String getMastername() {
        return mastername;
    }

    public void setMastername(String mastername) {
        this.mastername = mastername;
    }

    public String getWorkname() {
        return workname;
    }

    public void setWorkname(String workname) {
        this.workname = workname;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getHits() {
        return hits;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }
}
