package sound;

import javax.sound.sampled.Mixer;
import javax.sound.sampled.spi.MixerProvider;

/**
 * Stand-in sound device for machines without a sound card (test classpath only, never in the
 * game's build): Java Sound finds it through META-INF/services and gets its one mixer, which gives
 * out clips that play nothing and print what they do.
 */
public class StandInMixerProvider extends MixerProvider {
    private static final StandInMixer MIXER = new StandInMixer();

    @Override
    public Mixer.Info[] getMixerInfo() {
        return new Mixer.Info[] {MIXER.getMixerInfo()};
    }

    @Override
    public Mixer getMixer(Mixer.Info info) {
        if (info == null || info.equals(MIXER.getMixerInfo())) {
            return MIXER;
        }
        throw new IllegalArgumentException("Mixer inconnu : " + info);
    }
}
