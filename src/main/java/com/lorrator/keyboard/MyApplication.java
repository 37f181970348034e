package com.lorrator.keyboard;

import android.app.Application;

import com.lorrator.keyboard.mycustomkeyboardview.MyKeyboardView;

public class MyApplication extends Application {
    private MyKeyboardView keyboardView;

    /**
     * Called by the keyboard view when the input method service joins it to itself.
     */
    public void setKeyboardView(MyKeyboardView keyboardView) {
        this.keyboardView = keyboardView;
    }

    /**
     * Makes the running keyboard re-read its settings; with no keyboard running it does nothing.
     */
    public void onUpdateKeyboardSettings() {
        if (keyboardView != null) {
            keyboardView.updateSettings();
        }
    }
}
