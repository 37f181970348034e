/*
 * Called with the tapped grid cell and the emoji at its position.
 */
package com.lorrator.keyboard.kbemojies.listeners;

import android.view.View;

public interface OnEmojiClickListener {
    void onEmojiClick(View view, String emoji);
}
