package com.almevel.framework.base;

/**
 * eventbus 事件基类  ，区别发送的事件
 * */
public class BaseEvent {
}
