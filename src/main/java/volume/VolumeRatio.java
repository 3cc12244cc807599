/*
 * Turns a level and a maximum into a ratio clamped to 0..1; for example, 7 of 15 gives about
 * 0.467, and a zero maximum gives 0.
 */
package volume;

public class VolumeRatio {
    public float ratio(int currentVolume, int maxVolume) {
        if (maxVolume > 0 && currentVolume > 0) {
            float ratio = (float) currentVolume / (float) maxVolume;
            if (ratio > 1.0f) {
                return 1.0f;
            }
            return ratio;
        }
        return 0.0f;
    }
}
