/*
 * Five int settings, playMove, playMidi, collection, midiPlay and bufferTime, with getters and
 * setters and no other logic. It is not Serializable, and each field reads 0 until it is set.
 */
package com.melveren.cloudpiano.entity;

public class PianoSet {
    private int playMove;
    private int playMidi;
    private int collection;
    private int midiPlay;
    private int bufferTime;

    public int getPlayMove() {
        return playMove;
    }

    public void setPlayMove(int playMove) {
        this.playMove = playMove;
    }

    public int getMidiPlay() {
        return midiPlay;
    }

    public void setMidiPlay(int midiPlay) {
        this.midiPlay = midiPlay;
    }

    public int getPlayMidi() {
        return playMidi;
    }

    public void setPlayMidi(int playMidi) {
        this.playMidi = playMidi;
    }

    public int getBufferTime() {
        return bufferTime;
    }

    public void setBufferTime(int bufferTime) {
        this.bufferTime = bufferTime;
    }

    public int getCollection() {
        return collection;
    }

    public void setCollection(int collection) {
        this.collection = collection;
    }
}
