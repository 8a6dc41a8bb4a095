/*
 * Callback that receives a linked list of int arrays from its caller.
 */
package com.melveren.cloudpiano.utils;

import java.util.LinkedList;

public interface PianoCallBack {



   void CallMsg(LinkedList<int[]>  list);
}
