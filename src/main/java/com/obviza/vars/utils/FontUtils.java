/*
 * Applies typefaces from the app's assets to TextViews, loading each Font at most once and keeping
 * it in a static map shared by all callers. setFontForChilds walks a view tree recursively and
 * hands each TextView leaf to setFont, which goes through the cache.
 */
package com.obviza.vars.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class FontUtils {

    /**
     * Never cleared, so each loaded typeface stays cached for the life of the process.
     */
    private static final Map<Font, Typeface> fonts = new HashMap<Font, Typeface>();

    public static void setFont(TextView tv, Font font) {
        tv.setTypeface(getFont(tv.getContext(), font));
    }

    public static void setFontForChilds(ViewGroup viewGroup, Font font) {
        int size = viewGroup.getChildCount();
        for (int i = 0; i < size; i++) {
            View child = viewGroup.getChildAt(i);
            // Nested groups are walked recursively, and children that are neither a group nor a
            // TextView are skipped.
            if (child instanceof ViewGroup) {
                setFontForChilds(((ViewGroup) child), font);
            } else if (child instanceof TextView) {
                setFont(((TextView) child), font);
            }
        }
    }

    private static Typeface getFont(Context ctx, Font font) {
        Typeface typeface = fonts.get(font);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(ctx.getAssets(), font.getPath());
            fonts.put(font, typeface);

        }
        return typeface;
    }

    public static enum Font {
        /**
         * Paths are relative to the app's assets folder.
         */
        REGULAR("fonts/JosefinSans-Regular.ttf"),
        THIN("fonts/JosefinSans-Thin.ttf"),
        BOLD("fonts/JosefinSans-Bold.ttf");

        private String path;

        private String getPath() {
            return path;
        }

        private Font(String path) {
            this.path = path;
        }
    }
}
