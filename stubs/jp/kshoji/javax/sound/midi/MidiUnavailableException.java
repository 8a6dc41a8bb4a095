/*
 * A replacement of kshoji's javax-sound-midi fork (jp.kshoji.javax.sound.midi), written from the app's calls.
 */
package jp.kshoji.javax.sound.midi;

/** Thrown when a MIDI device or sequencer can't be opened or used. */
public class MidiUnavailableException extends Exception {
    public MidiUnavailableException() {
        super();
    }

    public MidiUnavailableException(String message) {
        super(message);
    }
}
