/*
 * A replacement of kshoji's javax-sound-midi fork (jp.kshoji.javax.sound.midi), written from the app's calls.
 */
package jp.kshoji.javax.sound.midi;

/** Hands MIDI messages on to the receiver set on it. */
public interface Transmitter {
    void setReceiver(Receiver receiver);

    Receiver getReceiver();

    void close();
}
