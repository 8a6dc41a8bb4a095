/*
 * Node of a catalog tree with an id, a name, a settable timbre id and a leaf flag. Child nodes are
 * of the same type and sit in getLibraryCatalogGrandson, so nesting can go to any depth.
 */
package com.melveren.cloudpiano.bean;

import java.util.List;

/**
 * 集体课目录(章节/课时)
 */
public class GetLibraryCatalogSonsBean {
    private String id;
    private String name;
    private String timbreId;
    private boolean leaf;
    private List<GetLibraryCatalogSonsBean> getLibraryCatalogGrandson;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTimbreId() {
        return timbreId;
    }

    public void setTimbreId(String timbreId) {
        this.timbreId = timbreId;
    }

    public boolean isLeaf() {
        return leaf;
    }

    public List<GetLibraryCatalogSonsBean> getGetLibraryCatalogGrandson() {
        return getLibraryCatalogGrandson;
    }
}
