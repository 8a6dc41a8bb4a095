/*
 * A replacement of kshoji's javax-sound-midi fork (jp.kshoji.javax.sound.midi), written from the app's calls.
 */
package jp.kshoji.javax.sound.midi;

import java.io.IOException;
import java.util.List;

/** A MIDI device with receivers (messages into it) and transmitters (messages out of it). */
public interface MidiDevice {
    Info getDeviceInfo();

    void open() throws MidiUnavailableException;

    void close() throws IOException;

    boolean isOpen();

    long getMicrosecondPosition();

    int getMaxReceivers();

    int getMaxTransmitters();

    Receiver getReceiver() throws MidiUnavailableException;

    List<Receiver> getReceivers();

    Transmitter getTransmitter() throws MidiUnavailableException;

    List<Transmitter> getTransmitters();

    /** Name, vendor, description and version of a device. */
    class Info {
        private final String name;
        private final String vendor;
        private final String description;
        private final String version;

        public Info(String name, String vendor, String description, String version) {
            this.name = name;
            this.vendor = vendor;
            this.description = description;
            this.version = version;
        }

        public String getName() {
            return name;
        }

        public String getVendor() {
            return vendor;
        }

        public String getDescription() {
            return description;
        }

        public String getVersion() {
            return version;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
