/*
 * Keeps MyNetMessages ordered by ticks from largest at the head to smallest at the tail, so
 * removing from the tail yields the smallest tick first. downSortAdd and minOut lock on the buffer
 * and notify waiters; quckAdd and quckOut do the same work without locking.
 */
package com.melveren.cloudpiano.piano;

import java.util.LinkedList;

public class NetMessageBuffer{
    public long lastMsgTime;//最后一条消息的系统时间
    private LinkedList<MyNetMessage> buffer = new LinkedList<>();
    private int rcvCount = 0;
    /**
     * Larger than the head goes first; otherwise it goes before the first smaller element, or
     * last. Example: [30,20,10] plus 15 gives [30,20,15,10]. Equal ticks land after existing ones,
     * so they leave the tail newest first.
     */
    public synchronized void downSortAdd(MyNetMessage msg) throws Exception {

        if (msg == null) {
            throw new Exception("null error");
        }
        if (buffer == null) {
            throw new Exception("null error");
        }
        if (buffer.size() == 0) {
            buffer.add(msg);
        } else {
            //判断小于第一个
            if(msg.getTicks()<=buffer.getFirst().getTicks()) {
                boolean isSearch = false;
                for (MyNetMessage tmpMsg : buffer) {
                    if (msg.getTicks() > tmpMsg.getTicks()) {
                        isSearch = true;
                        // indexOf rescans from the head for this same object, so an insert can
                        // take two passes over the list.
                        int index = buffer.indexOf(tmpMsg);
                        buffer.add(index, msg);
                        break;
                    }
                }
                if (isSearch == false) {
                    buffer.addLast(msg);
                }
            }else {
                buffer.addFirst(msg);
            }
        }
        // Wall-clock milliseconds of the latest arrival.
        lastMsgTime = System.currentTimeMillis();
        notifyAll();
    }

    /**
     * Same ordering as downSortAdd without the buffer's lock or notifyAll.
     */
    public void quckAdd(MyNetMessage msg) throws Exception {

        if (msg == null) {
            throw new Exception("null error");
        }
        if (buffer == null) {
            throw new Exception("null error");
        }
        if (buffer.size() == 0) {
            buffer.add(msg);
        } else {
            //判断小于第一个
            if(msg.getTicks()<=buffer.getFirst().getTicks()) {
                boolean isSearch = false;
                for (MyNetMessage tmpMsg : buffer) {
                    if (msg.getTicks() > tmpMsg.getTicks()) {
                        isSearch = true;
                        int index = buffer.indexOf(tmpMsg);
                        buffer.add(index, msg);
                        break;
                    }
                }
                if (isSearch == false) {
                    buffer.addLast(msg);
                }
            }else {
                buffer.addFirst(msg);
            }
        }
        lastMsgTime = System.currentTimeMillis();
    }
    public MyNetMessage quckOut() throws Exception {
        if(buffer==null) {
            throw new Exception("null error");
        }
        // Unlocked counterpart of minOut; removeLast throws NoSuchElementException on an empty
        // list.
        return buffer.removeLast();
    }
    /**
     * Removes the smallest-tick message; throws NoSuchElementException when empty.
     */
    public synchronized MyNetMessage minOut() throws Exception {
        if(buffer==null) {
            throw new Exception("null error");
        }
        MyNetMessage msg = buffer.removeLast();
        notifyAll();
        return msg;
    }

    /**
     * Returns the smallest-tick message without removing it; throws when empty.
     */
    public synchronized MyNetMessage Min() throws Exception {
        if(buffer==null) {
            throw new Exception("null error");
        }
        MyNetMessage msg = buffer.getLast();
        notifyAll();
        return msg;
    }
    public void clear(){
        if(buffer!=null&&buffer.size()>0) {
            buffer.clear();
        }
    }
    public synchronized int size(){
        int size = buffer.size();
        notifyAll();
        return size;
    }

}
