/*
 * Robolectric checks of the setup screen. They cover the enable and select buttons, the jump to
 * home once this keyboard is the default, the input-method-changed receiver, the timed slideshow,
 * and the help and privacy pages. Before each test, another keyboard is made the default input
 * method so the screen stays up instead of going home. Tests that need this keyboard enabled or
 * default change the shadowed system state first. Time moves only when a test idles the main
 * looper, which drives the slideshow and any delayed step.
 */
package com.lorrator.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SetupScreenTest {
    /**
     * Ids take the package/class form that Settings.Secure.DEFAULT_INPUT_METHOD holds.
     */
    private static final String OTHER_KEYBOARD = "com.android.inputmethod.latin/.LatinIME";
    /**
     * This app's own service, under the build's application id.
     */
    private static final String THIS_KEYBOARD = BuildConfig.APPLICATION_ID + "/com.lorrator.keyboard.kbservices.AdMobService";

    @Before
    public void setUp() {
        // Frames follow the clock, so the slides' fade ends instead of redrawing forever at one instant.
        ShadowChoreographer.setPaused(true);
        // With another keyboard as the default, MainActivity does not go straight to home.
        setDefaultKeyboard(OTHER_KEYBOARD);
    }

    private void setDefaultKeyboard(String id) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD, id);
    }

    private void enableKeyboard() {
        InputMethodManager imm = RuntimeEnvironment.getApplication().getSystemService(InputMethodManager.class);
        // Lists this keyboard's service as enabled in the shadowed input method manager, as the
        // system list would after the user turns it on.
        shadowOf(imm).setEnabledInputMethodInfoList(Collections.singletonList(new InputMethodInfo(
                BuildConfig.APPLICATION_ID, "com.lorrator.keyboard.kbservices.AdMobService", "Hebrew", null)));
    }

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void enableOpensInputMethodSettings() {
        MainActivity activity = start();
        activity.findViewById(R.id.btn_enable).performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void selectBeforeEnablingShowsToast() {
        MainActivity activity = start();
        activity.findViewById(R.id.btn_select).performClick();
        assertEquals("Please enable keyboard first", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void selectOnceEnabledOpensPickerNotToast() {
        enableKeyboard();
        MainActivity activity = start();
        assertTrue(activity.isInputEnabled());
        activity.findViewById(R.id.btn_select).performClick();
        // Once the keyboard is enabled, select neither shows a toast nor starts an activity.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void defaultKeyboardAtStartGoesHome() {
        // Set before start, so the check at launch sees this keyboard as the default.
        setDefaultKeyboard(THIS_KEYBOARD);
        MainActivity activity = start();
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The setup screen also finishes after it starts home.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void inputMethodChangedBroadcastGoesHome() {
        MainActivity activity = start();
        setDefaultKeyboard(THIS_KEYBOARD);
        // The receiver that onResume registers, as the system delivers the broadcast to it.
        activity.myReceiver.onReceive(activity, new Intent(Intent.ACTION_INPUT_METHOD_CHANGED));
        // Runs main-looper work queued up to one second ahead, so any delayed step toward home has
        // run before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingTheScreenStopsReceiverAndSlideshow() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Intent changed = new Intent(Intent.ACTION_INPUT_METHOD_CHANGED);
        // Pausing must drop the receiver, and resuming must register exactly one, not a second
        // copy.
        controller.pause();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(changed).isEmpty());
        controller.resume();
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(changed).size());
        MainActivity activity = controller.pause().stop().destroy().get();
        // After destroy, the handler must hold no pending slide change.
        assertFalse(activity.handler.hasCallbacks(activity.runnable));
    }

    @Test
    public void slideshowCyclesSlidesAndDots() {
        MainActivity activity = start();
        TextView text = activity.findViewById(R.id.mTextView);
        String[] texts = {activity.getString(R.string.keyboard_theme_text), activity.getString(R.string.keyboard_emoji_text),
                activity.getString(R.string.keyboard_font_text), activity.getString(R.string.keyboard_theme_text)};
        int[] dots = {R.id.indicator_1, R.id.indicator_2, R.id.indicator_3, R.id.indicator_1};
        // The first 100 ms lets the opening slide settle before the loop reads it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Every 3000 ms the slide moves on: theme, emoji, font, then theme again. The current dot
        // has padding 0 and the next has 5, so at i = 2 indicator_3 is current and indicator_1 is
        // next.
        for (int i = 0; i < texts.length; i++) {
            assertEquals(texts[i], text.getText().toString());
            assertEquals(0, activity.findViewById(dots[i]).getPaddingLeft());
            assertEquals(5, activity.findViewById(dots[(i + 1) % 3]).getPaddingLeft());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        }
    }

    @Test
    public void helpAndPrivacyOpenTheirPages() {
        MainActivity activity = start();
        activity.findViewById(R.id.imgHelp).performClick();
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        // The help screen is built from the intent the setup screen sent, as the system would
        // start it.
        HelpActivity helpActivity = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
        Views.tap(helpActivity.getWindow().getDecorView(), "Back");
        assertTrue(helpActivity.isFinishing());

        activity.findViewById(R.id.btn_privacy).performClick();
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        // The privacy button opens its page as a plain view intent on the policy address.
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://app-policy.example/privacy-policy.html", privacy.getDataString());
    }
}
