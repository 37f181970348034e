/*
 * Builds an emoji panel into a caller's root view and routes its events to the listeners set on a
 * Builder. The panel is created lazily on the first show(): an eight-column grid of the emojis
 * string array above a row with ABC and ⌫ buttons. show() attaches the panel and reveals the root,
 * and dismiss() detaches it and reports. destroy() also drops the panel and every listener, so the
 * next show() builds the panel afresh with no listeners.
 */
package com.lorrator.keyboard.kbemojies;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrator.keyboard.R;
import com.lorrator.keyboard.kbemojies.listeners.*;

// An emoji panel laid into a root view over the keyboard's keys.
public class EmojiPopup {
    private static final int MATCH = ViewGroup.LayoutParams.MATCH_PARENT;
    private final ViewGroup root;
    private LinearLayout panel;
    // The listeners set on the builder; destroy() drops them.
    private Builder listeners;

    private EmojiPopup(Builder b) {
        root = b.root;
        listeners = b;
    }

    public void show() {
        // Reuses the built panel, so after dismiss() the same grid comes back. The parent check
        // keeps a repeated show() from adding the panel again.
        if (panel == null) panel = createPanel();
        if (panel.getParent() != root) {
            root.addView(panel, MATCH, MATCH);
        }
        root.setVisibility(View.VISIBLE);
        if (listeners.shown != null) listeners.shown.onEmojiPopupShown();
        // getHeight() is the root's laid-out height, which is 0 if the root has not been measured
        // yet.
        if (listeners.open != null) listeners.open.onKeyboardOpen(root.getHeight());
    }

    // The close listener hides the root view.
    public void hide() {
        if (listeners.close != null) listeners.close.onKeyboardClose();
    }

    public void dismiss() {
        detach();
        // The dismiss listener runs even when the panel was never shown.
        if (listeners.dismissed != null) listeners.dismissed.onEmojiPopupDismiss();
    }

    // Detaches the panel and drops the listeners before a rebuild.
    public void destroy() {
        detach();
        panel = null;
        listeners = new Builder(root);
    }

    private void detach() {
        // Removes the panel only when it is still a child of this root, so a second call does
        // nothing more.
        if (panel != null && panel.getParent() == root) root.removeView(panel);
    }

    private LinearLayout createPanel() {
        Context ctx = root.getContext();
        String[] emojis = ctx.getResources().getStringArray(R.array.emojis);
        GridView grid = new GridView(ctx);
        grid.setNumColumns(8);
        // Resource id 0 is never inflated, because getView builds the TextView itself.
        grid.setAdapter(new ArrayAdapter<String>(ctx, 0, emojis) {
            @Override
            public View getView(int pos, View convert, ViewGroup parent) {
                // A recycled cell is reused when it is already a TextView, so scrolling does not
                // allocate a view per emoji.
                TextView t = convert instanceof TextView ? (TextView) convert : new TextView(ctx);
                t.setText(getItem(pos));
                t.setTextSize(28);
                t.setGravity(Gravity.CENTER);
                return t;
            }
        });
        // Takes the emoji by position, so a null view works too.
        grid.setOnItemClickListener((parent, view, pos, id) -> {
            if (listeners.click != null) listeners.click.onEmojiClick(view, emojis[pos]);
        });

        TextView back = new Button(ctx);
        back.setText("⌫");
        back.setOnClickListener(v -> {
            if (listeners.backspace != null) listeners.backspace.onEmojiBackspaceClick(v);
        });
        Button abc = new Button(ctx);
        abc.setText("ABC");
        // ABC goes through hide(), so it only reaches the close listener.
        abc.setOnClickListener(v -> hide());
        LinearLayout row = new LinearLayout(ctx);
        row.setGravity(Gravity.END);
        row.addView(abc);
        row.addView(back);

        LinearLayout p = new LinearLayout(ctx);
        p.setOrientation(LinearLayout.VERTICAL);
        // A height of 0 with weight 1 gives the grid all the space left after the button row.
        p.addView(grid, new LinearLayout.LayoutParams(MATCH, 0, 1f));
        p.addView(row, MATCH, ViewGroup.LayoutParams.WRAP_CONTENT);
        return p;
    }

    public static class Builder {
        private final ViewGroup root;
        private OnEmojiClickListener click;
        private OnEmojiBackspaceClickListener backspace;
        private OnEmojiPopupShownListener shown;
        private OnEmojiPopupDismissListener dismissed;
        private OnSoftKeyboardOpenListener open;
        private OnSoftKeyboardCloseListener close;

        private Builder(ViewGroup root) { this.root = root; }

        public static Builder fromRootView(View rootView) {
            // The root must be a ViewGroup; any other view throws ClassCastException here.
            return new Builder((ViewGroup) rootView);
        }

        public Builder setOnEmojiClickListener(OnEmojiClickListener l) { click = l; return this; }
        public Builder setOnEmojiBackspaceClickListener(OnEmojiBackspaceClickListener l) { backspace = l; return this; }
        public Builder setOnEmojiPopupShownListener(OnEmojiPopupShownListener l) { shown = l; return this; }
        public Builder setOnEmojiPopupDismissListener(OnEmojiPopupDismissListener l) { dismissed = l; return this; }
        public Builder setOnSoftKeyboardOpenListener(OnSoftKeyboardOpenListener l) { open = l; return this; }
        public Builder setOnSoftKeyboardCloseListener(OnSoftKeyboardCloseListener l) { close = l; return this; }

        public EmojiPopup build() { return new EmojiPopup(this); }
    }
}
