package com.ca.ctm.utils;

import android.view.View;

/**
 * Entry animations for list rows.
 */
public class ItemAnimation {
    public static final int BOTTOM_UP = 1;
    private static final long DURATION = 150;

    /**
     * Animates view in with the given type (BOTTOM_UP slides it up while it fades in; any other
     * type shows it at once). A row at position >= 0 starts later the further down it is, so the
     * first screen of rows comes in one after another; -1 animates at once.
     */
    public static void animate(View view, int position, int type) {
        if (type != BOTTOM_UP) {
            return;
        }
        long delay = position < 0 ? 0 : (position + 1) * DURATION / 2;
        view.setTranslationY(view.getResources().getDisplayMetrics().heightPixels / 4f);
        view.setAlpha(0f);
        view.animate().translationY(0).alpha(1f).setStartDelay(delay).setDuration(DURATION * 3);
    }
}
