/*
 * A replacement of kshoji's javax-sound-midi fork (jp.kshoji.javax.sound.midi), written from the app's calls
 * (MyPianoService, PlayMidiUtils, PlayMusicMidiActicity, MyPianoActivity, BleSetActivity, the play-list screens).
 */
package jp.kshoji.javax.sound.midi.impl;

import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.kshoji.javax.sound.midi.InvalidMidiDataException;
import jp.kshoji.javax.sound.midi.MetaMessage;
import jp.kshoji.javax.sound.midi.MidiDevice;
import jp.kshoji.javax.sound.midi.MidiEvent;
import jp.kshoji.javax.sound.midi.MidiMessage;
import jp.kshoji.javax.sound.midi.MidiSystem;
import jp.kshoji.javax.sound.midi.MidiUnavailableException;
import jp.kshoji.javax.sound.midi.Receiver;
import jp.kshoji.javax.sound.midi.Sequence;
import jp.kshoji.javax.sound.midi.Sequencer;
import jp.kshoji.javax.sound.midi.ShortMessage;
import jp.kshoji.javax.sound.midi.Track;

/**
 * The app's sequencer, in one of two modes.
 * <ul>
 * <li>"play": plays the sequence to the receiver of its MIDI device (the app's MyNetMidiDevice, which writes each
 * message to the piano as a 7-byte record). Every short message goes out at its time, in order, with the time stamp
 * = the scheduled play time in ms since start() (pauses excluded); tempo meta events (FF 51) set the timing, the
 * tempo factor scales the speed, the volume (0..127) scales note-on velocities, the offset transposes notes.
 * Pause, stop and seek silence the notes still sounding. The progress handler gets what=2 with arg1 = the song
 * position in ms (every 200 ms and after a seek); the handler gets what=2 when the song has ended.</li>
 * <li>"recoder": getNewReceiver() records what it is sent into a track of getSequence(): events as they are, messages
 * with a time stamp in ms (the app's callers pass ms). The recording runs at 100 ticks per quarter note and 120 BPM,
 * i.e. one tick = 5 ms, the piano's own time unit.</li>
 * </ul>
 */
public class SequencerImpl implements Sequencer {
    private static final int PROGRESS_INTERVAL_MS = 200;
    private static final int RECORD_RESOLUTION = 100;
    private static final double DEFAULT_TEMPO_MPQ = 500000.0;

    public volatile boolean isRunning = false;
    public volatile boolean isPause = false;
    public volatile boolean isEnd = false;

    private final Object lock = new Object();
    private String mode = "play";
    private volatile boolean open = false;
    private MidiDevice myNetMidiDevice;
    private PowerManager.WakeLock wakeLock;
    private Handler handler;
    private Handler progressHandler;
    private String playMode;
    private String type;
    private Sequence sequence;

    // the sequence, ready to play: short messages and their song times (ms, tempo applied)
    private final List<ShortMessage> messages = new ArrayList<>();
    private double[] times = new double[0];
    private double totalTime = 0;

    // where the song is: at clockAtBasis (ms of play clock, taken at nanoAtBasis) the song was at songAtBasis
    private int index = 0;
    private double songAtBasis = 0;
    private double clockAtBasis = 0;
    private long nanoAtBasis = 0;
    private float tempoFactor = 1.0f;
    private int volume = 127;
    private int offset = 0;
    private PlayThread playThread;

    public SequencerImpl() {
    }

    /** "play" or "recoder". */
    public void setMode(String mode) {
        this.mode = mode;
    }

    /** The device played to (the app's MyNetMidiDevice). */
    public void setMyNetMidiDevice(MidiDevice myNetMidiDevice) {
        this.myNetMidiDevice = myNetMidiDevice;
    }

    /** Held while a song plays. */
    public void setWakeLock(PowerManager.WakeLock wakeLock) {
        this.wakeLock = wakeLock;
    }

    /** Gets what=2 when a song has played to its end. */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /** Gets what=2, arg1 = song position in ms, while playing. */
    public void setProgressHandler(Handler progressHandler) {
        this.progressHandler = progressHandler;
    }

    public void setPlayMode(String playMode) {
        this.playMode = playMode;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    @Override
    public void open() throws MidiUnavailableException {
        open = true;
    }

    @Override
    public void close() {
        stop();
        open = false;
    }

    @Override
    public boolean isOpen() {
        return open;
    }

    @Override
    public boolean isRunning() {
        return isRunning;
    }

    @Override
    public Sequence getSequence() {
        return sequence;
    }

    /** Play mode: the song to play from its start (stops the one playing). Record mode: where recording goes. */
    @Override
    public void setSequence(Sequence sequence) throws InvalidMidiDataException {
        synchronized (lock) {
            quitThread();
            this.sequence = sequence;
            messages.clear();
            totalTime = 0;
            if (sequence != null && !isRecordMode()) {
                prepare(sequence);
            }
            index = 0;
            songAtBasis = 0;
            isRunning = false;
            isPause = false;
            isEnd = false;
        }
        releaseWakeLock();
    }

    // song time of every event from the merged tracks and the tempo map
    private void prepare(Sequence sequence) {
        Track merged = Track.TrackUtils.mergeSequenceToTrack(sequence);
        List<Double> eventTimes = new ArrayList<>();
        boolean ppq = sequence.getDivisionType() == Sequence.PPQ;
        double resolution = Math.max(1, sequence.getResolution());
        double tempo = DEFAULT_TEMPO_MPQ;
        long lastTick = 0;
        double lastMs = 0;
        for (int i = 0; i < merged.size(); i++) {
            MidiEvent event = merged.get(i);
            double ms;
            if (ppq) {
                ms = lastMs + (event.getTick() - lastTick) * tempo / resolution / 1000.0;
                lastTick = event.getTick();
                lastMs = ms;
            } else {
                ms = event.getTick() * 1000.0 / (sequence.getDivisionType() * resolution);
            }
            totalTime = Math.max(totalTime, ms);
            MidiMessage message = event.getMessage();
            if (message instanceof MetaMessage) {
                MetaMessage meta = (MetaMessage) message;
                byte[] data = meta.getData();
                if (meta.getType() == MetaMessage.TYPE_TEMPO && data.length == 3) {
                    tempo = ((data[0] & 0xFF) << 16) | ((data[1] & 0xFF) << 8) | (data[2] & 0xFF);
                }
            } else if (message instanceof ShortMessage) {
                messages.add((ShortMessage) message);
                eventTimes.add(ms);
            }
        }
        times = new double[eventTimes.size()];
        for (int i = 0; i < times.length; i++) {
            times[i] = eventTimes.get(i);
        }
    }

    /** Length of the song in ms. */
    public long getTotalTime() {
        synchronized (lock) {
            return Math.round(totalTime);
        }
    }

    /** Plays from the current position (from the start after setSequence or after the end); a closed one plays nothing. */
    @Override
    public void start() {
        synchronized (lock) {
            if (isRecordMode() || sequence == null || !open) {
                return;
            }
            quitThread();
            if (index >= times.length) {
                index = 0;
                songAtBasis = 0;
            }
            clockAtBasis = 0;
            nanoAtBasis = System.nanoTime();
            isRunning = true;
            isPause = false;
            isEnd = false;
            playThread = new PlayThread(findReceiver());
            playThread.start();
        }
        acquireWakeLock();
    }

    @Override
    public void stop() {
        synchronized (lock) {
            if (playThread != null && !isPause) {
                rebase(System.nanoTime());
            }
            quitThread();
            isRunning = false;
            isPause = false;
        }
        releaseWakeLock();
    }

    public void pause() {
        synchronized (lock) {
            if (!isRunning || isPause) {
                return;
            }
            rebase(System.nanoTime());
            isPause = true;
            if (playThread != null) {
                playThread.silence = true;
            }
            lock.notifyAll();
        }
        releaseWakeLock();
    }

    public void restart() {
        synchronized (lock) {
            if (!isRunning || !isPause) {
                return;
            }
            nanoAtBasis = System.nanoTime();
            isPause = false;
            lock.notifyAll();
        }
        acquireWakeLock();
    }

    /** Moves to progress/1000 of the song; keeps playing (or paused) from there. */
    public void setSeek_pure_midiplay(int progress) {
        double target;
        synchronized (lock) {
            if (sequence == null) {
                return;
            }
            progress = Math.max(0, Math.min(1000, progress));
            target = totalTime * progress / 1000.0;
            long now = System.nanoTime();
            if (playThread != null && !isPause) {
                rebase(now);
            }
            songAtBasis = target;
            index = 0;
            while (index < times.length && times[index] < target) {
                index++;
            }
            if (playThread != null) {
                playThread.silence = true;
            }
            lock.notifyAll();
        }
        postProgress(target);
    }

    /** After the song has ended: plays it again from its start, so that a following seek has something to move. */
    public void seekforend() {
        synchronized (lock) {
            if (!isEnd || sequence == null) {
                return;
            }
            index = 0;
            songAtBasis = 0;
        }
        start();
    }

    /** Velocity scale for note-ons, 0..127 (127 = as written). */
    public void setVolume(int volume) {
        this.volume = Math.max(0, Math.min(127, volume));
    }

    /** Transposition in semitones. */
    public void setOffset(byte offset) {
        this.offset = offset;
    }

    @Override
    public void setTempoFactor(float factor) {
        if (factor <= 0) {
            return;
        }
        synchronized (lock) {
            if (playThread != null && !isPause) {
                rebase(System.nanoTime());
            }
            tempoFactor = factor;
            lock.notifyAll();
        }
    }

    @Override
    public float getTempoFactor() {
        return tempoFactor;
    }

    /** Record mode: ticks per microsecond of the recording (100 PPQ at 120 BPM). */
    public double getTicksPerMicrosecond() {
        Sequence target = isRecordMode() ? recordSequence() : sequence;
        if (target == null) {
            return 0;
        }
        if (target.getDivisionType() == Sequence.PPQ) {
            return target.getResolution() / DEFAULT_TEMPO_MPQ;
        }
        return target.getDivisionType() * target.getResolution() / 1000000.0;
    }

    /** Record mode: a receiver whose messages and events are recorded into getSequence(). */
    public Receiver getNewReceiver() {
        return new RecordReceiver();
    }

    private boolean isRecordMode() {
        return !"play".equals(mode);
    }

    private Sequence recordSequence() {
        synchronized (lock) {
            if (sequence == null) {
                try {
                    sequence = new Sequence(Sequence.PPQ, RECORD_RESOLUTION);
                } catch (InvalidMidiDataException e) {
                    throw new IllegalStateException(e);
                }
            }
            if (sequence.getTracks().length == 0) {
                sequence.createTrack();
            }
            return sequence;
        }
    }

    private Receiver findReceiver() {
        MidiDevice device = myNetMidiDevice;
        if (device == null && !MidiSystem.getMidiDevices().isEmpty()) {
            device = MidiSystem.getMidiDevices().get(0);
        }
        try {
            return device == null ? null : device.getReceiver();
        } catch (MidiUnavailableException e) {
            return null;
        }
    }

    // called with the lock held
    private double clockAt(long now) {
        return isPause ? clockAtBasis : clockAtBasis + (now - nanoAtBasis) / 1000000.0;
    }

    // called with the lock held
    private double songAt(double clock) {
        return songAtBasis + (clock - clockAtBasis) * tempoFactor;
    }

    // called with the lock held: the basis moves to now
    private void rebase(long now) {
        double clock = clockAt(now);
        songAtBasis = songAt(clock);
        clockAtBasis = clock;
        nanoAtBasis = now;
    }

    // called with the lock held
    private void quitThread() {
        if (playThread != null) {
            playThread.quit = true;
            playThread = null;
            lock.notifyAll();
        }
    }

    private void postProgress(double songMs) {
        Handler target = progressHandler;
        if (target != null) {
            Message.obtain(target, 2, (int) Math.max(0, Math.round(songMs)), 0).sendToTarget();
        }
    }

    private void acquireWakeLock() {
        try {
            if (wakeLock != null && !wakeLock.isHeld()) {
                wakeLock.acquire();
            }
        } catch (RuntimeException ignored) {
        }
    }

    private void releaseWakeLock() {
        try {
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
        } catch (RuntimeException ignored) {
        }
    }

    /** Sends the song's messages at their times; ends on stop/new start, or at the song's end. */
    private class PlayThread extends Thread {
        private final Receiver receiver;
        // set with the lock held
        boolean quit = false;
        boolean silence = false;
        // notes sounding: channel << 8 | written note -> note sent
        private final Map<Integer, Integer> sounding = new LinkedHashMap<>();

        PlayThread(Receiver receiver) {
            super("SequencerImpl");
            this.receiver = receiver;
        }

        @Override
        public void run() {
            List<MidiMessage> out = new ArrayList<>();
            List<Long> stamps = new ArrayList<>();
            double lastProgress = -PROGRESS_INTERVAL_MS;
            while (true) {
                out.clear();
                stamps.clear();
                boolean ended = false;
                boolean finish;
                double progress = -1;
                long waitMs = 0;
                synchronized (lock) {
                    long now = System.nanoTime();
                    double clock = clockAt(now);
                    if (quit || silence) {
                        silenceAll(out, stamps, Math.round(clock));
                        silence = false;
                    }
                    finish = quit;
                    if (!quit) {
                        if (isPause) {
                            if (out.isEmpty()) {
                                waitLock(0);
                                continue;
                            }
                        } else {
                            double song = songAt(clock);
                            while (index < times.length && times[index] <= song) {
                                long stamp = Math.round(clockAtBasis + (times[index] - songAtBasis) / tempoFactor);
                                MidiMessage message = prepareMessage(messages.get(index));
                                if (message != null) {
                                    out.add(message);
                                    stamps.add(Math.max(0, stamp));
                                }
                                index++;
                            }
                            if (index >= times.length && song >= totalTime) {
                                silenceAll(out, stamps, Math.round(clock));
                                ended = true;
                            } else {
                                double nextSong = index < times.length ? times[index] : totalTime;
                                waitMs = (long) Math.ceil((nextSong - song) / tempoFactor);
                                waitMs = Math.max(1, Math.min(waitMs, PROGRESS_INTERVAL_MS));
                                if (clock - lastProgress >= PROGRESS_INTERVAL_MS) {
                                    lastProgress = clock;
                                    progress = song;
                                }
                            }
                        }
                    }
                }
                for (int i = 0; i < out.size(); i++) {
                    if (receiver != null) {
                        try {
                            receiver.send(out.get(i), stamps.get(i));
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (finish) {
                    return;
                }
                if (progress >= 0) {
                    postProgress(progress);
                }
                if (ended) {
                    finishSong();
                    return;
                }
                if (waitMs > 0) {
                    synchronized (lock) {
                        if (!quit && !silence && !isPause) {
                            waitLock(waitMs);
                        }
                    }
                }
            }
        }

        // called with the lock held
        private void waitLock(long ms) {
            try {
                lock.wait(ms);
            } catch (InterruptedException e) {
                quit = true;
            }
        }

        // the end of the song: state, progress at the end, then the end message
        private void finishSong() {
            double total;
            synchronized (lock) {
                if (playThread != this || quit) {
                    return;
                }
                playThread = null;
                songAtBasis = totalTime;
                isRunning = false;
                isPause = false;
                isEnd = true;
                total = totalTime;
            }
            releaseWakeLock();
            // the screens stop their spinning cover when the position reaches the length less one ms
            postProgress(Math.max(0, total - 1));
            Handler target = handler;
            if (target != null) {
                target.sendEmptyMessage(2);
            }
        }

        // called with the lock held: note-offs for the notes still sounding
        private void silenceAll(List<MidiMessage> out, List<Long> stamps, long stamp) {
            Iterator<Map.Entry<Integer, Integer>> iterator = sounding.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, Integer> entry = iterator.next();
                try {
                    out.add(new ShortMessage(ShortMessage.NOTE_OFF, entry.getKey() >> 8, entry.getValue(), 0));
                    stamps.add(Math.max(0, stamp));
                } catch (InvalidMidiDataException ignored) {
                }
                iterator.remove();
            }
        }

        // called with the lock held: volume and transposition applied to notes; null = nothing to send
        private MidiMessage prepareMessage(ShortMessage message) {
            int command = message.getCommand();
            if (message.getLength() != 3 || (command != ShortMessage.NOTE_ON && command != ShortMessage.NOTE_OFF)) {
                return message;
            }
            int channel = message.getChannel();
            int note = message.getData1();
            int velocity = message.getData2();
            int key = channel << 8 | note;
            try {
                if (command == ShortMessage.NOTE_ON && velocity > 0) {
                    int sent = note + offset;
                    if (sent < 0 || sent > 127 || volume == 0) {
                        return null;
                    }
                    int scaled = Math.max(1, Math.round(velocity * volume / 127.0f));
                    sounding.put(key, sent);
                    return new ShortMessage(ShortMessage.NOTE_ON, channel, sent, scaled);
                }
                Integer sent = sounding.remove(key);
                if (sent == null) {
                    return null;
                }
                return new ShortMessage(command, channel, sent, velocity);
            } catch (InvalidMidiDataException e) {
                return null;
            }
        }
    }

    /** Records into the first track of the record sequence. */
    private class RecordReceiver implements Receiver {
        @Override
        public void send(MidiMessage message, long timeStamp) {
            Track track = recordSequence().getTracks()[0];
            long tick = timeStamp < 0 ? track.ticks()
                    : Math.round(timeStamp * 1000.0 * getTicksPerMicrosecond());
            track.add(new MidiEvent(message, tick));
        }

        @Override
        public void send(MidiEvent event) {
            recordSequence().getTracks()[0].add(event);
        }

        @Override
        public void close() {
        }
    }
}
