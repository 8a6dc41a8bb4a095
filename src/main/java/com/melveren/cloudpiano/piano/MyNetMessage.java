/*
 * Mutable holder pairing a MIDI ShortMessage with an int tick count and an int id;
 * NetMessageBuffer orders these by ticks and MyRecorder times sends from them.
 */
package com.melveren.cloudpiano.piano;

import jp.kshoji.javax.sound.midi.ShortMessage;

public class MyNetMessage {
    private ShortMessage shortMessage;
    /**
     * Compared with the first message of a take to get each send's delay.
     */
    private int ticks;
    private int id;

    public MyNetMessage(ShortMessage shortMessage, int ticks, int id) {
        this.shortMessage = shortMessage;
        this.ticks = ticks;
        this.id = id;
    }

    public ShortMessage getShortMessage() {
        return shortMessage;
    }

    public int getTicks() {
        return ticks;
    }

    public int getId() {
        return id;
    }

    public void setShortMessage(ShortMessage shortMessage) {
        this.shortMessage = shortMessage;
    }

    public void setTicks(int ticks) {
        this.ticks = ticks;
    }

    public void setId(int id) {
        this.id = id;
    }
}
