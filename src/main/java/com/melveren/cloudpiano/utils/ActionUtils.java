package com.melveren.cloudpiano.utils;

/**
 * 广播 Action 与连接方式
 */
public class ActionUtils {
    // 钢琴连接
    public static final String ACTION_CONNECT_DEVICE = "com.melveren.ble.connect.device";
    public static final String ACTION_DISCONNECT_DEVICE = "com.melveren.ble.disconnect.device";
    public static final String ACTION_CONNECT_UP_DEVICE = "com.melveren.wifi.connect.device";
    public static final String ACTION_FIND_DEVICE = "com.melveren.ble.find.device";
    // 播放控制
    public static final String ACTION_PLAY_START = "com.melveren.play.start";
    public static final String ACTION_PLAY_STOP = "com.melveren.play.stop";
    public static final String ACTION_PLAY_PAUSE = "com.melveren.play.pause";
    public static final String ACTION_PLAY_TOGGLE = "com.melveren.play.toggle";
    public static final String ACTION_PLAY_NEXT = "com.melveren.play.next";
    public static final String ACTION_PLAY_PREVIOUS = "com.melveren.play.previous";
    public static final String ACTION_PLAY_UPDATA = "com.melveren.play.updata";
    // 录制的 midi 处理完成
    public static final String ACTION_Midi_COMPLETE = "com.melveren.midi.complete";
    public static final String ACTION_MP4_LOAD = "com.melveren.mp4.load";
    // 连接方式
    public static final String NONE_CONNECT = "null";
    /**
     * These values are compared as strings, so sender and receiver must use the same constant.
     */
    public static final String WIFI_CONNECT = "wifi";
    public static final String BLUE_CONNECT = "ble";
}
