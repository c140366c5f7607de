/*
 * A mixer that offers only clips, giving a new one on each getLine call.
 */
package sound;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.Mixer;

/**
 * Stand-in sound device: a mixer whose only lines are StandInClips.
 */
public class StandInMixer extends StandInLine implements Mixer {
    private static final Line.Info CLIP_INFO = new DataLine.Info(Clip.class, null);
    private final Mixer.Info info = new Mixer.Info("Stand-in sound device", "stubs", "Silent clips that print what they do", "1.0") {};

    @Override
    public Mixer.Info getMixerInfo() {
        return info;
    }

    @Override
    public Line.Info[] getSourceLineInfo() {
        return new Line.Info[] {CLIP_INFO};
    }

    @Override
    public Line.Info[] getTargetLineInfo() {
        return new Line.Info[0];
    }

    @Override
    public Line.Info[] getSourceLineInfo(Line.Info lineInfo) {
        return isLineSupported(lineInfo) ? getSourceLineInfo() : new Line.Info[0];
    }

    @Override
    public Line.Info[] getTargetLineInfo(Line.Info lineInfo) {
        return new Line.Info[0];
    }

    @Override
    public boolean isLineSupported(Line.Info lineInfo) {
        return lineInfo.getLineClass().isAssignableFrom(Clip.class);
    }

    @Override
    public Line getLine(Line.Info lineInfo) {
        if (!isLineSupported(lineInfo)) {
            throw new IllegalArgumentException("Ligne non prise en charge : " + lineInfo);
        }
        return new StandInClip(CLIP_INFO);
    }

    @Override
    public int getMaxLines(Line.Info lineInfo) {
        return isLineSupported(lineInfo) ? AudioSystem.NOT_SPECIFIED : 0;
    }

    @Override
    public Line[] getSourceLines() {
        // Always empty here, while a real Mixer lists its open source lines.
        return new Line[0];
    }

    @Override
    public Line[] getTargetLines() {
        return new Line[0];
    }

    @Override
    public void synchronize(Line[] lines, boolean maintainSync) {
        throw new IllegalArgumentException("Synchronisation non prise en charge");
    }

    @Override
    public void unsynchronize(Line[] lines) {
    }

    @Override
    public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync) {
        return false;
    }

    @Override
    public Line.Info getLineInfo() {
        return new Line.Info(Mixer.class);
    }

    @Override
    public void open() {
    }

    @Override
    public void close() {
    }

    @Override
    public boolean isOpen() {
        // Always true here, even before open, unlike a real Mixer.
        return true;
    }
}
