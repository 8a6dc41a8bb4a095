/*
 * Callback interface for anything that accepts a log string.
 */
package com.melveren.cloudpiano.view.floatLog;

public interface StudyFloatUtilDelegate {
    void log(String msg);
}
