/*
 * A replacement of kshoji's javax-sound-midi fork (jp.kshoji.javax.sound.midi), written from the app's calls.
 */
package jp.kshoji.javax.sound.midi;

/** Plays a sequence (or records into one). The app's one implementation is impl.SequencerImpl. */
public interface Sequencer {
    void open() throws MidiUnavailableException;

    void close();

    boolean isOpen();

    void setSequence(Sequence sequence) throws InvalidMidiDataException;

    Sequence getSequence();

    void start();

    void stop();

    boolean isRunning();

    void setTempoFactor(float factor);

    float getTempoFactor();
}
