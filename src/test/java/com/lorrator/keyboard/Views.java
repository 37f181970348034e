package com.lorrator.keyboard;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Finds shown views the way a person sees them: by their text or type. */
public final class Views {
    private Views() {
    }

    public static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || (root instanceof TextView
                && text.contentEquals(((TextView) root).getText())))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view showing this text, or the nearest parent that handles the tap. */
    public static void tap(View root, String text) {
        View view = find(root, TextView.class, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
