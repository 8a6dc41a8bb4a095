/*
 * A replacement of kshoji's javax-sound-midi fork (jp.kshoji.javax.sound.midi), written from the app's calls.
 */
package jp.kshoji.javax.sound.midi;

/** Takes MIDI messages: with a time stamp, or as a whole event (tick). */
public interface Receiver {
    void send(MidiMessage message, long timeStamp);

    void send(MidiEvent event);

    void close();
}
