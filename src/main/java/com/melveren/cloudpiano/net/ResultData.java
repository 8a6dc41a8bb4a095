/*
 * Wraps a reply's payload as a list of T; its toString labels it ResultList.
 */
package com.melveren.cloudpiano.net;

import java.util.List;

public class ResultData<T> {
    public List<T> data;

    @Override
    public String toString() {
        return "ResultList{" +
                "data=" + data +
                '}';
    }
}
