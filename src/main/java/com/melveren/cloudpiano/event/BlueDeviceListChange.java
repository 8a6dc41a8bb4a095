/*
 * Event carrying a list of MyDevice entries: the constructor stores the given list reference and
 * the getter returns that same reference.
 */
package com.melveren.cloudpiano.event;

import com.melveren.connect.MyDevice;
import com.almevel.framework.base.BaseEvent;

import java.util.List;

public class BlueDeviceListChange extends BaseEvent {
    public List<MyDevice> mBlueList;

    public BlueDeviceListChange(List<MyDevice> mBlueList) {
        this.mBlueList = mBlueList;
    }

    public List<MyDevice> getmBlueList() {
        return mBlueList;
    }
}
