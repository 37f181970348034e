/*
 * Turns key presses into text for the input method service's current editor, and draws the keys
 * itself. setService must be called first: it wires the listener, reads the settings and hooks up
 * the theme, settings and suggestion views, and every later path goes through that service.
 * readSettings rebuilds the three layouts at the stored size. onKey edits text through the input
 * connection, then refreshes the suggestion bar from the Latin word before the cursor, and a
 * tapped suggestion replaces that word. current is the layout on screen, and letters is the letter
 * layout that the symbols key returns to.
 */
package com.lorrator.keyboard.mycustomkeyboardview;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrator.keyboard.MoreActivity;
import com.lorrator.keyboard.MyApplication;
import com.lorrator.keyboard.R;
import com.lorrator.keyboard.ThemesActivity;
import com.lorrator.keyboard.kbservices.AdMobService;
import com.lorrator.keyboard.kbutils.Constants;
import com.lorrator.keyboard.kbutils.PreferenceUtils;

import java.util.ArrayList;

/**
 * The keys of AdMobService: Hebrew and English letters and numbers/symbols. Each key goes to the
 * service's current input connection, and the word before the cursor to its suggestion bar.
 */
public class MyKeyboardView extends KeyboardView implements KeyboardView.OnKeyboardActionListener {
    /**
     * Negative, like the framework's special codes, so they cannot clash with a character code
     * that reaches onKey's default branch.
     */
    public static final int KEYCODE_LANGUAGE = -10;
    public static final int KEYCODE_EMOJI = -11;
    private static final int HEBREW = 0, ENGLISH = 1, SYMBOLS = 2;
    /**
     * Indexed by HEBREW, ENGLISH and SYMBOLS, in the same order as keyboards.
     */
    private static final int[] KEYBOARD_XML = {R.xml.keyboard_hebrew, R.xml.keyboard_english, R.xml.keyboard_symbols};
    // Key heights in dp for the size levels 1 (smallest) to 5 (largest).
    private static final int[] KEY_HEIGHTS_DP = {40, 46, 52, 58, 64};

    private AdMobService service;
    private final Keyboard[] keyboards = new Keyboard[3];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SuggestionAdapter suggestionAdapter = new SuggestionAdapter();
    /**
     * letters is only ever set to HEBREW or ENGLISH, never SYMBOLS.
     */
    private int current = HEBREW, letters = HEBREW;
    private boolean sound, vibration, suggestions;
    private float soundAmount;
    private int vibrationAmount, textColor;
    Typeface typeface;

    public MyKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With previews off, onDraw's stronger background is what marks a pressed key.
        setPreviewEnabled(false);
    }

    /**
     * Joins the keyboard to the service that inflated it, once the service has looked up its
     * views: the keys, the theme and settings buttons and the suggestion list.
     */
    public void setService(AdMobService service) {
        this.service = service;
        setOnKeyboardActionListener(this);
        // Runs after the field is set, because it opens the preferences and builds the layouts
        // through the service.
        readSettings();
        ((MyApplication) service.getApplication()).setKeyboardView(this);
        service.getBtnTheme().setOnClickListener(v -> open(ThemesActivity.class));
        service.getBtnSettings().setOnClickListener(v -> open(MoreActivity.class));
        RecyclerView list = service.getRecyclerView();
        list.setLayoutManager(new LinearLayoutManager(service, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(suggestionAdapter);
    }

    private void open(Class<?> activity) {
        service.startActivity(new Intent(service, activity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Re-reads sound, vibration, suggestions, size and font, then has the service apply the theme
     * and the suggestion bar's size.
     */
    public void updateSettings() {
        readSettings();
        service.updateTheme();
        service.updateSuggestionSize();
    }

    private void readSettings() {
        PreferenceUtils preferences = PreferenceUtils.getInstance(service);
        sound = preferences.getBooleanValue(Constants.SOUND_KEY, false);
        soundAmount = preferences.getFloatValue(Constants.SOUND_AMOUNT_KEY, 1.0f);
        vibration = preferences.getBooleanValue(Constants.VIBRATION_KEY, false);
        vibrationAmount = preferences.getIntValue(Constants.VIBRATION_AMOUNT_KEY, Constants.VIBRATION_AMOUNT_DEFAULT);
        suggestions = preferences.getBooleanValue(Constants.SUGGESTIONS_KEY, true);
        typeface = Constants.getFont(service, preferences.getStringValue(Constants.SELECTED_FONT, Constants.DEFAULT_FONT));
        textColor = (int) Constants.GetThemeDataNew(service, preferences.getCurrentTheme(Constants.SELECTED_THEME),
                Constants.THEME_DATA.ICON_THEME, null, null, -1, -1, null);
        // Stored levels outside 1..5 are clamped so the index below stays in range; with nothing
        // stored, the smallest level is used.
        int level = Math.max(1, Math.min(5, preferences.getIntValue(Constants.KEYBOARD_SIZE_KEY, 1)));
        // As in the suggestion bar, levels 4 and 5 are capped at medium in landscape.
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            level = Math.min(level, 3);
        }
        // For example, level 3, or level 5 capped in landscape, gives 52 dp, which is 104 px on a
        // screen with density 2.
        int keyHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, KEY_HEIGHTS_DP[level - 1],
                getResources().getDisplayMetrics());
        // The layouts give each row 10% of the height passed here, so a row is keyHeight tall.
        int width = getResources().getDisplayMetrics().widthPixels;
        for (int i = 0; i < keyboards.length; i++) {
            // New Keyboard objects start unshifted, so a settings change also clears shift.
            keyboards[i] = new Keyboard(service, KEYBOARD_XML[i], 0, width, keyHeight * 10);
        }
        // Shows the rebuilt copy of the layout already on screen rather than going back to Hebrew.
        setKeyboard(keyboards[current]);
        if (!suggestions) {
            // Turning suggestions off empties a bar that may still show words.
            suggestionAdapter.setWords(new ArrayList<>());
        }
    }

    private void show(int keyboard) {
        current = keyboard;
        setKeyboard(keyboards[keyboard]);
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        // Feedback comes first, so every key clicks or vibrates, including shift and the layout
        // keys.
        feedback();
        InputConnection ic = service.getCurrentInputConnection();
        Keyboard keyboard = getKeyboard();
        switch (primaryCode) {
            case Keyboard.KEYCODE_DELETE:
                deleteOne();
                break;
            case Keyboard.KEYCODE_SHIFT:
                keyboard.setShifted(!keyboard.isShifted());
                invalidateAllKeys();
                break;
            case Keyboard.KEYCODE_MODE_CHANGE:
                // From English this opens symbols, and the next press returns to English, not
                // Hebrew.
                show(current == SYMBOLS ? letters : SYMBOLS);
                break;
            case KEYCODE_LANGUAGE:
                // Flips the letter layout and shows it, even when symbols are on screen.
                letters = letters == HEBREW ? ENGLISH : HEBREW;
                show(letters);
                break;
            case KEYCODE_EMOJI:
                // Emoji taps are committed, and the panel's delete removes one code point, the
                // same as the delete key.
                service.showEmojies((view, emoji) -> commit(emoji), view -> deleteOne());
                break;
            case Keyboard.KEYCODE_DONE:
                EditorInfo info = service.getCurrentInputEditorInfo();
                // Only the action bits of imeOptions count. A null info gives IME_ACTION_NONE,
                // which fails the test below, so info.imeOptions is never read on null.
                int action = info == null ? EditorInfo.IME_ACTION_NONE : info.imeOptions & EditorInfo.IME_MASK_ACTION;
                // Actions above NONE, such as search, send or done, go to the editor unless it set
                // the no-enter-action flag; unspecified, none or that flag give a newline instead.
                if (ic != null && action > EditorInfo.IME_ACTION_NONE
                        && (info.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) == 0) {
                    ic.performEditorAction(action);
                } else {
                    commit("\n");
                }
                break;
            default:
                String text = String.valueOf((char) primaryCode);
                // Shift lasts for one key: one letter comes out upper case, then the layout
                // unshifts and redraws.
                if (keyboard.isShifted()) {
                    text = text.toUpperCase();
                    keyboard.setShifted(false);
                    invalidateAllKeys();
                }
                commit(text);
        }
        // Runs after every key, so the layout and shift keys refresh the bar too.
        updateSuggestions();
    }

    private void commit(String text) {
        InputConnection ic = service.getCurrentInputConnection();
        if (ic != null) {
            // A cursor position of 1 leaves the cursor just after the committed text.
            ic.commitText(text, 1);
        }
    }

    private void deleteOne() {
        InputConnection ic = service.getCurrentInputConnection();
        if (ic != null) {
            // Counting code points removes an emoji made of a surrogate pair whole, rather than
            // half of it.
            ic.deleteSurroundingTextInCodePoints(1, 0);
        }
    }

    private void feedback() {
        // soundAmount is passed as the click's volume, and vibrationAmount as the vibration length
        // in milliseconds.
        if (sound) {
            ((AudioManager) service.getSystemService(Context.AUDIO_SERVICE)).playSoundEffect(AudioManager.FX_KEY_CLICK, soundAmount);
        }
        if (vibration) {
            ((Vibrator) service.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(vibrationAmount);
        }
    }

    /**
     * The English word before the cursor: the Latin letters back to the last other character.
     */
    private String currentWord() {
        InputConnection ic = service.getCurrentInputConnection();
        // At most 48 characters are read, so a longer word yields only its last 48 letters; with
        // no connection or no text, the word is empty.
        CharSequence before = ic == null ? null : ic.getTextBeforeCursor(48, 0);
        if (before == null) {
            return "";
        }
        int start = before.length();
        // Walks back over ASCII letters only: for "say hello wor" it stops at the space and
        // returns "wor", and a Hebrew letter or a digit just before the cursor gives an empty
        // word.
        while (start > 0 && isLatinLetter(before.charAt(start - 1))) {
            start--;
        }
        return before.subSequence(start, before.length()).toString();
    }

    private static boolean isLatinLetter(char c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }

    private void updateSuggestions() {
        String word = currentWord();
        // No lookup happens when suggestions are off or no Latin letter precedes the cursor; the
        // bar is emptied instead.
        suggestionAdapter.setWords(suggestions && !word.isEmpty() ? service.lookupSuggestion(word) : new ArrayList<>());
    }

    private void pickSuggestion(String suggestion) {
        InputConnection ic = service.getCurrentInputConnection();
        if (ic != null) {
            // The word is all ASCII, so its char count is what to delete: after typing "wor",
            // picking "world" removes 3 characters and commits "world ".
            ic.deleteSurroundingText(currentWord().length(), 0);
            ic.commitText(suggestion + " ", 1);
        }
        // The bar clears because the cursor now follows a space, not a word.
        suggestionAdapter.setWords(new ArrayList<>());
    }

    /**
     * Draws the keys with their labels in the chosen font and the theme's icon colour.
     */
    @Override
    public void onDraw(Canvas canvas) {
        // super.onDraw is not called, so this loop paints every key's background and label.
        Keyboard keyboard = getKeyboard();
        paint.setTypeface(typeface);
        paint.setTextAlign(Paint.Align.CENTER);
        for (Keyboard.Key key : keyboard.getKeys()) {
            // The masks keep the colour's RGB and cut its alpha: an opaque colour gets alpha 0x66
            // when pressed and 0x26 otherwise, a faint tint of the label colour.
            paint.setColor(key.pressed ? textColor & 0x66FFFFFF : textColor & 0x26FFFFFF);
            // Insets of 3 px per side leave a gap between neighbouring keys.
            canvas.drawRect(key.x + 3, key.y + 3, key.x + key.width - 3, key.y + key.height - 3, paint);
            String label = String.valueOf(key.label);
            // Only single-character labels follow shift; longer labels keep their case.
            if (keyboard.isShifted() && label.length() == 1) {
                label = label.toUpperCase();
            }
            paint.setColor(textColor);
            paint.setTextSize(key.height * 0.4f);
            // ascent is negative, so subtracting ascent and descent centres the glyphs: with
            // height 100, ascent -30 and descent 8, the baseline falls 61 px below the key's top.
            canvas.drawText(label, key.x + key.width / 2f,
                    key.y + (key.height - paint.ascent() - paint.descent()) / 2f, paint);
        }
    }

    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onText(CharSequence text) {
        // Keys with output text commit it whole, through the same null check as typed keys.
        commit(text.toString());
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }

    /**
     * The suggestion bar's words; a tap puts the word in place of the typed one.
     */
    private class SuggestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Replaced as a whole by setWords and never edited in place.
         */
        private ArrayList<String> words = new ArrayList<>();

        void setWords(ArrayList<String> words) {
            this.words = words;
            // Redraws every row, since the list is swapped rather than changed item by item.
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView text = new TextView(parent.getContext());
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            text.setPadding(24, 8, 24, 8);
            return new RecyclerView.ViewHolder(text) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            String word = words.get(position);
            TextView text = (TextView) holder.itemView;
            text.setText(word);
            // The colour is read at bind time, so rows already bound keep the old colour until
            // they are bound again.
            text.setTextColor(textColor);
            // Each bind replaces the listener, so a recycled row picks the word it now shows.
            text.setOnClickListener(v -> pickSuggestion(word));
        }

        @Override
        public int getItemCount() {
            return words.size();
        }
    }
}
