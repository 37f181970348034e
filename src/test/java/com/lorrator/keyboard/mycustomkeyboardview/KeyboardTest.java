/*
 * Robolectric tests that create the AdMobService keyboard, point it at a multi-line EditText
 * through startInput, type by calling the keyboard view's onKey for keys found by label, and read
 * the field's text. Settings and themes screens are built as real activities in the same process,
 * and the tests check that the already running input view picks up what they change. setUp must
 * create the service and its input view before startInput, since the keyboard is looked up in that
 * view.
 */
package com.lorrator.keyboard.mycustomkeyboardview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.inputmethodservice.Keyboard;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrator.keyboard.FontsActivity;
import com.lorrator.keyboard.KeyboardSizeActivity;
import com.lorrator.keyboard.MoreActivity;
import com.lorrator.keyboard.MyApplication;
import com.lorrator.keyboard.R;
import com.lorrator.keyboard.ThemesActivity;
import com.lorrator.keyboard.Views;
import com.lorrator.keyboard.kbservices.AdMobService;
import com.lorrator.keyboard.kbutils.Constants;
import com.lorrator.keyboard.kbutils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {
    private AdMobService service;
    private View inputView;
    private MyKeyboardView keyboard;
    private EditText field;

    @Before
    public void startKeyboard() {
        service = Robolectric.buildService(AdMobService.class).create().get();
        inputView = service.onCreateInputView();
        keyboard = inputView.findViewById(R.id.keyboard);
        field = new EditText(RuntimeEnvironment.getApplication());
        field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        startInput("com.example.notes");
        // Runs the tasks that starting posted to the main looper before any test begins.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Binds the field's input connection as the system does when the field gets focus. */
    private void startInput(String packageName) {
        EditorInfo info = new EditorInfo();
        // InputMethodService returns these fields from getCurrentInputConnection and
        // getCurrentInputEditorInfo, so setting them makes key presses reach the field as if it
        // had focus.
        ReflectionHelpers.setField(service, "mStartedInputConnection", field.onCreateInputConnection(info));
        ReflectionHelpers.setField(service, "mInputEditorInfo", info);
        // Set before onStartInputView, which bannerRowHiddenInListedApps drives with different
        // package names.
        info.packageName = packageName;
        service.onStartInputView(info, false);
    }

    private void press(String... labels) {
        for (String label : labels) {
            // Searches only the current layout, so a label not on it is skipped without error;
            // English letters, for example, need EN pressed first. The first key with that label
            // sends its first code.
            for (Keyboard.Key key : keyboard.getKeyboard().getKeys()) {
                if (label.equals(String.valueOf(key.label))) {
                    keyboard.onKey(key.codes[0], key.codes);
                    break;
                }
            }
        }
    }

    private String text() {
        return field.getText().toString();
    }

    @Test
    public void typesHebrewEnglishNumbersAndSymbols() {
        // Trace: ⌫ removes ם, EN switches to English, ⇧ capitalizes only h, ?123 and ABC switch to
        // symbols and back, and ⏎ adds a newline.
        press("ש", "ל", "ו", "ם", "⌫", "space", "EN", "⇧", "h", "i", "?123", "1", "@", "ABC", "⏎");
        assertEquals("שלו Hi1@\n", text());
        // עב returns to the Hebrew layout.
        press("עב", "א");
        assertEquals("שלו Hi1@\nא", text());
    }

    @Test
    public void keyHeightsFollowTheSizeChosenOnTheSizeScreen() {
        int smallest = keyboard.getKeyboard().getKeys().get(0).height;
        int barHeight = inputView.findViewById(R.id.layout_suggestion).getLayoutParams().height;
        KeyboardSizeActivity sizes = Robolectric.buildActivity(KeyboardSizeActivity.class).setup().get();
        // Tapping 4 on the size screen must raise the height of the running keyboard's keys and of
        // its suggestion bar.
        Views.tap(sizes.getWindow().getDecorView(), "4");
        assertTrue(keyboard.getKeyboard().getKeys().get(0).height > smallest);
        assertTrue(inputView.findViewById(R.id.layout_suggestion).getLayoutParams().height > barHeight);
    }

    @Test
    public void followsSoundVibrationAndFontSettings() {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        // Each switch is clicked once; afterwards a single key press must vibrate for 40 ms.
        more.findViewById(R.id.switch_vibration).performClick();
        more.findViewById(R.id.switch_sound).performClick();
        press("ק");
        ShadowVibrator vibrator = shadowOf((android.os.Vibrator) service.getSystemService(Application.VIBRATOR_SERVICE));
        assertEquals(40, vibrator.getMilliseconds());

        assertEquals(Typeface.DEFAULT, keyboard.typeface);
        FontsActivity fonts = Robolectric.buildActivity(FontsActivity.class).setup().get();
        // Picking a font on the fonts screen must replace the typeface the keyboard view draws
        // with.
        Views.tap(fonts.getWindow().getDecorView(), "Aldrich-Regular");
        assertNotEquals(Typeface.DEFAULT, keyboard.typeface);
    }

    @Test
    public void bannerRowHiddenInListedApps() {
        // In com.android.chrome the banner row stays hidden; in another app it must show with
        // exactly one child once the main looper is idled.
        startInput("com.android.chrome");
        service.onWindowShown();
        View banner = inputView.findViewById(R.id.banner_container);
        assertEquals(View.GONE, banner.getVisibility());
        startInput("com.example.notes");
        service.onWindowShown();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(1, ((android.view.ViewGroup) banner).getChildCount());
    }

    @Test
    public void themeAndSettingsButtonsOpenTheirScreens() {
        inputView.findViewById(R.id.themesBtn).performClick();
        Intent themes = shadowOf(service).getNextStartedActivity();
        assertEquals(ThemesActivity.class.getName(), themes.getComponent().getClassName());
        // Starting an activity from a service context needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((themes.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        inputView.findViewById(R.id.settingsBtn).performClick();
        assertEquals(MoreActivity.class.getName(), shadowOf(service).getNextStartedActivity().getComponent().getClassName());
    }

    private void waitForDictionary() {
        // Polls up to 200 rounds of a 50 ms sleep plus a main-looper run, stopping once helo gets
        // a suggestion; if none ever comes, the loop just ends and the next assertion fails.
        for (int i = 0; i < 200 && service.lookupSuggestion("helo").isEmpty(); i++) {
            SystemClock.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void suggestsFromTheDictionaryAndATapPutsTheWordIn() {
        waitForDictionary();
        assertEquals("hello", service.lookupSuggestion("helo").get(0));
        assertTrue(service.lookupSuggestion("").isEmpty());
        assertTrue(service.lookupSuggestion("qzxqzxqzx").isEmpty());

        // Types keybord, so the bar offers keyboard; tapping it replaces the typed word and adds a
        // space.
        press("EN", "k", "e", "y", "b", "o", "r", "d");
        View bar = inputView.findViewById(R.id.list_suggestions);
        Views.tap(bar, "keyboard");
        assertEquals("keyboard ", text());
    }

    @Test
    public void emojiPanelInsertsDeletesAndReturnsToLetters() {
        View panel = inputView.findViewById(R.id.layout_emojies);
        press("☺");
        assertEquals(View.VISIBLE, panel.getVisibility());
        GridView grid = Views.find(panel, GridView.class, null);
        String emoji = (String) grid.getAdapter().getItem(0);
        // Inserts the first two emoji; ⌫ must then remove the whole second one, leaving only the
        // first, even if it spans several chars.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        Views.tap(panel, "⌫");
        assertEquals(emoji, text());
        Views.tap(panel, "ABC");
        assertEquals(View.GONE, panel.getVisibility());
    }

    private View background() {
        return inputView.findViewById(R.id.keyboard_bg);
    }

    @Test
    public void themeTapRethemesTheRunningKeyboard() {
        ThemesActivity themes = Robolectric.buildActivity(ThemesActivity.class).setup().get();
        // Tapping a theme must finish the themes screen and at once recolor the settings icon and
        // swap the background.
        Views.tap(themes.getWindow().getDecorView(), "bg_theme_3");
        assertTrue(themes.isFinishing());
        assertEquals(new PorterDuffColorFilter(0xFFFFEB3B, PorterDuff.Mode.SRC_IN),
                ((ImageView) inputView.findViewById(R.id.settingsBtn)).getColorFilter());
        assertEquals(R.drawable.ic_theme_bg_3, shadowOf(background().getBackground()).getCreatedFromResId());
    }

    @Test
    public void storedBackgroundNameAndPickedPhotoReachTheKeyboard() throws Exception {
        PreferenceUtils.getInstance(service).setValue(Constants.SELECTED_THEME, "ic_theme_bg_2");
        ((MyApplication) service.getApplication()).onUpdateKeyboardSettings();
        assertEquals(R.drawable.ic_theme_bg_2, shadowOf(background().getBackground()).getCreatedFromResId());

        Intent pick = new Intent(service, ThemesActivity.class).putExtra(Constants.PICK_PHOTO, true);
        // With PICK_PHOTO set, the themes screen opens the system document picker as soon as it
        // starts.
        ThemesActivity themes = Robolectric.buildActivity(ThemesActivity.class, pick).setup().get();
        Intent request = shadowOf(themes).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // The picker's result is served from the bytes of a drawable in the source tree; the path
        // is relative, so tests must run from the project root.
        shadowOf(service.getContentResolver()).registerInputStream(photo,
                new ByteArrayInputStream(Files.readAllBytes(Paths.get("src/main/res/drawable/ic_theme_bg_4.png"))));
        shadowOf(themes).receiveResult(request, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(photo.toString(), PreferenceUtils.getInstance(service).getCurrentTheme(Constants.SELECTED_THEME));
        // The picked photo's uri is stored as the theme, and the background becomes a bitmap
        // decoded from it.
        assertEquals(4000, ((BitmapDrawable) background().getBackground()).getBitmap().getWidth());
    }

    @Test
    public void unknownThemeNameGivesTheDefaultTheme() {
        Object unknown = Constants.GetThemeDataNew(service, "haha", Constants.THEME_DATA.ICON_THEME, null, null, -1, -1, null);
        // The unknown name must match the first theme; the inequality with the second theme stops
        // a result that is equal for every name from passing.
        assertEquals(Constants.GetThemeDataNew(service, Constants.THEMES[0], Constants.THEME_DATA.ICON_THEME, null, null, -1, -1, null), unknown);
        assertNotEquals(Constants.GetThemeDataNew(service, Constants.THEMES[1], Constants.THEME_DATA.ICON_THEME, null, null, -1, -1, null), unknown);
    }
}
