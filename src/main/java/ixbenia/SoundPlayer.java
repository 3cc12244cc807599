/*
 * Plays one short close sound through a shared SoundPool created lazily and limited to one stream.
 * initialize loads the sound and stores the id that playCloseSound later plays. Playback also
 * requires both the enable_sound_effects resource and the soundEnabled preference, which defaults
 * to true.
 */
package ixbenia;

import android.content.Context;
import android.media.SoundPool;

import com.ixtenix.felis.ixbenia.R;

public class SoundPlayer {
    public int soundId;
    public SoundPool soundPool;
    public static SoundPlayer instance;

    public SoundPlayer(){
        soundPool = new SoundPool.Builder().setMaxStreams(1).build();
    }

    public synchronized static SoundPlayer getInstance() {
        if (instance == null) {
            instance = new SoundPlayer();
        }
        return instance;
    }

    public static void initialize(Context context){
        getInstance().loadCloseSound(context);
    }

    public void loadCloseSound(Context context){
        soundId = soundPool.load(context, R.raw.gw_sound_close, 1);
    }

    public void playCloseSound(Context context) {
        if(context.getResources().getBoolean(R.bool.enable_sound_effects) && IxbeNiaUtils.getPrefBoolean(context, "soundEnabled", true)) {
            soundPool.play(soundId, 0.5f, 0.5f, 0, 0, 1);
        }
    }
}
