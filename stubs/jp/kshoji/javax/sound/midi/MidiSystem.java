/*
 * A replacement of kshoji's javax-sound-midi fork (jp.kshoji.javax.sound.midi), written from the app's calls.
 *
 * Standard MIDI Files are parsed by handing on to the JDK's javax.sound.midi.MidiSystem and copying the events into
 * this package's classes. The JDK's javax.sound.midi exists on the JVM (Robolectric, unit tests and the start under
 * Robolectric), not in an Android APK: on a device getSequence would need a parser of its own.
 * Sequences are written to Standard MIDI Files the same way (write: copied into the JDK's classes).
 */
package jp.kshoji.javax.sound.midi;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import jp.kshoji.javax.sound.midi.impl.SequencerImpl;

/** Devices the app adds, new sequencers, and MIDI files read into sequences. */
public class MidiSystem {
    private static final List<MidiDevice> devices = new ArrayList<>();

    /** Makes a device (the app's MyNetMidiDevice) known; a sequencer plays to it unless given another. */
    public static void addMidiDevice(MidiDevice device) {
        synchronized (devices) {
            if (device != null && !devices.contains(device)) {
                devices.add(device);
            }
        }
    }

    /** The devices added so far. */
    public static List<MidiDevice> getMidiDevices() {
        synchronized (devices) {
            return new ArrayList<>(devices);
        }
    }

    /** A new sequencer (not yet open). */
    public static Sequencer getSequencer() throws MidiUnavailableException {
        return new SequencerImpl();
    }

    /**
     * Reads a Standard MIDI File. Short (channel) messages and meta events are kept; system-exclusive events are
     * left out (nothing in the app sends them on).
     */
    public static Sequence getSequence(InputStream stream) throws InvalidMidiDataException, IOException {
        InputStream in = stream.markSupported() ? stream : new BufferedInputStream(stream);
        javax.sound.midi.Sequence source;
        try {
            source = javax.sound.midi.MidiSystem.getSequence(in);
        } catch (javax.sound.midi.InvalidMidiDataException e) {
            throw new InvalidMidiDataException(e.getMessage());
        }
        Sequence sequence = new Sequence(source.getDivisionType(), source.getResolution());
        for (javax.sound.midi.Track sourceTrack : source.getTracks()) {
            Track track = sequence.createTrack();
            for (int i = 0; i < sourceTrack.size(); i++) {
                javax.sound.midi.MidiEvent event = sourceTrack.get(i);
                javax.sound.midi.MidiMessage message = event.getMessage();
                if (message instanceof javax.sound.midi.ShortMessage) {
                    track.add(new MidiEvent(new ShortMessage(message.getMessage()), event.getTick()));
                } else if (message instanceof javax.sound.midi.MetaMessage) {
                    track.add(new MidiEvent(new MetaMessage(message.getMessage()), event.getTick()));
                }
            }
        }
        return sequence;
    }

    /**
     * Writes the sequence to a Standard MIDI File of the given type (0 or 1); returns the bytes written.
     * Short and meta messages are written (the only kinds this package's sequences hold).
     */
    public static int write(Sequence in, int fileType, File out) throws IOException {
        try {
            javax.sound.midi.Sequence target = new javax.sound.midi.Sequence(in.getDivisionType(), in.getResolution());
            for (Track track : in.getTracks()) {
                javax.sound.midi.Track targetTrack = target.createTrack();
                for (int i = 0; i < track.size(); i++) {
                    MidiEvent event = track.get(i);
                    MidiMessage message = event.getMessage();
                    javax.sound.midi.MidiMessage copy;
                    if (message instanceof MetaMessage) {
                        MetaMessage meta = (MetaMessage) message;
                        byte[] data = meta.getData();
                        copy = new javax.sound.midi.MetaMessage(meta.getType(), data, data.length);
                    } else {
                        byte[] bytes = message.getMessage();
                        copy = new javax.sound.midi.ShortMessage(bytes[0] & 0xFF,
                                bytes.length > 1 ? bytes[1] & 0xFF : 0, bytes.length > 2 ? bytes[2] & 0xFF : 0);
                    }
                    targetTrack.add(new javax.sound.midi.MidiEvent(copy, event.getTick()));
                }
            }
            return javax.sound.midi.MidiSystem.write(target, fileType, out);
        } catch (javax.sound.midi.InvalidMidiDataException e) {
            throw new IOException(e.getMessage(), e);
        }
    }
}
