/*
 * A replacement of kshoji's javax-sound-midi fork (jp.kshoji.javax.sound.midi), written from the app's calls.
 */
package jp.kshoji.javax.sound.midi;

/** Thrown when MIDI data (a message, a file) is not valid. */
public class InvalidMidiDataException extends Exception {
    public InvalidMidiDataException() {
        super();
    }

    public InvalidMidiDataException(String message) {
        super(message);
    }
}
