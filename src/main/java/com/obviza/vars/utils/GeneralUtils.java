/*
 * Groups static helpers: colour maths and drawable building for the UI, a SoundPool factory, an
 * analytics send, and typed getters and setters over the default SharedPreferences. Each
 * preference pair reads and writes one fixed key, and each getter supplies the default used when
 * the key was never written, such as true for sound and 0 for scores. Setters use commit, so each
 * write happens synchronously on the calling thread.
 */
package com.obviza.vars.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.preference.PreferenceManager;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.obviza.vars.ui.drawable.MyDrawable;

public class GeneralUtils {

    private GeneralUtils() {

    }

    /**
     * Limits the value to the range 0 to 1; for example, -0.2 becomes 0, 1.3 becomes 1 and 0.4 is
     * unchanged.
     */
    public static float clamp(float val) {
        return Math.min(1.0f, Math.max(val, 0.0f));
    }

    /**
     * Mixes each RGB channel linearly, weighting color1 by the ratio. Alpha is dropped, so the
     * result is opaque. For example, red channels 200 and 100 at ratio 0.25 give 50 + 75 = 125,
     * and the int casts truncate any fraction.
     */
    public static int blendColors(int color1, int color2, float ratio) {
        final float inverseRatio = 1f - ratio;

        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);

        return Color.rgb((int) r, (int) g, (int) b);
    }

    /**
     * colors needs six entries, read in pairs as normal, pressed and disabled. StateListDrawable
     * uses the first entry whose states match, so the empty set must come last as the fallback,
     * and a pressed or selected view shows the pressed colours even when disabled.
     */
    public static StateListDrawable getStateListDrawable(int[] colors) {

        StateListDrawable stateList = new StateListDrawable();

        MyDrawable normal = new MyDrawable(colors[0],colors[1]);
        MyDrawable pressed = new MyDrawable(colors[2],colors[3]);
        MyDrawable disabled = new MyDrawable(colors[4],colors[5]);

        stateList.addState(new int[] { android.R.attr.state_pressed }, pressed);
        stateList.addState(new int[] { android.R.attr.state_selected }, pressed);
        stateList.addState(new int[] { -android.R.attr.state_enabled }, disabled);
        stateList.addState(new int[] {}, normal);

        return stateList;
    }

    public static SoundPool getSoundPool() {
        // Allows up to 5 simultaneous streams on the music stream; the final 0 is the quality
        // argument.
        return new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
    }

    public static boolean isSoundEnabled(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // When the key is missing, sound counts as on.
        return preferences.getBoolean("sound_enabled", true);
    }

    public static void setSoundEnabled(Context context, boolean enabled) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // commit returns whether the write succeeded, and that result is ignored here.
        preferences.edit().putBoolean("sound_enabled", enabled).commit();
    }

    public static long getHighScore(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getLong("high_score", 0);

    }

    public static void setHighScore(Context context, long highScore) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().putLong("high_score", highScore).commit();
    }


    public static int getTopStreak(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getInt("streak", 0);

    }

    public static void setTopStreak(Context context, int streak) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().putInt("streak", streak).commit();
    }


    public static int getTopLevel(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getInt("top_level", 0);

    }

    public static void setTopLevel(Context context, int topLevel) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().putInt("top_level", topLevel).commit();
    }


    public static boolean getIsAchievmentFlash(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getBoolean("flash", false);

    }

    public static void setAchievmentFlash(Context context, boolean achived) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().putBoolean("flash", achived).commit();
    }

    /**
     * Builds the event map and sends it through the EasyTracker instance for the context.
     */
    public static void sendEvent(Context context, MapBuilder mapBuilder) {
        EasyTracker easyTracker = EasyTracker.getInstance(context);
        easyTracker.send(mapBuilder.build());

    }


    public static void setIsRemovedAds(Context context, boolean removeAds) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().putBoolean("removed_ads", removeAds).commit();
    }

    public static boolean getIsRemovedAds(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getBoolean("removed_ads", false);
    }

    public static int getTotalSessions(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getInt("total_sessions", 0);
    }

    public static void incTotalSessions(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Reads the current count and stores count + 1, so the first call stores 1.
        int ts = preferences.getInt("total_sessions", 0);
        preferences.edit().putInt("total_sessions", ts + 1).commit();
    }

    public static boolean getIsAppOfTheDay(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getBoolean("removed_ads_app_of_the_day", false);
    }

    /**
     * Only ever stores true; no method here clears the flag.
     */
    public static void setIsAppOfTheDay(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().putBoolean("removed_ads_app_of_the_day", true).commit();
    }

}
