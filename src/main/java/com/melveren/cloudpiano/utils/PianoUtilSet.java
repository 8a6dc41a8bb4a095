/*
 * Turns piano control actions into short byte frames and passes each one to an abstract write that
 * a subclass supplies. Every frame starts with -16. The second byte picks a command group, and the
 * bytes after it pick a sub-command or carry the caller's value. Three-byte commands are padded to
 * four bytes, so the four-byte write is the single sink for most calls. The class keeps no state
 * and reads no replies, so calls can come in any order.
 */
package com.melveren.cloudpiano.utils;

import android.util.Log;

public abstract class PianoUtilSet {
    /**
     * Every frame ends up here. Three-byte commands arrive with a zero added at the end, so this
     * method always gets exactly four bytes from those paths.
     */
    public abstract void write(byte b, byte b2, byte b3, byte b4);

    /**
     * The default body is empty. The five-byte frames built by setMAXADyuzhi, setMINADyuzhi,
     * setKSAXyuzhi and setKSTQyuzhi go out only if a subclass overrides this method.
     */
    public void write(byte b, byte b2, byte b3, byte b4, byte b5) {
    }

    /**
     * The flag picks the third byte: 1 for true and 2 for false. The fourth byte is -1, not the
     * zero padding that three-byte commands get.
     */
    public void openjingyin(boolean z) {
        if (z) {
            write((byte) -16, (byte) 17, (byte) 1, (byte) -1);
        } else {
            write((byte) -16, (byte) 17, (byte) 2, (byte) -1);
        }
    }

    /**
     * Uses the same frame layout as openjingyin, with 3 for true and 4 for false.
     */
    public void openLiandong(boolean z) {
        if (z) {
            write((byte) -16, (byte) 17, (byte) 3, (byte) -1);
        } else {
            write((byte) -16, (byte) 17, (byte) 4, (byte) -1);
        }
    }
    /**
     * The int is narrowed to its low eight bits, so setVoice(300) sends 44. setVoice(5) goes out
     * as -16, 2, 5, 0 through the padding helper.
     */
    public void setVoice(int i) {
        write((byte) -16, (byte) 2, (byte) i);
    }

    /**
     * Adds a zero as the fourth byte, so every three-byte command reaches the single abstract
     * four-byte sink.
     */
    private void write(byte b, byte b2, byte b3) {
        write(b, b2, b3, (byte) 0);
    }

    public void setHandCalibration(byte b) {
        write((byte) -16, (byte) 4, b);
    }

    /**
     * setLastKey, setNextKey, setDebugSure, setDebugMax, setDebugMin and setDebugSelf all use
     * second byte 5 and differ only in the third byte.
     */
    public void setLastKey() {
        write((byte) -16, (byte) 5, (byte) 1);
    }

    public void setNextKey() {
        write((byte) -16, (byte) 5, (byte) 2);
    }

    public void setDebugSure() {
        write((byte) -16, (byte) 5, (byte) 3);
    }

    public void setDebugMax() {
        write((byte) -16, (byte) 5, (byte) 4);
    }

    public void setDebugMin() {
        write((byte) -16, (byte) 5, (byte) 5);
    }

    /**
     * Both caller bytes pass through unchanged as the third and fourth bytes, so no padding is
     * added.
     */
    public void setFlashTime(byte b, byte b2) {
        write((byte) -16, (byte) 6, b, b2);
    }

    public void setDebugSelf() {
        write((byte) -16, (byte) 5, (byte) 126);
    }

    public void setSaveLidu(byte b) {
        write((byte) -16, (byte) 10, b);
    }

    public void setPlayLidu(byte b) {
        write((byte) -16, (byte) 11, b);
    }

    /**
     * Group 12 holds three-byte switches with third bytes 2, 3, 7 and 17 to 20. It also holds
     * four-byte settings with third bytes 32 to 41, whose last byte is the caller's value.
     */
    public void setMuteAdd() {
        write((byte) -16, (byte) 12, (byte) 2);
    }

    public void setMuteJian() {
        write((byte) -16, (byte) 12, (byte) 3);
    }

    public void setMuteReback() {
        write((byte) -16, (byte) 12, (byte) 7);
    }

    public void setSilenceOpen() {
        write((byte) -16, (byte) 12, (byte) 17);
    }

    /**
     * Requests in group 15 choose the item with the third byte. Nothing here reads a reply.
     */
    public void getGQYSQMIDIStatus() {
        write((byte) -16, (byte) 15, (byte) 32);
    }

    public void setGQYSQMIDIOpen() {
        write((byte) -16, (byte) 32, (byte) 0);
    }

    public void setGQYSQMIDIClose() {
        write((byte) -16, (byte) 32, (byte) 1);
    }

    public void getGQYSQPowerStauts() {
        write((byte) -16, (byte) 15, (byte) 33);
    }

    public void setGQYSQPowerOpen() {
        write((byte) -16, (byte) 33, (byte) 0);
    }

    public void setGQYSQPowerClose() {
        write((byte) -16, (byte) 33, (byte) 1);
    }

    public void setSilenceClose() {
        write((byte) -16, (byte) 12, (byte) 18);
    }

    public void setUnMuteAdd() {
        write((byte) -16, (byte) 12, (byte) 19);
    }

    public void setUnMuteJian() {
        write((byte) -16, (byte) 12, (byte) 20);
    }

    public void setPianoVolume(byte b) {
        write((byte) -16, (byte) 12, (byte) 32, b);
    }

    public void setPianoLiangdu(byte b) {
        write((byte) -16, (byte) 12, (byte) 33, b);
    }

    public void choceReverberationEffect(byte b) {
        write((byte) -16, (byte) 12, (byte) 34, b);
    }

    public void setReverberationEffectPower(byte b) {
        write((byte) -16, (byte) 12, (byte) 35, b);
    }

    public void setHechangEffectPower(byte b) {
        write((byte) -16, (byte) 12, (byte) 36, b);
    }

    public void choseTone(byte b) {
        write((byte) -16, (byte) 12, (byte) 37, b);
    }

    public void choceEQLow(byte b) {
        write((byte) -16, (byte) 12, (byte) 38, b);
    }

    public void choceEQMiddleLow(byte b) {
        write((byte) -16, (byte) 12, (byte) 39, b);
    }

    public void choceEQMiddleHight(byte b) {
        write((byte) -16, (byte) 12, (byte) 40, b);
    }

    public void choceEQHight(byte b) {
        write((byte) -16, (byte) 12, (byte) 41, b);
    }

    public void setTcpMode(byte b) {
        write((byte) -16, (byte) 13, (byte) 1);
    }

    public void setPianoNumber(int i) {
        write((byte) -16, (byte) 14, (byte) i);
    }

    public void getPianoCode() {
        write((byte) -16, (byte) 15, (byte) 1);
    }

    public void getPianoVersion() {
        write((byte) -16, (byte) 15, (byte) 2);
        // The log line is written after the send returns, and it records only that the request was
        // issued.
        Log.d("jumper","getPianoVersion");
    }
    public void getBoardVersion() {
        write((byte) -16, (byte) 15, (byte) 19);
        Log.d("jumper","getBoardVersion");
    }

    public void getPianoId() {
        write((byte) -16, (byte) 15, (byte) 3);
        Log.d("jumper","getPianoId");
    }

    public void getBootVersion() {
        write((byte) -16, (byte) 15, (byte) 4);
    }

    public void getWifiState() {
        write((byte) -16, (byte) 15, (byte) 5);
    }

    public void getWifiMsg() {
        write((byte) -16, (byte) 15, (byte) 6);
    }

    public void getUserID() {
        write((byte) -16, (byte) 15, (byte) 7);
        Log.d("jumper","getUserID");
    }

    public void getSilenceMsg() {
        write((byte) -16, (byte) 15, (byte) 8);
    }

    public void recordStart() {
        write((byte) -16, (byte) 15, (byte) 9);
    }

    public void getMusicList() {
        write((byte) -16, (byte) 15, (byte) 20);
    }

    /**
     * Differs from getMusicList only in the fourth byte, which is 1 instead of the zero padding.
     */
    public void getMusicindex() {
        write((byte) -16, (byte) 15, (byte) 20, (byte) 1);
    }

    public void getBleName() {
        write((byte) -16, (byte) 15, (byte) 10);
    }

    public void getNoMsgMsg() {
        write((byte) -16, (byte) 15, (byte) 11);
    }

    public void getJunHengMsg() {
        write((byte) -16, (byte) 15, (byte) 12);
    }

    public void setSoundHuozhi(byte b) {
        write((byte) -16, (byte) 16, (byte) 1, b);
    }

    public void setSoundBuchang(byte b) {
        write((byte) -16, (byte) 16, (byte) 2, b);
    }

    public void setLiduBuchang(byte b) {
        write((byte) -16, (byte) 16, b);
    }

    /**
     * Sub-command 3 of group 16 selects the type: 1 here and 2 in setPianoTypeSanjiao.
     */
    public void setPianoTypeLishi() {
        write((byte) -16, (byte) 16, (byte) 3, (byte) 1);
    }

    public void setPianoTypeSanjiao() {
        write((byte) -16, (byte) 16, (byte) 3, (byte) 2);
    }

    public void releMusic(byte b) {
        write((byte) -16, (byte) 21, b);
    }

    public void deleteMusic(byte b) {
        write((byte) -16, (byte) 22, b);
    }

    /**
     * Only the low eight bits of the int are sent, as in setVoice.
     */
    public void getQJJXzhi(int i) {
        write((byte) -16, (byte) 15, (byte) 18, (byte) i);
    }

    public void getADyuzhi() {
        write((byte) -16, (byte) 15, (byte) 16);
    }

    public void getADJIXIAN() {
        write((byte) -16, (byte) 15, (byte) 17);
    }

    public void setMAXADyuzhi(byte b, byte b2) {
        write((byte) -16, (byte) 20, (byte) 1, b, b2);
    }

    public void setKSAXyuzhi(int i) {
        // Splits i into a high byte and then a low byte. For example, 1000 gives 3 and then 232,
        // which is stored as byte -24. Bits above the sixteenth are dropped.
        write((byte) -16, (byte) 19, (byte) 1, (byte) (i >> 8), (byte) (i & 255));
    }

    public void setKSTQyuzhi(int i) {
        // Uses the same split as setKSAXyuzhi, with sub-command 2.
        write((byte) -16, (byte) 19, (byte) 2, (byte) (i >> 8), (byte) (i & 255));
    }

    public void setMINADyuzhi(byte b, byte b2) {
        write((byte) -16, (byte) 20, (byte) 2, b, b2);
    }

    public void lockPiano(boolean z) {
        // Unlike openjingyin, the flag becomes 1 or 0, and the last byte is fixed at 1.
        write((byte) -16, (byte) 31, (byte) (z ? 1 : 0), (byte) 1);
    }

    public void getPianoType() {
        write((byte) -16, (byte) 15, (byte) 34);
        Log.d("jumper","getPianoType");
    }
}
