/*
 * Loads a fixed set of raw sound resources into one SoundPool inside a singleton, then plays them
 * by enum value at the current music stream volume. The pool plays at most four sounds at once.
 * Loading starts in the constructor and runs asynchronously, so a sound played before its load
 * finishes may not be heard.
 */
package com.zensaren.stica.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.zensaren.stica.R;

import java.util.HashMap;

public class SoundManager {

    /**
     * Each constant carries the raw resource id that the constructor loads into the pool.
     */
    public static enum AppSound {
        COINS(R.raw.coins),
        SPIN_2_SEC(R.raw.spin_sound_2_sec),
        SPIN_3_SEC(R.raw.spin_sound_3_sec),
        TEAR(R.raw.tear),
        GLOW(R.raw.reveal);

        public int resId;

        private AppSound(int resId) {
            this.resId = resId;
        }
    }

    private static SoundManager instance = null;

    private AudioManager audioManager;

    private SoundPool soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
    private HashMap<AppSound, Integer> sounds;

    private SoundManager(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // This maps each enum constant to the sample id returned by SoundPool.load, and play looks
        // ids up here.
        sounds = new HashMap<AppSound, Integer>();
        for (AppSound sound : AppSound.values()) {
            sounds.put(sound, soundPool.load(context, sound.resId, 1));
        }
    }

    /**
     * Replacing the instance releases the old SoundPool, then creates a new one and reloads every
     * sound.
     */
    public synchronized static SoundManager getInstance(Context context, boolean clearIfExsists) {
        if (instance == null) {
            instance = new SoundManager(context);
        }
        else {
            if (clearIfExsists) {
                instance.soundPool.release();
                clearInstance();
                instance = new SoundManager(context);
            }
        }

        return instance;
    }

    public synchronized static void clearInstance() {
        instance = null;
    }

    public static synchronized void initialize(Context context) {
        // Used only for initialization
        getInstance(context);
    }

    public synchronized static SoundManager getInstance(Context context) {
        return getInstance(context, false);
    }

    public void play(AppSound sound) {
        if (audioManager != null && soundPool != null) {
            // The music stream's current volume step is passed as both the left and right volume,
            // with priority 1, no loop and normal rate.
            float streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            soundPool.play(sounds.get(sound), streamVolume, streamVolume, 1, 0, 1f);
        }
    }
}
