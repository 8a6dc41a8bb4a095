/*
 * Event with three public boolean flags, wifiConnectStatus, buleConnectStatus and connectStatus,
 * each false until set.
 */
package com.melveren.cloudpiano.event;

import com.almevel.framework.base.BaseEvent;

public class DeviceConnectStatus extends BaseEvent {
    public boolean wifiConnectStatus = false;

    public boolean buleConnectStatus = false;

    public boolean connectStatus = false;
}
