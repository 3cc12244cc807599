package volume;

/**
 * Told by {@link VolumeObserver} of each new media volume, as a ratio from 0 to 1.
 */
public interface VolumeListener {
    void onVolumeChanged(float volume);
}
