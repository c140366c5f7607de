/*
 * Keeps a clip's open, running and position state without playing any sound.
 */
package sound;

import java.io.IOException;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineUnavailableException;

/**
 * Stand-in sound device: a clip that reads its whole sound on open, plays nothing, keeps its
 * position and state, and prints a line when it starts, loops, stops or closes.
 */
public class StandInClip extends StandInLine implements Clip {
    private final Line.Info info;
    private AudioFormat format;
    private int frameLength;
    private int framePosition;
    private boolean open;
    private boolean running;

    public StandInClip(Line.Info info) {
        this.info = info;
    }

    private void print(String what) {
        System.out.println("[son] " + what + " : clip de " + frameLength + " trames");
    }

    @Override
    public void open(AudioInputStream stream) throws LineUnavailableException, IOException {
        byte[] data = stream.readAllBytes();
        open(stream.getFormat(), data, 0, data.length);
    }

    @Override
    public void open(AudioFormat format, byte[] data, int offset, int bufferSize) throws LineUnavailableException {
        if (open) {
            throw new IllegalStateException("Clip déjà ouvert");
        }
        this.format = format;
        frameLength = bufferSize / format.getFrameSize();
        framePosition = 0;
        open = true;
    }

    @Override
    public void open() throws LineUnavailableException {
        throw new IllegalArgumentException("Un clip s'ouvre avec ses données");
    }

    @Override
    public void start() {
        // Unlike a real Clip, which stops running when its data ends unless it loops, this one
        // stays running until stop or close.
        running = open;
        print("start");
    }

    @Override
    public void loop(int count) {
        running = open;
        print("boucle");
    }

    @Override
    public void stop() {
        running = false;
        print("stop");
    }

    @Override
    public void close() {
        running = false;
        open = false;
        print("close");
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public boolean isActive() {
        return running;
    }

    @Override
    public boolean isOpen() {
        return open;
    }

    @Override
    public int getFrameLength() {
        return open ? frameLength : AudioSystem.NOT_SPECIFIED;
    }

    @Override
    public long getMicrosecondLength() {
        return AudioSystem.NOT_SPECIFIED;
    }

    @Override
    public void setFramePosition(int frames) {
        framePosition = Math.max(0, Math.min(frames, frameLength));
    }

    /**
     * Ignored here, while a real Clip moves its position.
     */
    @Override
    public void setMicrosecondPosition(long microseconds) {
    }

    @Override
    public int getFramePosition() {
        return framePosition;
    }

    @Override
    public long getLongFramePosition() {
        return framePosition;
    }

    @Override
    public long getMicrosecondPosition() {
        // Always 0 here, while a real Clip reports its position in microseconds.
        return 0;
    }

    @Override
    public void setLoopPoints(int start, int end) {
    }

    @Override
    public AudioFormat getFormat() {
        return format;
    }

    @Override
    public int getBufferSize() {
        return 0;
    }

    @Override
    public int available() {
        return 0;
    }

    @Override
    public void drain() {
    }

    @Override
    public void flush() {
    }

    @Override
    public float getLevel() {
        return AudioSystem.NOT_SPECIFIED;
    }

    @Override
    public Line.Info getLineInfo() {
        return info;
    }
}
