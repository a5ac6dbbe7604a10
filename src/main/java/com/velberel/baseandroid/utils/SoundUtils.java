/*
 * Plays a sound resource once per call on a new MediaPlayer, which releases itself when playback
 * completes.
 */
package com.velberel.baseandroid.utils;

import android.content.Context;
import android.media.MediaPlayer;

public class SoundUtils {

    public static void playSound(Context c, int resId) {
        MediaPlayer player = MediaPlayer.create(c, resId);
        player.setOnCompletionListener(MediaPlayer::release);
        player.start();
    }

    public static void playSound(Context c, int resId, float volume) {
        MediaPlayer player = MediaPlayer.create(c, resId);
        // The same level goes to the left and right channels, on MediaPlayer's 0.0 to 1.0 scale.
        player.setVolume(volume, volume);
        player.setOnCompletionListener(MediaPlayer::release);
        player.start();
    }
}
