/*
 * Replays messages from a NetMessageBuffer to the receiver of recordTransmitter, timing each by
 * its tick offset from the first message. A worker thread sleeps on this object's monitor until
 * startRecord sets isRecoder and notifies, then drains the buffer smallest tick first; the first
 * message sets the tick base and is sent at MyPianoService.time minus ShowActivity.del. When the
 * buffer empties it posts message 3 carrying logstr to the handler and clears isRecoder, so it
 * sleeps again. setMsgBuffer and setRecordTransmitter must come before the first take.
 */
package com.melveren.cloudpiano.piano;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.melveren.cloudpiano.ShowActivity;
import com.melveren.cloudpiano.pay.MD5Util;

import jp.kshoji.javax.sound.midi.Transmitter;

public class MyRecorder implements  Runnable{
    private Transmitter recordTransmitter;
    private NetMessageBuffer msgBuffer;
    private boolean isRunning = true;
    /**
     * Zero makes the next message taken the tick base; startRecord resets it for each take.
     */
    private int nextMsgId = 0;
    private  Thread recordThread;
    /**
     * Static, so every instance shares this text; it goes to the handler when a take ends.
     */
    public static  String logstr="";
    /**
     * 接收模式
     */
    private boolean isRecoder = false;//是否需要播放
    private Handler handler;
    /**
     * Gathers records of negative times, negative ticks and failed sends; cleared by startRecord.
     */
    public static  String errorstr = "";
    public void setMsgBuffer(NetMessageBuffer msgBuffer) {
        this.msgBuffer = msgBuffer;
    }
    public void setRecordTransmitter(Transmitter recordTransmitter) {
        this.recordTransmitter = recordTransmitter;
    }


    @Override
    public void run() {
        long firstMsgTicks = 0;
         while (isRunning){
             synchronized (this) {
                 // Leaves when a take starts or the thread is stopping; when stopping, the buffer
                 // is still drained once before the outer loop exits.
                 while (true) {
                       if (isRecoder == true || isRunning == false) {
                           break;
                       }
                     try {
                         wait();
                     } catch (InterruptedException e) {
                         e.printStackTrace();

                     }
                 }
             }

                 // minOut takes the tail of the buffer, which holds the smallest tick.
                 while (msgBuffer.size()>0) {
                     try {
                         if (nextMsgId==0) {
                             MyNetMessage msg = msgBuffer.minOut();

                             firstMsgTicks = msg.getTicks();
                             nextMsgId++;
                             Log.e("saver","send first msg to you" + MD5Util.byteArrayToHexString(msg.getShortMessage().getMessage()) + " del:" + ShowActivity.del+ " firstMsgTicks" + firstMsgTicks);
                             // Shifts the shared start time back by ShowActivity.del, clamped at
                             // zero, as the base for every later send in this take.
                             MyPianoService.time-=ShowActivity.del;
                             if(MyPianoService.time<0) {
                                 MyPianoService.time=0;
                             }
                             recordTransmitter.getReceiver().send(msg.getShortMessage(), MyPianoService.time);
                             logstr="MyRecoder :"+ "time"+MyPianoService.time+"firstMsgTicks ="+firstMsgTicks+":nextMsgId"+nextMsgId+"msg.getShortMessage"+msg.getShortMessage().getCommand()+"|";
                             if (MyPianoService.time < 0) {
                                 errorstr="MyRecoder :"+ "time"+MyPianoService.time+":";
                             }
                             if (firstMsgTicks < 0) {
                                 errorstr=errorstr+"firstMsgTicks ="+firstMsgTicks+":nextMsgId"+nextMsgId+"msg.getShortMessage"+msg.getShortMessage().getCommand()+"|";
                             }
                         } else {
                             MyNetMessage msg = msgBuffer.minOut();
                             nextMsgId++;

                             long tick = msg.getTicks() - firstMsgTicks;
                             // Each tick counts as 5 time units. Example: base ticks 100, time
                             // 2000, message ticks 160 gives tick 60, interval 300, sent at 2300.
                             long interval = tick * 5;
                             Log.e("saver","send msg to you" + MD5Util.byteArrayToHexString(msg.getShortMessage().getMessage()) + " current ticks :" + msg.getTicks() + " firstMsgTicks:" + firstMsgTicks);

                             long currentTime = interval + MyPianoService.time;
                             if (currentTime < 0) {

                                 currentTime = 0;
                             }
                             Log.e("saver","send msg to youtime is:" + currentTime);
                             recordTransmitter.getReceiver().send(msg.getShortMessage(), currentTime);
                             if (tick < 0) {
                                 errorstr = errorstr+" firstMsgTicks = " + firstMsgTicks + " msg.getTicks = " + msg.getTicks() + " tick = " + interval + " nextMsgId = " + nextMsgId + " data0 = " + msg.getShortMessage().getCommand() + ":";
                             }
                             if (firstMsgTicks < 0 || msg.getTicks() < 0) {
                                 errorstr +="msg.getTicks ="+msg.getTicks()+" nextMsgId="+nextMsgId+" data0" + msg.getShortMessage().getCommand() + ":";

                             }
                         }

                     } catch (Exception e) {
                         // A failure, such as minOut on a buffer emptied meanwhile, drops that
                         // message and the loop goes on.
                         errorstr +="recoder error";
                         e.printStackTrace();
                     }
                 }
                 Log.e("save","preper send Success Message");
                 if(msgBuffer.size()==0){
                     Log.e("save","before send Success Message");
                     // Only reported while still recording, so stopRecord during a take suppresses
                     // message 3.
                     if(handler!=null&&isRecoder) {
                         logstr = logstr+" MyRecoder :+  handler.sendEmptyMessage(3)+isRecoder"+isRecoder+" |";
                         Message msg = Message.obtain();
                         msg.what=3;
                         msg.obj = logstr;
                         handler.sendMessage(msg);
                     }
                     isRecoder = false;
                 }

       }
    }
    public void startThread() {
         // A Thread cannot be restarted, so a new one is made once the old has terminated; if the
         // old is still alive only isRunning is set.
         if(recordThread == null || recordThread.getState() == Thread.State.TERMINATED) {

               recordThread=new Thread(this);
         }
        isRunning = true;
        if (recordThread.getState() == Thread.State.NEW) {
            recordThread.start();
        }
        Log.e("recodr","start");
    }

    /**
     * The worker exits after its current drain; notifyAll wakes it if it is waiting.
     */
    public void stopThread(){
        isRunning = false;
        synchronized(this) {
            notifyAll();
        }
    }

    /**
     * Ignored during a take; resetting nextMsgId makes this take's first message the new tick
     * base.
     */
    public void startRecord(){
        if(isRecoder == true)
            return;
        isRecoder = true;
        logstr=logstr+"startRecord() ;";
        nextMsgId = 0;
        errorstr = "";
        synchronized(this) {
            notifyAll();
        }
        Log.e("MyRecorder","startRecord");

    }
    /**
     * Neither notifies nor halts the current drain; it only stops the completion message.
     */
    public void stopRecord(){
        isRecoder = false;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Drops pending message-3 notices so an earlier take's completion is not delivered after a
     * reset.
     */
    public void init(){
        logstr="";
        logstr=logstr+"my recoder init";
        isRecoder = false;
        if(handler!=null) {
            handler.removeMessages(3);
        }
    }
}
