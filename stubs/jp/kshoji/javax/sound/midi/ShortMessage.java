/*
 * A replacement of kshoji's javax-sound-midi fork (jp.kshoji.javax.sound.midi), written from the app's calls.
 */
package jp.kshoji.javax.sound.midi;

/** A channel message (note on/off, control change, ...) of one to three bytes. */
public class ShortMessage extends MidiMessage {
    public static final int NOTE_OFF = 0x80;
    public static final int NOTE_ON = 0x90;
    public static final int POLY_PRESSURE = 0xA0;
    public static final int CONTROL_CHANGE = 0xB0;
    public static final int PROGRAM_CHANGE = 0xC0;
    public static final int CHANNEL_PRESSURE = 0xD0;
    public static final int PITCH_BEND = 0xE0;

    /** Raw bytes, e.g. copied from a parsed file. */
    protected ShortMessage(byte[] data) {
        super(data);
    }

    /**
     * A channel message: the status is the command's high nibble with the channel; program change and channel
     * pressure carry one data byte, the others two.
     */
    public ShortMessage(int command, int channel, int data1, int data2) throws InvalidMidiDataException {
        super(null);
        if (command < 0x80 || command >= 0xF0) {
            throw new InvalidMidiDataException("command out of range: 0x" + Integer.toHexString(command));
        }
        if (channel < 0 || channel > 0x0F) {
            throw new InvalidMidiDataException("channel out of range: " + channel);
        }
        int status = (command & 0xF0) | channel;
        int dataLength = dataLength(status);
        if (data1 < 0 || data1 > 0x7F) {
            throw new InvalidMidiDataException("data1 out of range: " + data1);
        }
        if (dataLength == 2 && (data2 < 0 || data2 > 0x7F)) {
            throw new InvalidMidiDataException("data2 out of range: " + data2);
        }
        this.data = dataLength == 2
                ? new byte[]{(byte) status, (byte) data1, (byte) data2}
                : new byte[]{(byte) status, (byte) data1};
        this.length = this.data.length;
    }

    private static int dataLength(int status) {
        int command = status & 0xF0;
        return command == PROGRAM_CHANGE || command == CHANNEL_PRESSURE ? 1 : 2;
    }

    /** The command (high nibble) of a channel message, or the whole status of a system message. */
    public int getCommand() {
        int status = getStatus();
        return status < 0xF0 ? status & 0xF0 : status;
    }

    public int getChannel() {
        return getStatus() & 0x0F;
    }

    public int getData1() {
        return length > 1 ? data[1] & 0xFF : 0;
    }

    public int getData2() {
        return length > 2 ? data[2] & 0xFF : 0;
    }
}
