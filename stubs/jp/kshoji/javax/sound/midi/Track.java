/*
 * A replacement of kshoji's javax-sound-midi fork (jp.kshoji.javax.sound.midi), written from the app's calls.
 */
package jp.kshoji.javax.sound.midi;

import java.util.ArrayList;
import java.util.List;

/** MIDI events in tick order (events with the same tick keep the order they were added in). */
public class Track {
    private final List<MidiEvent> events = new ArrayList<>();

    /**
     * A new track here holds no events, unlike javax.sound.midi, where it starts with an
     * end-of-track meta event that add keeps last.
     */
    public Track() {
    }

    public synchronized boolean add(MidiEvent event) {
        if (event == null || events.contains(event)) {
            return false;
        }
        int index = events.size();
        while (index > 0 && events.get(index - 1).getTick() > event.getTick()) {
            index--;
        }
        events.add(index, event);
        return true;
    }

    public synchronized boolean remove(MidiEvent event) {
        return events.remove(event);
    }

    public synchronized MidiEvent get(int index) {
        return events.get(index);
    }

    public synchronized int size() {
        return events.size();
    }

    /** The tick of the last event. */
    public synchronized long ticks() {
        return events.isEmpty() ? 0 : events.get(events.size() - 1).getTick();
    }

    /** Helpers over whole sequences. */
    public static class TrackUtils {
        /** All events of all tracks of the sequence in one track, in tick order (track order within a tick). */
        public static Track mergeSequenceToTrack(Sequence sequence) {
            Track merged = new Track();
            for (Track track : sequence.getTracks()) {
                for (int i = 0; i < track.size(); i++) {
                    merged.add(track.get(i));
                }
            }
            return merged;
        }

        /** The lowest and highest velocity of the track's note-ons, as {min, max} ({0, 0} when it has none). */
        public static int[] findMinMaxVelocity(Track track) {
            int min = Integer.MAX_VALUE;
            int max = 0;
            for (int i = 0; i < track.size(); i++) {
                MidiMessage message = track.get(i).getMessage();
                if (message instanceof ShortMessage && message.getLength() == 3) {
                    ShortMessage shortMessage = (ShortMessage) message;
                    int velocity = shortMessage.getData2();
                    if (shortMessage.getCommand() == ShortMessage.NOTE_ON && velocity > 0) {
                        min = Math.min(min, velocity);
                        max = Math.max(max, velocity);
                    }
                }
            }
            return max == 0 ? new int[]{0, 0} : new int[]{min, max};
        }
    }
}
