/*
 * Serializable record tying a MidiMessage from the kshoji javax.sound.midi library to its tick,
 * its bpm and three timing values: time, timedifference and shouldTime. It only stores and returns
 * what it is given.
 */
package com.melveren.cloudpiano.entity;

import java.io.Serializable;

import jp.kshoji.javax.sound.midi.MidiMessage;

public class PlayData implements Serializable {
    private double time;
    private double timedifference;
    private long tick;
    private double bpm;
    private MidiMessage midiMessage;
    private double shouldTime;

    public MidiMessage getMidiMessage() {
        return midiMessage;
    }

    public void setMidiMessage(MidiMessage midiMessage) {
        this.midiMessage = midiMessage;
    }

    public double getTime() {
        return time;
    }

    public void setTime(double time) {
        this.time = time;
    }

    public double getTimedifference() {
        return timedifference;
    }

    /**
     * Takes a long and widens it into the double field, so values set through this setter are
     * whole numbers even though getTimedifference returns a double.
     */
    public void setTimedifference(long timedifference) {
        this.timedifference = timedifference;
    }

    public long getTick() {
        return tick;
    }

    public void setTick(long tick) {
        this.tick = tick;
    }

    public double getBpm() {
        return bpm;
    }

    public void setBpm(double bpm) {
        this.bpm = bpm;
    }

    public double getShouldTime() {
        return shouldTime;
    }

    public void setShouldTime(double shouldTime) {
        this.shouldTime = shouldTime;
    }
}
