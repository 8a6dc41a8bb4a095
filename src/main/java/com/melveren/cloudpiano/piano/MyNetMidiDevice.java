/*
 * Implements a MIDI device that carries MIDI short messages, configuration frames and text
 * commands to a piano over either Wi-Fi or BLE, picking the transport on each call from the
 * application's isConnectWifi and isConnectBLE flags. open() creates one transmitter, one playback
 * receiver and a SendThread. The receiver turns each message into a 7-byte frame: over Wi-Fi it
 * sends the frame straight away, over BLE it appends it to configBuffer for the thread to drain in
 * batches. The config and update writers build fixed-layout frames and write them at once, while
 * the text commands ("+SEVRA=", "+PIANO=", "+USRID=", "+WSSID=", "+WSKEY=") are written in pieces
 * with short sleeps that block the caller. The BLE and Wi-Fi wrappers are static, so every
 * instance shares them.
 */
package com.melveren.cloudpiano.piano;

import android.os.Handler;
import android.util.Log;

import com.melveren.cloudpiano.pay.MD5Util;
import com.melveren.cloudpiano.utils.MyApplication;
import com.melveren.cloudpiano.utils.ToastUtil;
import com.melveren.connect.BleWrapper;
import com.melveren.connect.wifi.WifiWrapper;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import jp.kshoji.javax.sound.midi.MidiDevice;
import jp.kshoji.javax.sound.midi.MidiEvent;
import jp.kshoji.javax.sound.midi.MidiMessage;
import jp.kshoji.javax.sound.midi.MidiUnavailableException;
import jp.kshoji.javax.sound.midi.Receiver;
import jp.kshoji.javax.sound.midi.Transmitter;

public class MyNetMidiDevice implements MidiDevice {
    /**
     * Read by SendThread.run as its loop condition; open() sets it before starting the thread and
     * close() clears it, which ends the thread's loop after its current pass.
     */
    private volatile boolean isOpen = false;
    /**
     * open() adds one transmitter per call and close() empties the list; getMaxTransmitters and
     * getTransmitter read it.
     */
    final List<Transmitter> transmitters = new ArrayList<Transmitter>();
    /**
     * open() adds one receiver per call; getReceiver returns the first one, so repeated opens
     * leave older receivers unused at the end of the list.
     */
    final List<Receiver> receivers = new ArrayList<Receiver>();

    /**
     * Filled by bufferReceivedNetMsg and emptied by clear().
     */
    private NetMessageBuffer recordBuffer = new NetMessageBuffer();
    /**
     * Static, so setPianoConnector on any instance affects all of them; several Wi-Fi paths test
     * this for null but then write through pianoConfigManager.
     */
    private static WifiWrapper pianoConnector;
    private static BleWrapper mBleWrapper;
    private byte[] wifiset = {};
    private byte[] stop = {};
    private byte[] move = {};
    private byte[] midi = {};
    /**
     * Seven-byte scratch array reused by every BLE config and update writer; ByteBuffer.get copies
     * exactly seven bytes, so each frame must have at least seven bytes left or it throws
     * BufferUnderflowException.
     */
    private byte[] mididate = new byte[7];
    /**
     * Holds the most recent batch drained by SendThread; it is reallocated for each batch.
     */
    private byte[] mididate1;
    private MyRecorder myRecorder = new MyRecorder();
    /**
     * FIFO byte queue shared by producers (write, ReceiverForPlay) and SendThread; every add,
     * remove and clear locks on this list itself.
     */
    private LinkedList<Byte> configBuffer = new LinkedList<Byte>();
    /**
     * Replaced in open() once it has terminated, because a Java Thread cannot be started twice.
     */
    private SendThread sendThread = new SendThread();
    private MyApplication application;
    private Handler handler;
    private PianoConfigManager pianoConfigManager;

    public MyNetMidiDevice() {
        // The application singleton supplies the connection flags checked on every send.
        application = MyApplication.newInstance();
    }

    public void setBle(BleWrapper bleWrapper) {
        // Stored in a static field, so it replaces the wrapper for all instances.
        mBleWrapper = bleWrapper;

    }

    public void startRecord() {
        myRecorder.startRecord();
    }

    public void stopRecord() {
        myRecorder.stopRecord();
    }



    /**
     * Worker that sleeps on its own monitor until startSend signals queued bytes, then drains
     * configBuffer in batches until it is empty.
     */
    class SendThread extends Thread {
        byte dequeuedByte;
        /**
         * True while the thread has work; set by startSend and cleared only once the queue is
         * found empty.
         */
        private boolean isRunning = false;
        private boolean isOpenSend = false;
        /**
         * Returns at once if the thread is already draining; otherwise it sets the flag and wakes
         * the waiting thread. notifyAll must run while holding this monitor or it throws
         * IllegalMonitorStateException.
         */
        private void startSend(){
            if(isRunning)return;
            isRunning = true;
            synchronized(this){
                this.notifyAll();
            }
        }
        public void stopSend(){
            isRunning = false;
        }
        /**
         * While isOpenSend is false the wait loop in run() never blocks, so close() lets the
         * thread reach the isOpen check and exit.
         */
        private void open(){
            isOpenSend = true;
        }
        private void close(){
            isOpenSend = false;
        }

        @Override
        public void run() {
            super.run();
            // The loop ends once close() clears isOpen, after which the thread terminates and
            // open() must build a new one.
            while (isOpen) {
                synchronized(this){
                    // The wait sits in a loop so that a wake-up without work goes back to waiting;
                    // it only blocks while the send side is open.
                    while(!isRunning && isOpenSend){
                        try {
                            Log.e("MyNetMidiDevice", "" + " waite ");
                            this.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                Log.e("MyNetMidiDevice", "" + Thread.currentThread().getId());
                // drain the queued bytes in batches and send each batch over the active connection
                while (configBuffer.size()>0){
                    // The size is taken once, so bytes added during this batch go into the next
                    // one; e.g. two queued 7-byte frames become one 14-byte write.
                    int size = configBuffer.size();
                    mididate1  = new byte[size];
                    // The size check stops the batch early if sendStop cleared the queue
                    // meanwhile; the unfilled slots of the new array stay zero.
                    for (int i = 0; i < size && configBuffer.size()!=0; i++) {
                        // The lock is taken per byte, so producers can append between removals.
                        synchronized(configBuffer){
                            try{
                                // If removeFirst throws because the list became empty,
                                // dequeuedByte keeps its previous value and that value is stored
                                // in this slot.
                                dequeuedByte = configBuffer.removeFirst();
                            } catch (Exception e) {
                                Log.e("error", "while  configBuffer.removeFirst();; error"+i+"size"+size+"configBuffer.size()"+configBuffer.size());
                            }
                        }
                        try {
                            mididate1[i]=(dequeuedByte);
                        } catch (Exception e) {
                            Log.e("error", "while  byteBuffer.put();; error");
                        }
                    }
                    // The transport is checked per batch, so a change of connection between
                    // batches takes effect on the next one.
                    if(application.isConnectWifi) {
                        wifiWhiteMsg(mididate1);
                    }else if (application.isConnectBLE){
                        if (mBleWrapper != null&&mididate1!=null){
                            Log.e("", "send" + MD5Util.byteArrayToHexString(mididate1));
                            mBleWrapper.writeDataToCharacteristic(mididate1);
                        }else{
                            Log.e("error", "mBleWrapper == null && mCharacteristic == null && mididate1 == null");
                        }
                    }
                }

                // The flag is cleared only when nothing is left, so the next startSend can wake
                // the thread; when bytes remain the outer loop just runs again without waiting.
                if(configBuffer.size()>0);
                else
                    isRunning = false;
            }
        }
    }


    /**
     * Builds a 7-byte frame: 0xF0, control, key, velocity and three zero bytes. Over Wi-Fi the
     * buffer goes to pianoConfigManager; otherwise the frame is written to the BLE config
     * characteristic, even if the BLE flag is not set.
     */
    public void writeConfigTime(byte control,byte key,byte velocity) {
        ByteBuffer msg = ByteBuffer.allocate(100);
        msg.clear();
        msg.put((byte)0xF0);
        msg.put(control);
        msg.put(key);
        msg.put(velocity);
        msg.put((byte)0x00);
        msg.put((byte)0x00);
        msg.put((byte)0x00);
        // flip sets the limit to the seven written bytes and rewinds the position, so readers see
        // only the frame and not the rest of the 100-byte buffer.
        msg.flip();
        if(application.isConnectWifi){
            if (pianoConfigManager != null){
                pianoConfigManager.writeMsg(msg);
            }

        }else{
            msg.get(mididate, 0, mididate.length);
            if (mBleWrapper != null){
                mBleWrapper.writeConfigToCharacteristic(mididate);

            }else{
                Log.e("error", "mBleWrapper or mCharacteristic null");
            }
        }

    }
    /**
     * Frame is control, key and velocity followed by four zero bytes from putInt(0), seven bytes
     * in all.
     */
    public void writeConfigMsg(byte control,byte key,byte velocity) {
        ByteBuffer msg = ByteBuffer.allocate(100);
        msg.clear();
        msg.put(control);
        msg.put(key);
        msg.put(velocity);
        msg.putInt(0);
        msg.flip();
        if(application.isConnectWifi){
            if (pianoConfigManager!=null)
                pianoConfigManager.writeMsg(msg);
        }else{
            msg.get(mididate, 0, mididate.length);
            if (mBleWrapper != null){
                mBleWrapper.writeConfigToCharacteristic(mididate);

            }else{
                Log.e("error", "mBleWrapper or mCharacteristic null");
            }
        }
    }

    /**
     * This frame is 13 bytes (five parameters and two zero ints): Wi-Fi sends all 13, while BLE
     * copies only the first seven, that is the five parameters and two zeros.
     */
    public void writeNoVolConfigMsg(byte control,byte key,byte up,byte down,byte velocity) {
        ByteBuffer msg = ByteBuffer.allocate(100);
        msg.clear();
        msg.put(control);
        msg.put(key);
        msg.put(up);
        msg.put(down);
        msg.put(velocity);
        msg.putInt(0);
        msg.putInt(0);
        msg.flip();
        if(application.isConnectWifi){
            if (pianoConfigManager!=null)
                pianoConfigManager.writeMsg(msg);
        }else{
            msg.get(mididate, 0, mididate.length);
            if (mBleWrapper != null){
                mBleWrapper.writeConfigToCharacteristic(mididate);

            }else{
                Log.e("error", "mBleWrapper or mCharacteristic null");
            }
        }
    }

    /**
     * Frame is control, key, velocity, time and three zero bytes, seven in all.
     */
    public void writeNoVolConfigMsg(byte control,byte key,byte velocity,byte time) {
        ByteBuffer msg = ByteBuffer.allocate(100);
        msg.clear();
        msg.put(control);
        msg.put(key);
        msg.put(velocity);
        msg.put(time);
        msg.put((byte)0x00);
        msg.put((byte)0x00);
        msg.put((byte)0x00);
        msg.flip();
        if(application.isConnectWifi){
            if (pianoConfigManager!=null)
                pianoConfigManager.writeMsg(msg);
        }else{
            msg.get(mididate, 0, mididate.length);
            if (mBleWrapper != null){
                mBleWrapper.writeConfigToCharacteristic(mididate);

            }else{
                Log.e("error", "mBleWrapper or mCharacteristic null");
            }
        }
    }
    /**
     * All seven bytes come from the parameters in this order, with no padding.
     */
    public void writeDJConfigMsg(byte control,byte key,byte min,byte velocity,byte hour,byte play,byte comp) {
        ByteBuffer msg = ByteBuffer.allocate(100);
        msg.clear();
        msg.put(control);
        msg.put(key);
        msg.put(min);
        msg.put(velocity);
        msg.put(hour);
        msg.put(play);
        msg.put(comp);
        msg.flip();
        if(application.isConnectWifi){
            if (pianoConfigManager!=null)
                pianoConfigManager.writeMsg(msg);
        }else{
            msg.get(mididate, 0, mididate.length);
            if (mBleWrapper != null){
                mBleWrapper.writeConfigToCharacteristic(mididate);

            }else{
                Log.e("error", "mBleWrapper or mCharacteristic null");
            }
        }
    }

    /**
     * Both mode branches send the same bytes per transport and differ only in the log text. The
     * Wi-Fi path checks pianoConnector but writes through pianoConfigManager, so
     * setPianoConfigManager must have been called first.
     */
    public void sendMsg(String play, int progress) {
        Log.e("sendMsg", "playMode" + play + ":Volume" + progress);
        if(application.isConnectWifi){
            ByteBuffer msgBuffer = ByteBuffer.allocate(100);
            if("enjoy".equals(play)){
                msgBuffer.clear();
                msgBuffer.put(new byte[]{});
                msgBuffer.flip();
                if (pianoConnector != null){
                    pianoConfigManager.writeMsg(msgBuffer);
                    Log.e("MyNetMidiDevice", "enjoy");
                }
            }else{
                msgBuffer.clear();
                msgBuffer.put(new byte[]{});
                msgBuffer.flip();
                if (pianoConnector != null){
                    pianoConfigManager.writeMsg(msgBuffer);
                    Log.e("MyNetMidiDevice", "teach");
                }
            }
        }else if(application.isConnectBLE){
            byte[] bytes = {};
            if("enjoy".equals(play)){
                if (mBleWrapper != null){
                    mBleWrapper.writeConfigToCharacteristic(bytes);
                    Log.e("error", "mBleWrapper or mCharacteristic enjoy");
                }else{
                    Log.e("error", "mBleWrapper or mCharacteristic null");
                }
            }else{
                if (mBleWrapper != null){
                    mBleWrapper.writeConfigToCharacteristic(bytes);
                }else{
                    Log.e("error", "mBleWrapper or mCharacteristic null");
                }
            }
        }
    }

    public void setPianoConfigManager(PianoConfigManager pianoConfigManager) {
        this.pianoConfigManager = pianoConfigManager;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }


    /**
     * Resets the recorder and empties the buffer of received network messages; the outgoing
     * configBuffer is left alone.
     */
    public void clear() {
        if(myRecorder!=null){
            myRecorder.init();
        }
        if(recordBuffer.size() > 0)recordBuffer.clear();
    }

    /**
     * Acts only over BLE, writing wifiset to the data characteristic; over Wi-Fi it does nothing.
     */
    public void setWifi(){
        if(application.isConnectBLE){
            if (mBleWrapper != null){
                mBleWrapper.writeDataToCharacteristic(wifiset);
                Log.e("error", "mBleWrapper or mCharacteristic enjoy");
            }else{
                Log.e("error", "mBleWrapper or mCharacteristic null");
            }
        }
    }

    /**
     * Over BLE the whole command goes in one write, e.g. add "host" and port "8080" give
     * "+SEVRA=host\r8080\r". Over Wi-Fi the prefix, address, an empty piece and port go as four
     * writes, each followed by a 30 ms sleep.
     */
    public void setAddress(String add,String port){
        byte[] bytes = new byte[0];
        Log.e("setAddress", "msg" + "+SEVRA=" + ":" + "");
        Log.e("", "lenght is:"+"+SEVRA=".getBytes().length);
        if(application.isConnectBLE) {
            add += '\r';
            port += '\r';
            String msg = "+SEVRA=" + add + port;
            bytes = msg.getBytes();
            if (mBleWrapper != null){
                mBleWrapper.writeDataToCharacteristic(bytes);
                Log.e("error", "mBleWrapper or mCharacteristic enjoy");
            }else{
                Log.e("error", "mBleWrapper or mCharacteristic null");
            }
        }else{
            if(application.isConnectWifi) {
                add+="\r";
                port+="\r";
                wifiWhiteMsg("+SEVRA=");
                wifiWhiteMsg(add);
                wifiWhiteMsg("");
                wifiWhiteMsg(port);
            }
        }
    }
    /**
     * Encodes with the platform default charset into a 100-byte buffer, so text longer than 100
     * bytes throws BufferOverflowException. The 30 ms sleep runs even when nothing was written and
     * paces consecutive pieces, blocking the caller.
     */
    private void wifiWhiteMsg(String msg){
        ByteBuffer msgBuffer = ByteBuffer.allocate(100);
        msgBuffer.clear();
        msgBuffer.put(msg.getBytes());
        msgBuffer.flip();
        if (pianoConnector != null){
            pianoConfigManager.writeMsg(msgBuffer);
        }
        try {
            Thread.sleep(30);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
    /**
     * The buffer is sized to the array and there is no sleep, so SendThread batches and update
     * frames go out without delay.
     */
    private void wifiWhiteMsg(byte[] bytes){
        ByteBuffer msgBuffer = ByteBuffer.allocate(bytes.length);
        msgBuffer.clear();
        msgBuffer.put(bytes);
        msgBuffer.flip();
        if (pianoConnector != null){
            pianoConfigManager.writeMsg(msgBuffer);
        }
    }
    /**
     * Enables notifications only when a wrapper exists and reports a connection; otherwise it does
     * nothing.
     */
    public void setNotify(){
        if (mBleWrapper==null)return;
        if (mBleWrapper.isConnected()){
            mBleWrapper.setNotificationForCharacteristic(true);

        }
    }
    /**
     * Over BLE it writes the "+PIANO=" prefix, the bytes from str2Bcd and a carriage return as
     * three writes 30 ms apart; the loop only logs each prefix byte in hex.
     */
    public void setPiano(String msg){
        byte[] bytes = str2Bcd("");
        Log.e("setAddress", "msg" + "+PIANO=" + ":"+'\r'+"len"+bytes.length);
        for (int i = 0; i <"+PIANO=".getBytes().length; i++) {
            Log.e("str", "" + i +":"+ Integer.toHexString(('+' + "PIANO=")
                    .getBytes()[i] & 0xff));

        }
        if(application.isConnectBLE) {
            if (mBleWrapper != null){
                mBleWrapper.writeDataToCharacteristic(("+PIANO=").getBytes());
                try {
                    Thread.sleep(30);
                } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                mBleWrapper.writeDataToCharacteristic(bytes);
                    try {
                        Thread.sleep(30);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                mBleWrapper.writeDataToCharacteristic("\r".getBytes());
                Log.e("error", "mBleWrapper or mCharacteristic enjoy");
            }else{
                Log.e("error", "mBleWrapper or mCharacteristic null");
            }
        }

    }

    // packs a hex digit string into bytes, two digits per byte
    public static byte[] str2Bcd(String asc) {
        // Odd-length input gets a leading '0', e.g. "1a3" becomes "01a3" and packs to 0x01, 0xA3:
        // '0' and '1' give 0x01, then 'a' gives 10 and '3' gives 3, so (10 << 4) + 3 = 0xA3.
        int len = asc.length();
        int mod = len % 2;

        if (mod != 0) {
            asc = "0" + asc;
            len = asc.length();
        }

        byte abt[] = new byte[len];
        // For empty input len stays 0 and an empty array is returned; a length of 1 cannot reach
        // here because of the padding.
        if (len >= 2) {
            len = len / 2;
        }

        byte bbt[] = new byte[len];
        abt = asc.getBytes();
        int j, k;

        // The count uses the padded string, so every pair of characters gives one byte.
        for (int p = 0; p < asc.length()/2; p++) {
            if ( (abt[2*p] >= '0') && (abt[2*p] <= '9')) {
                j = abt[2*p] - '0';
            } else if ( (abt[2*p] >= 'a') && (abt[2*p] <= 'z')) {
                j = abt[2*p] - 'a' + 0x0a;
            } else {
                // No character is rejected; anything that is neither a digit nor a lowercase
                // letter is converted as if it were an uppercase letter.
                j = abt[2*p] - 'A' + 0x0a;
            }

            if ( (abt[2*p+1] >= '0') && (abt[2*p+1] <= '9')) {
                k = abt[2*p+1] - '0';
            } else if ( (abt[2*p+1] >= 'a') && (abt[2*p+1] <= 'z')) {
                k = abt[2*p+1] - 'a' + 0x0a;
            }else {
                k = abt[2*p+1] - 'A' + 0x0a;
            }

            // The first character of a pair becomes the high nibble and the second the low nibble.
            int a = (j << 4) + k;
            byte b = (byte) a;
            bbt[p] = b;
        }
        return bbt;
    }

    /**
     * Only over BLE, it builds "+USRID=" from the stored user info's piano id and a carriage
     * return, and shows a toast whether or not the wrapper exists; the id argument is not read
     * here.
     */
    public void setUser(int id){
        String user ="+USRID=" +(String.format("",MyApplication.newInstance().getUserInfo().getPainoId()))+'\r';

        if(application.isConnectBLE) {
            if (mBleWrapper != null){
                    mBleWrapper.writeDataToCharacteristic(user.getBytes());
                ToastUtil.showToast(MyApplication.newInstance(),"");
                Log.e("error", "mBleWrapper or mCharacteristic enjoy");
            }else{
                Log.e("error", "mBleWrapper or mCharacteristic null");
                ToastUtil.showToast(MyApplication.newInstance(),"");
            }
        }
    }
    /**
     * A null user becomes "". Over BLE one merged write is sent, e.g. "1234" gives "+USRID=" then
     * bytes 0x12, 0x34 and "\r". Every non-BLE case goes to the Wi-Fi path as three writes; the
     * first gap is 60 ms, since wifiWhiteMsg(String) already sleeps 30 ms before the explicit
     * sleep.
     */
    public void setUser(String user) {
        byte[] bytes = str2Bcd(user!=null?user:"");
        byte[] command =  merge(merge( "+USRID=".getBytes() ,bytes), "\r".getBytes());
        if(application.isConnectBLE) {
            if (mBleWrapper != null){
                mBleWrapper.writeDataToCharacteristic(command);
                Log.e("error", "mBleWrapper or mCharacteristic enjoy");
            }else{
                Log.e("error", "mBleWrapper or mCharacteristic null");
            }
        }else{
            wifiWhiteMsg("+USRID=");
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            wifiWhiteMsg(bytes);
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            wifiWhiteMsg("\r");
        }
    }
    /**
     * Returns a new array with a's bytes then b's; neither argument may be null.
     */
    public byte[] merge(byte[] a, byte[] b){ byte[] c = new byte[a.length + b.length];
    System.arraycopy(a, 0, c, 0, a.length); System.arraycopy(b, 0, c, a.length, b.length);
        return c; }


    /**
     * Depends only on the wrapper being set, not on the BLE flag. It sleeps 100 ms before each of
     * the two writes, blocking the caller about 200 ms, and each value ends with a carriage
     * return.
     */
    public void sendWifiAndPwd(String wifi, String pwd) {
        wifi+='\r';
        pwd+='\r';
        if(mBleWrapper!=null){
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mBleWrapper.writeDataToCharacteristic(("+WSSID="+wifi).getBytes());
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mBleWrapper.writeDataToCharacteristic(("+WSKEY="+pwd).getBytes());
            Log.e("error", "mBleWrapper or mCharacteristic enjoy");
        }else{
            Log.e("error", "mBleWrapper or mCharacteristic null");
        }

    }

    /**
     * Only "move" selects the move bytes; any other value, null included, sends the midi bytes.
     */
    public void sendPlayType(String play) {
        if(application.isConnectWifi){
            ByteBuffer msgBuffer = ByteBuffer.allocate(100);
            if("move".equals(play)){
                msgBuffer.clear();
                msgBuffer.put(move);
                msgBuffer.flip();
                if (pianoConnector != null){
                    pianoConfigManager.writeMsg(msgBuffer);
                    Log.e("MyNetMidiDevice", "move");
                }

            }else{
                msgBuffer.clear();
                msgBuffer.put(midi);
                msgBuffer.flip();
                if (pianoConnector != null){
                    pianoConfigManager.writeMsg(msgBuffer);
                    Log.e("MyNetMidiDevice", "midi");
                }
            }
        }else if(application.isConnectBLE){
            if("move".equals(play)){
                if (mBleWrapper != null){
                    mBleWrapper.writeConfigToCharacteristic(move);
                    Log.e("error", "mBleWrapper or mCharacteristic move");
                }else{
                    Log.e("error", "mBleWrapper or mCharacteristic null");
                }
            }else{
                if (mBleWrapper != null){
                    mBleWrapper.writeConfigToCharacteristic(midi);
                    Log.e("error", "mBleWrapper or mCharacteristic midi");
                }else{
                    Log.e("error", "mBleWrapper or mCharacteristic null");
                }
            }
        }
    }

    /**
     * Frame is F0 B0 B1 AF, num, time, 00. The casts keep only the low eight bits, so num 300
     * (0x12C) is sent as 0x2C. Any non-BLE state takes the Wi-Fi path.
     */
    public void writeUpdate(int num,int time){
        ByteBuffer msgBuffer = ByteBuffer.allocate(100);
        msgBuffer.clear();
        msgBuffer.put((byte)0xf0);
        msgBuffer.put((byte)0xb0);
        msgBuffer.put((byte)0xb1);
        msgBuffer.put((byte)0xaf);
        msgBuffer.put((byte)num);
        msgBuffer.put((byte)time);
        msgBuffer.put((byte)0x00);
        msgBuffer.flip();
        msgBuffer.get(mididate, 0, mididate.length);
        if(application.isConnectBLE) {
            if (mBleWrapper != null){
                mBleWrapper.writeConfigToCharacteristic(mididate);

            }
        }else {
            wifiWhiteMsg(mididate);
        }
    }

    /**
     * Same shape as writeUpdate but with the header F0 B1 B2 AF; the casts truncate the same way.
     */
    public void writeBroadUpdate(int num, int i) {
        ByteBuffer msgBuffer = ByteBuffer.allocate(100);
        msgBuffer.clear();
        msgBuffer.put((byte)0xf0);
        msgBuffer.put((byte)0xb1);
        msgBuffer.put((byte)0xb2);
        msgBuffer.put((byte)0xaf);
        msgBuffer.put((byte)num);
        msgBuffer.put((byte)i);
        msgBuffer.put((byte)0x00);
        msgBuffer.flip();
        msgBuffer.get(mididate, 0, mididate.length);
        if(application.isConnectBLE) {
            if (mBleWrapper != null){
                mBleWrapper.writeConfigToCharacteristic(mididate);

            }
        }else {
            wifiWhiteMsg(mididate);
        }


    }

    /**
     * Playback receiver installed by open(); it is the path by which MIDI short messages reach the
     * piano.
     */
    private class ReceiverForPlay implements Receiver{

        @Override
        public void send(MidiMessage message, long timestamp) {
            String s = "SendMessage:";
            // Logging failures are swallowed so that they cannot stop the message from being sent.
            try{
                for (int i = 0; i< message.getLength(); i ++){
                    s = String.format(s+"", message.getMessage()[i]);
                }

                Log.e("",s);}
                catch(Exception e){
                }

            // Messages longer than three bytes, such as system exclusive, are dropped, keeping
            // every frame at seven bytes.
            if(message.getLength() > 3)return;
            // Divides the timestamp by 5 and rounds half up: 12 gives 2.4 + 0.5 = 2.9, so 2, and
            // 13 gives 3.1, so 3.
            int delay = (int) ((timestamp/5f) + 0.5f);

            // A 2-byte message gets one zero byte and a 1-byte message gets two, so the delay
            // always starts at offset 3.
            int zero = 3 - message.getLength();

            // 3 message bytes padded with zeros, followed by the 4-byte delay
            ByteBuffer byteBuffer = ByteBuffer.allocate(100);
            byteBuffer.clear();
            byteBuffer.put(message.getMessage());
            while(zero > 0){
                byteBuffer.put((byte)0);
                zero--;
            }
            byteBuffer.putInt(delay);
            byteBuffer.flip();
            // Wi-Fi frames go straight to the connector and skip the queue and SendThread; BLE
            // frames are queued.
            if(MyApplication.newInstance().isConnectWifi){
                if (pianoConnector != null){
                    pianoConnector.sendForPlayMsgBuff(byteBuffer);
                }
            }else if (MyApplication.newInstance().isConnectBLE){

                // All seven bytes are added under one lock, so a frame is never split by another
                // producer.
                synchronized(configBuffer){
                    for (int i = 0; i < 7; i++) {
                        try {
                            configBuffer.add(byteBuffer.get());
                        }
                        catch(Exception e){
                        }
                    }
                }
                // The thread is woken only after the whole frame is queued.
                sendThread.startSend();
            }


        }

        /**
         * MidiEvent objects are ignored; only short messages with timestamps are forwarded.
         */
        @Override
        public void send(MidiEvent event) {

        }

        @Override
        public void close() {

        }

    }
    /**
     * Stores the receiver set on it and returns it; no message is sent to that receiver by this
     * class.
     */
    private class TransmitterForRecord implements Transmitter{

        Receiver attached_receiver;
        @Override
        public void setReceiver(Receiver r) {
            attached_receiver = r;
        }

        @Override
        public Receiver getReceiver() {
            return attached_receiver;
        }

        @Override
        public void close() {

        }

    }

    /**
     * Appends one byte and wakes SendThread, which sends it with any other queued bytes as one
     * batch.
     */
    public void write(byte data){
        synchronized(configBuffer){
           configBuffer.add(data);
        }
        sendThread.startSend();
    }

    /**
     * The whole array is added under one lock, so its bytes stay contiguous in the queue.
     */
    public void write(byte[] data){
        synchronized(configBuffer){
            int len = data.length;
            for (int i = 0; i < len; i++) {
                configBuffer.add(data[i]);
            }
        }
        sendThread.startSend();
    }

    public void setSendMode(String mode) {

    }

    @Override
    public Info getDeviceInfo() {
        // Returns a new Info with fixed strings on every call.
        return new Info("ipMidi", "com.shineram", "ip midi router for Android", "0.1");
    }

    /**
     * Each call adds another transmitter and receiver, so repeated opens make the lists grow.
     */
    @Override
    public void open() throws MidiUnavailableException {
        Transmitter transmitter = new TransmitterForRecord();
        transmitters.add(transmitter);

        Receiver receiver = new ReceiverForPlay();
        receivers.add(receiver);
        if (sendThread.getState() == Thread.State.TERMINATED) sendThread = new SendThread(); // 关闭后再打开
        sendThread.open();
        // Must be set before start(), or run() would see isOpen false and exit at once.
        isOpen = true;
        // A thread that is still alive from before close() keeps running and is reused, since it
        // is neither NEW nor TERMINATED.
        if (sendThread.getState() == Thread.State.NEW) sendThread.start();
    }

    @Override
    public void close() throws IOException {
        // Clearing the lists makes getReceiver and getTransmitter return null until open() runs
        // again.
        transmitters.clear();
        receivers.clear();
        myRecorder.stopThread();
        // Clearing isOpenSend stops the thread from waiting, so it can see isOpen false and end.
        sendThread.close();
        isOpen = false;
    }

    @Override
    public boolean isOpen() {
        return isOpen;
    }

    @Override
    public long getMicrosecondPosition() {
        // -1 is the MidiDevice value for a device that does not report a time position.
        return -1;
    }

    @Override
    public int getMaxReceivers() {
        // Reports the current number of receivers rather than a limit.
        return this.receivers.size();
    }

    @Override
    public int getMaxTransmitters() {
        return this.transmitters.size();
    }

    @Override
    public Receiver getReceiver() throws MidiUnavailableException {
        // Returns null instead of throwing when the device has no receivers.
        if(this.receivers.size() > 0){
            return this.receivers.get(0);
        }
        return null;
    }

    @Override
    public List<Receiver> getReceivers() {
        // Read-only view of the live list, so it reflects later open and close calls.
        return Collections.unmodifiableList(receivers);
    }

    @Override
    public Transmitter getTransmitter() throws MidiUnavailableException {
        if(this.transmitters.size() > 0){
            return this.transmitters.get(0);
        }
        return null;
    }

    @Override
    public List<Transmitter> getTransmitters() {
        return Collections.unmodifiableList(transmitters);
    }

    public void bufferReceivedNetMsg(MyNetMessage nmsg) {
        try {
            // Any exception from adding is logged and swallowed, so a bad message does not reach
            // the caller.
            recordBuffer.quckAdd(nmsg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setPianoConnector(WifiWrapper tmp){
        pianoConnector = tmp;
    }


    /**
     * Clears queued bytes first, so SendThread sends nothing more except a batch already taken,
     * then sends the stop bytes. The Wi-Fi path calls pianoConfigManager without a null check, so
     * it must be set beforehand.
     */
    public void sendStop() {
        synchronized(configBuffer){
            if(configBuffer != null) {
                configBuffer.clear();
            }
        }
        if(application.isConnectWifi){
            Log.e("", "wifi stop");
            ByteBuffer msgBuffer = ByteBuffer.allocate(20);
            msgBuffer.clear();
            msgBuffer.put(stop);
            msgBuffer.flip();
            pianoConfigManager.writeMsg(msgBuffer);
        }else if (application.isConnectBLE){
                        if (mBleWrapper != null){
                            Log.e("", "");
                            mBleWrapper.writeStopToCharacteristic(stop);
                        }else{
                            Log.e("error", "mBleWrapper or mCharacteristic null");
                        }
        }

    }

}
