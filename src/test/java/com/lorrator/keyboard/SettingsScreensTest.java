/*
 * Robolectric checks that the fonts, keyboard size and settings screens store the user's picks in
 * the shared preferences file. The test reads through its own PreferenceUtils on the application,
 * which opens the same file the screens write, so each assertion sees the stored value.
 */
package com.lorrator.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrator.keyboard.kbutils.Constants;
import com.lorrator.keyboard.kbutils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    private final PreferenceUtils preferences = PreferenceUtils.getInstance(RuntimeEnvironment.getApplication());

    @Test
    public void fontTapStoresTheFont() {
        FontsActivity activity = Robolectric.buildActivity(FontsActivity.class).setup().get();
        Views.tap(activity.getWindow().getDecorView(), "Aldrich-Regular");
        assertEquals("Aldrich-Regular", preferences.getStringValue(Constants.SELECTED_FONT, null));
    }

    @Test
    public void fontListAcceptsItsAdSlots() {
        FontsActivity activity = Robolectric.buildActivity(FontsActivity.class).setup().get();
        RecyclerView.Adapter adapter = ((RecyclerView) activity.findViewById(R.id.rvFonts)).getAdapter();
        // 15 fonts and a null slot after every third item, the last one at the end.
        assertEquals(20, adapter.getItemCount());
        // Creating and binding a holder for every position, null slots included, fails the test if
        // either view type cannot be bound.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
        }
        // Fifteen fonts with a slot after each third one put slots at positions 3, 7, 11, 15 and
        // 19, so the last position is a slot of view type 1.
        assertEquals(1, adapter.getItemViewType(19));
    }

    @Test
    public void sizeTapStoresItsLevel() {
        KeyboardSizeActivity activity = Robolectric.buildActivity(KeyboardSizeActivity.class).setup().get();
        Views.tap(activity.getWindow().getDecorView(), "3");
        // Reading with default 1 could pass on a missing write only for level 1, so tapping 3
        // proves the value was written.
        assertEquals(3, preferences.getIntValue(Constants.KEYBOARD_SIZE_KEY, 1));
        // The default screen is under 500 px, so the largest size is not offered.
        assertNull(Views.find(activity.getWindow().getDecorView(), View.class, "5"));
    }

    @Test
    @Config(qualifiers = "w600dp-h800dp")
    public void largestSizeOnlyOnLargerScreens() {
        KeyboardSizeActivity activity = Robolectric.buildActivity(KeyboardSizeActivity.class).setup().get();
        Views.tap(activity.getWindow().getDecorView(), "5");
        assertEquals(5, preferences.getIntValue(Constants.KEYBOARD_SIZE_KEY, 1));
    }

    @Test
    public void everySettingIsStored() {
        MoreActivity activity = Robolectric.buildActivity(MoreActivity.class).setup().get();
        View sound = activity.findViewById(R.id.lnSoundLayout);
        // The sound row opens and closes its settings, and the arrow turns 90 degrees while they
        // are open.
        activity.findViewById(R.id.lnSoundVib).performClick();
        assertEquals(View.VISIBLE, sound.getVisibility());
        assertEquals(90f, activity.findViewById(R.id.imgArrow).getRotation(), 0f);
        activity.findViewById(R.id.lnSoundVib).performClick();
        assertEquals(View.GONE, sound.getVisibility());

        // Each click flips its switch from the default: sound and vibration turn on and
        // suggestions turn off, which the values read below match.
        activity.findViewById(R.id.switch_sound).performClick();
        activity.findViewById(R.id.switch_vibration).performClick();
        activity.findViewById(R.id.switch_show_suggestions).performClick();
        assertTrue(preferences.getBooleanValue(Constants.SOUND_KEY, false));
        assertTrue(preferences.getBooleanValue(Constants.VIBRATION_KEY, false));
        assertEquals(false, preferences.getBooleanValue(Constants.SUGGESTIONS_KEY, true));
        // The vibration bar shows once vibration is on.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_vibration_seekbar).getVisibility());

        moveBar(activity.findViewById(R.id.sound_seekbar), 35);
        moveBar(activity.findViewById(R.id.vibration_seekbar), 70);
        // Progress 35 is stored as 0.35, a hundredth of the bar's value, while vibration's 70 is
        // stored as it is.
        assertEquals(0.35f, preferences.getFloatValue(Constants.SOUND_AMOUNT_KEY, 1f), 0.001f);
        assertEquals(70, preferences.getIntValue(Constants.VIBRATION_AMOUNT_KEY, 0));
    }

    private void moveBar(SeekBar bar, int progress) {
        bar.setProgress(progress);
        // setProgress does not call onStopTrackingTouch, so the listener is called directly, as
        // when a finger lifts off; that is when the screen stores the value.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }
}
