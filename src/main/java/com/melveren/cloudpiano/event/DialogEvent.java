/*
 * Empty BaseEvent subclass that adds no fields or methods.
 */
package com.melveren.cloudpiano.event;

import com.almevel.framework.base.BaseEvent;

public class DialogEvent extends BaseEvent {

}
