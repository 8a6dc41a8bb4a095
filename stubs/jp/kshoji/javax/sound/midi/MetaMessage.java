/*
 * A replacement of kshoji's javax-sound-midi fork (jp.kshoji.javax.sound.midi), written from the app's calls.
 */
package jp.kshoji.javax.sound.midi;

/**
 * A meta event of a MIDI file: bytes FF, type, length (variable-length quantity), data. A tempo change is
 * FF 51 03 tt tt tt (6 bytes).
 */
public class MetaMessage extends MidiMessage {
    public static final int TYPE_TEMPO = 0x51;
    public static final int TYPE_END_OF_TRACK = 0x2F;

    /** The whole event bytes, status FF first. */
    protected MetaMessage(byte[] data) {
        super(data);
    }

    public int getType() {
        return length > 1 ? data[1] & 0xFF : 0;
    }

    /** The data bytes after the length field. */
    public byte[] getData() {
        int index = 2;
        while (index < length && (data[index] & 0x80) != 0) {
            index++;
        }
        index++;
        if (index > length) {
            return new byte[0];
        }
        byte[] result = new byte[length - index];
        System.arraycopy(data, index, result, 0, result.length);
        return result;
    }
}
