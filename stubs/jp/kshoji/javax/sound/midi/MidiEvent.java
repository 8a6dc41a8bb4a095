/*
 * A replacement of kshoji's javax-sound-midi fork (jp.kshoji.javax.sound.midi), written from the app's calls.
 */
package jp.kshoji.javax.sound.midi;

/** A MIDI message at a tick. */
public class MidiEvent {
    private final MidiMessage message;
    private long tick;

    public MidiEvent(MidiMessage message, long tick) {
        this.message = message;
        this.tick = tick;
    }

    public MidiMessage getMessage() {
        return message;
    }

    public long getTick() {
        return tick;
    }

    public void setTick(long tick) {
        this.tick = tick;
    }
}
