/*
 * A replacement of kshoji's javax-sound-midi fork (jp.kshoji.javax.sound.midi), written from the app's calls.
 */
package jp.kshoji.javax.sound.midi;

/** A MIDI message: its raw bytes, status byte first. */
public abstract class MidiMessage {
    protected byte[] data;
    protected int length;

    protected MidiMessage(byte[] data) {
        this.data = data;
        this.length = data == null ? 0 : data.length;
    }

    /** A copy of the message bytes. */
    public byte[] getMessage() {
        byte[] copy = new byte[length];
        if (length > 0) {
            System.arraycopy(data, 0, copy, 0, length);
        }
        return copy;
    }

    public int getLength() {
        return length;
    }

    public int getStatus() {
        return length > 0 ? data[0] & 0xFF : 0;
    }
}
