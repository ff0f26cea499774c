/*
 * Static helpers shared by the screens: the level chosen for play, a network check, short feedback
 * tones, vibration, and a combined click feedback that follows the sound and vibration settings
 * read through NetworkHelper.
 */
package com.quiz.lk.helper;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Vibrator;

public class AppHelper {
    /** The level chosen in the level list, 1-based; PlayActivity plays it. */
    public static int selectedLevel;
    private static ToneGenerator toneGenerator;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null active network counts as offline, the case the no-network tests set up.
        return info != null && info.isConnected();
    }

    public static void playClickSound(Context context) {
        playTone(ToneGenerator.TONE_PROP_BEEP);
    }

    public static void playRightSound(Context context) {
        playTone(ToneGenerator.TONE_PROP_ACK);
    }

    public static void playWrongSound(Context context) {
        playTone(ToneGenerator.TONE_PROP_NACK);
    }

    private static void playTone(int tone) {
        // One tone generator is made on first use and reused for every tone, at volume 80 of 100
        // on the music stream.
        if (toneGenerator == null)
            toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
        // Each tone lasts 150 ms.
        toneGenerator.startTone(tone, 150);
    }

    public static void vibrate(Context context, long millis) {
        ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(millis);
    }

    /** Click sound and vibration before another screen opens, each when its setting is on. */
    public static void prepareNavigation(Activity activity) {
        if (NetworkHelper.isSoundEnabled(activity))
            playClickSound(activity);

        // Vibrates for 100 ms, the duration the level list test checks after a row tap.
        if (NetworkHelper.isVibrationEnabled(activity))
            vibrate(activity, 100);
    }
}
