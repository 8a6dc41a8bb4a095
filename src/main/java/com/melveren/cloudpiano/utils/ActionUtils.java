package com.melveren.cloudpiano.utils;

/**
 * 广播 action 与钢琴连接方式常量
 */
public class ActionUtils {

    /** 连接方式：蓝牙 / Wi-Fi / 未连接（与 MyApplication.getUseConnecttion 的取值一致） */
    public static final String BLUE_CONNECT = "ble";
    public static final String WIFI_CONNECT = "wifi";
    public static final String NONE_CONNECT = "null";

    private static final String PREFIX = "com.melveren.cloudpiano.";

    /** 钢琴连接 / 断开 / 发现 */
    public static final String ACTION_CONNECT_DEVICE = PREFIX + "ACTION_CONNECT_DEVICE";
    public static final String ACTION_CONNECT_UP_DEVICE = PREFIX + "ACTION_CONNECT_UP_DEVICE";
    public static final String ACTION_DISCONNECT_DEVICE = PREFIX + "ACTION_DISCONNECT_DEVICE";
    public static final String ACTION_FIND_DEVICE = PREFIX + "ACTION_FIND_DEVICE";

    /** 播放控制与状态 */
    public static final String ACTION_PLAY_START = PREFIX + "ACTION_PLAY_START";
    public static final String ACTION_PLAY_STOP = PREFIX + "ACTION_PLAY_STOP";
    public static final String ACTION_PLAY_PAUSE = PREFIX + "ACTION_PLAY_PAUSE";
    public static final String ACTION_PLAY_UPDATA = PREFIX + "ACTION_PLAY_UPDATA";
    public static final String ACTION_PLAY_NEXT = PREFIX + "ACTION_PLAY_NEXT";
    public static final String ACTION_PLAY_PREVIOUS = PREFIX + "ACTION_PLAY_PREVIOUS";
    public static final String ACTION_PLAY_TOGGLE = PREFIX + "ACTION_PLAY_TOGGLE";
    public static final String ACTION_Midi_COMPLETE = PREFIX + "ACTION_Midi_COMPLETE";

    /** 视频加载 */
    public static final String ACTION_MP4_LOAD = PREFIX + "ACTION_MP4_LOAD";
}
