/*
 * Collects the string keys that tag events: login, class membership, payment results,
 * floating-button visibility, message callbacks, MIDI commands, connection state, board online
 * state over Wi-Fi or Bluetooth, playback completion, list refreshes and tab switches. A sender
 * and a receiver match only on the string value, and every value below is distinct, so each key
 * names exactly one event. A new key needs a value no other constant already uses.
 */
package com.melveren.cloudpiano.bus;

public class EventConstat {
    public static String USER_LOGIN = "USER_LOGIN";//登录事件
    public static String USER_IENDER = "USER_IENDER";
    public static String UPDATE_BLUE_LIST = "UPDATE_BLUE_LIST";
    public static String UPDATE_WIFI_LIST = "UPDATE_WIFI_LIST";
    public static String OUT_CLASS = "OUT_CLASS";//退出班级
    public static String JOIN_CLASS = "JOIN_CLASS";
    public static String WxPayResult = "WxPayResult";
    public static String HIDE_FLOAT = "HIDE_FLOAT";    //隐藏浮窗按钮
    public static String SHOW_FLOAT = "SHOW_FLOAT";  //显示浮窗按钮
    public static String APPLICATION_EXCEPTION = "APPLICATION_EXCEPTION";    //程序崩溃
    /**
     * The value is spelled differently from the field name; match against this constant rather
     * than retyping the name.
     */
    public static String GO_MYWORK = "GO_MYWROK";
    public static String UPDATE_MYWORK = "UPDATE_MYWORK";
    /**
     * These four keys are camel-cased values copied from their names, unlike the upper-case style
     * used elsewhere.
     */
    public static String MessageReceived = "MessageReceived";
    public static String MessageReadAckReceived = "MessageReadAckReceived";
    public static String MessageChanged = "MessageChanged";
    public static String MessageDeliveryAckReceived = "MessageDeliveryAckReceived";


    public static String RECIVER_MIDI_MESSAGE = "RECIVER_MIDI_MESSAGE";            //接收midi命令
    public static String UPDATE_CONNECT_STATUS = "UPDATE_CONNECT_STATUS";
    public static String UPDATE_MESSAGE_COUNT = "UPDATE_MESSAGE_COUNT";


    /**
     * Unlike most keys, this value is a dotted name rather than a copy of the field name.
     */
    public static String EVENT_PLAY_OR_RECORD_VIDEO_MIDI = "com.melveren.midi.playVideoMidi";
    public static String EVENT_MUTE_STATE_CHANGE = "eventMuteStateChange";//静音状态改变


    /**
     * Board presence has separate online and offline keys for Wi-Fi and for Bluetooth, so a
     * receiver must listen to both pairs to track either link.
     */
    public static String WIFI_ONLINE = "WIFI_ONLINE";   //板子在线
    public static String WIFI_OFFLINE = "WIFI_OFFLINE";   //板子离线
    public static String BLUE_ONLINE = "BLUE_ONLINE";   //板子在线
    public static String BLUE_OFFLINE = "BLUE_OFFLINE";   //板子离线
    /**
     * Three distinct finished-playback keys let different receivers react to one ending without
     * catching each other's events.
     */
    public static String UPDATE_VEDIO_DONE = "UPDATE_VEDIO_DONE";   //播放完毕更新状态
    public static String UPDATE_VEDIO_DONE_LOOK_DETAIL = "UPDATE_VEDIO_DONE_LOOK_DETAIL";   //播放完毕更新状态看详情
    public static String UPDATE_VEDIO_DONE_PRACTICE = "UPDATE_VEDIO_DONE_PRACTICE";   //播放完毕更新状态1

    public static String UPDATE_CLASS_VIDEOUPDATE = "UPDATE_CLASS_VIDEOUPDATE";  //更新视频列表
    public static String UPDATE_HOMEWORK_VIDEOUPDATE = "UPDATE_HOMEWORK_VIDEOUPDATE";  //更新视频列表
    public static String UPDATE_HOMEWORK_VIDEOUPDATE_1 = "UPDATE_HOMEWORK_VIDEOUPDATE_1";  //更新视频列表
    public static String TAB_CLASSIC = "TAB_CLASSIC";  //切换底部导航到作业
    public static String TAB_NOW = "TAB_NOW";  //切换底部导航到当期


    public static String MAIN_UI_PIANO_ROOM = "MAIN_UI_PIANO_ROOM";  //主界面钢琴房间
    /**
     * The value ends in ING, not ED, so compare against the constant and not a string built from
     * the field name.
     */
    public static String MAIN_UI_PIANO_ED = "MAIN_UI_PIANO_ING";  //主界面变道已经开始
    public static String UPDATE_CICLE = "UPDATE_CICLE";  //更新圈子列表
}
