/*
 * Robolectric checks of the home and stickers screens. They cover the tile grid's layout, the
 * intent each tile starts, the switch-keyboard button with the ad frame, and sharing a sticker.
 * Each test builds its activity through setup, so the activity is created, started and resumed
 * before any tap.
 */
package com.lorrator.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * Tile titles as shown on screen; each tile is looked up by this text.
     */
    private static final String[] TILES = {"Themes", "Stickers", "Voice", "Fonts", "Resize", "Add Photo",
            "Setting", "Rate Us", "Privacy Policy"};

    private View start() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get().getWindow().getDecorView();
    }

    private Intent tapTile(View home, String title) {
        Views.tap(home, title);
        // getNextStartedActivity removes the intent it returns, so each tap's check sees only the
        // activity that tap asked for.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void nineTilesThreeToARowWithIconAndTitle() {
        View home = start();
        GridView grid = Views.find(home, GridView.class, null);
        assertEquals(3, grid.getNumColumns());
        for (String title : TILES) {
            // A tile is the parent of its title view and must also hold the icon.
            View tile = (View) Views.find(home, View.class, title).getParent();
            assertNotNull(title, tile.findViewById(R.id.tile_icon));
        }
    }

    @Test
    public void eachTileOpensItsJob() {
        View home = start();
        assertEquals(ThemesActivity.class.getName(), tapTile(home, "Themes").getComponent().getClassName());
        assertEquals(StickersActivity.class.getName(), tapTile(home, "Stickers").getComponent().getClassName());
        assertEquals(Settings.ACTION_VOICE_INPUT_SETTINGS, tapTile(home, "Voice").getAction());
        assertEquals(FontsActivity.class.getName(), tapTile(home, "Fonts").getComponent().getClassName());
        assertEquals(KeyboardSizeActivity.class.getName(), tapTile(home, "Resize").getComponent().getClassName());
        // Add Photo opens the same themes screen as Themes; only the pick_photo extra tells the
        // two apart.
        Intent photo = tapTile(home, "Add Photo");
        assertEquals(ThemesActivity.class.getName(), photo.getComponent().getClassName());
        assertTrue(photo.getBooleanExtra("pick_photo", false));
        assertEquals(MoreActivity.class.getName(), tapTile(home, "Setting").getComponent().getClassName());
        assertEquals("market://details?id=" + BuildConfig.APPLICATION_ID, tapTile(home, "Rate Us").getDataString());
        Intent privacy = tapTile(home, "Privacy Policy");
        assertEquals("https://app-policy.example/privacy-policy.html", privacy.getDataString());
        assertTrue((privacy.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void switchKeyboardAndBannerSlot() {
        View home = start();
        home.findViewById(R.id.btn_switch_keyboard).performClick();
        // Runs the work the click queued on the main looper before the frame is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The banner stand-in stays in its slot after its no-fill answer.
        assertEquals(1, ((FrameLayout) home.findViewById(R.id.framelayoutAds)).getChildCount());
    }

    @Test
    public void stickersShareTheTappedEmoji() {
        StickersActivity stickers = Robolectric.buildActivity(StickersActivity.class).setup().get();
        GridView grid = Views.find(stickers.getWindow().getDecorView(), GridView.class, null);
        // Clicks grid position 2; the shared text must be the adapter's item at that same
        // position.
        grid.performItemClick(null, 2, 2);
        Intent chooser = shadowOf(stickers).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(grid.getAdapter().getItem(2), send.getStringExtra(Intent.EXTRA_TEXT));
        // The ABC control must finish the stickers screen.
        Views.tap(grid.getRootView(), "ABC");
        assertTrue(stickers.isFinishing());
    }
}
