/*
 * A replacement of kshoji's javax-sound-midi fork (jp.kshoji.javax.sound.midi), written from the app's calls.
 */
package jp.kshoji.javax.sound.midi;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks of MIDI events with their timing: PPQ (resolution = ticks per quarter note, tempo from the tempo meta
 * events) or SMPTE (divisionType frames per second, resolution ticks per frame).
 */
public class Sequence {
    public static final float PPQ = 0.0f;
    public static final float SMPTE_24 = 24.0f;
    public static final float SMPTE_25 = 25.0f;
    public static final float SMPTE_30DROP = 29.97f;
    public static final float SMPTE_30 = 30.0f;

    private final float divisionType;
    private final int resolution;
    private final List<Track> tracks = new ArrayList<>();

    public Sequence(float divisionType, int resolution) throws InvalidMidiDataException {
        if (divisionType != PPQ && divisionType != SMPTE_24 && divisionType != SMPTE_25
                && divisionType != SMPTE_30DROP && divisionType != SMPTE_30) {
            throw new InvalidMidiDataException("unsupported division type: " + divisionType);
        }
        this.divisionType = divisionType;
        this.resolution = resolution;
    }

    public float getDivisionType() {
        return divisionType;
    }

    public int getResolution() {
        return resolution;
    }

    public synchronized Track createTrack() {
        Track track = new Track();
        tracks.add(track);
        return track;
    }

    public synchronized boolean deleteTrack(Track track) {
        return tracks.remove(track);
    }

    public synchronized Track[] getTracks() {
        return tracks.toArray(new Track[0]);
    }

    /** The tick of the last event of any track. */
    public synchronized long getTickLength() {
        long length = 0;
        for (Track track : tracks) {
            length = Math.max(length, track.ticks());
        }
        return length;
    }
}
