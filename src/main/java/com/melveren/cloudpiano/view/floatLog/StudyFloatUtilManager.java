/*
 * Keeps a process-wide buffer of the most recent debug log entries behind a lazily created
 * singleton, plus a debug switch fixed at false.
 */
package com.melveren.cloudpiano.view.floatLog;

import java.util.LinkedList;

/**
 * 调试浮窗日志的数据管理：收下 StudyFloatUtilReceiver 转来的日志，保留最近的若干条
 */
public class StudyFloatUtilManager {

    private static final int MAX_SIZE = 200;
    private static volatile StudyFloatUtilManager mInstance;

    private final LinkedList<StudyFloatUtilData> mDatas = new LinkedList<>();
    private final boolean mOpenDebugControl = false;

    private StudyFloatUtilManager() {
    }

    public static StudyFloatUtilManager getInstance() {
        // Double-checked locking; volatile makes a fully built instance visible to threads that
        // skip the lock.
        if (mInstance == null) {
            synchronized (StudyFloatUtilManager.class) {
                if (mInstance == null) {
                    mInstance = new StudyFloatUtilManager();
                }
            }
        }
        return mInstance;
    }

    /** 是否打开了调试浮窗（默认关闭） */
    public boolean isOpenDebugControl() {
        return mOpenDebugControl;
    }

    public synchronized void pushData(StudyFloatUtilData data) {
        mDatas.add(data);
        // Oldest entries go first, so at most 200 remain; synchronized keeps the add and the trim
        // together.
        while (mDatas.size() > MAX_SIZE) {
            mDatas.removeFirst();
        }
    }
}
