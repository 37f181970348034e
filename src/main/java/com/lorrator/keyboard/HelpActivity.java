package com.lorrator.keyboard;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The two setup steps in words, with a way back.
 */
public class HelpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
    }
}
