/*
 * Prints two lines and asserts nothing: the texts of the TextViews shown by the launcher activity,
 * gathered depth-first by collectTexts, then the labels of the keys on the keyboard view the
 * service builds. The activity and the service are started separately, so the keyboard is not
 * placed in the activity's window.
 */
package com.lorrator.keyboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.lorrator.keyboard.kbservices.AdMobService;
import com.lorrator.keyboard.mycustomkeyboardview.MyKeyboardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * Starts the app in its host, Robolectric: the launcher activity as the system resolves it, then
 * the keyboard service with its input view. Not part of the test suite; run it with
 * mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ShadowChoreographer.setPaused(true);
        Context app = RuntimeEnvironment.getApplication();
        // Records another keyboard as the default input method, so the launcher starts while a
        // different keyboard is the default.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                "com.android.inputmethod.latin/.LatinIME");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Throws if the manifest has no launcher activity (launch is null) or if the resolved
        // class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start, resume and becoming visible.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        StringBuilder texts = new StringBuilder();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("Launched " + launcher.getName() + " showing:" + texts);

        AdMobService service = Robolectric.buildService(AdMobService.class).create().get();
        MyKeyboardView keyboard = service.onCreateInputView().findViewById(R.id.keyboard);
        StringBuilder keys = new StringBuilder();
        for (Keyboard.Key key : keyboard.getKeyboard().getKeys()) {
            // A key that has no label adds the word null, since StringBuilder appends a null
            // CharSequence that way.
            keys.append(' ').append(key.label);
        }
        System.out.println("Started " + AdMobService.class.getName() + " with the keys:" + keys);
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // isShown is false if this view or any ancestor is not visible, so hidden texts are left
        // out.
        if (view instanceof TextView && view.isShown()) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof android.view.ViewGroup group) {
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
