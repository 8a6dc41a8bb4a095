/*
 * Wraps a typed list with an optional name; the name stays null when the one-argument constructor
 * is used.
 */
package com.melveren.cloudpiano.bus;

import java.util.List;

public class ListEvent<A> {
    private List<A> list;
    private String name;

    public ListEvent(List<A> list) {
        this.list = list;
    }

    public ListEvent(String name, List<A> list) {
        this.name = name;
        this.list = list;
    }

    public List<A> getList() {
        return list;
    }

    public String getName() {
        return name;
    }
}
