/*
 * Shows the keyboard's emoji panel as a whole screen. The panel is laid into a plain FrameLayout,
 * and a tapped emoji goes to the system share chooser as plain text. The panel's ABC button
 * reaches the close listener, which finishes the activity. No backspace listener is set, so ⌫ does
 * nothing here.
 */
package com.lorrator.keyboard;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.lorrator.keyboard.kbemojies.EmojiPopup;

/**
 * The keyboard's emoji set; a tap shares the emoji as text, back to letters closes the screen.
 */
public class StickersActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        setContentView(root);
        EmojiPopup.Builder.fromRootView(root)
                .setOnEmojiClickListener((view, emoji) -> startActivity(Intent.createChooser(
                        new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, emoji), null)))
                .setOnSoftKeyboardCloseListener(this::finish)
                .build()
                .show();
    }
}
