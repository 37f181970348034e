/*
 * Lists the built-in themes in a two-column grid and saves the tapped one as the keyboard theme.
 * When started with the PICK_PHOTO extra, it also asks the document picker for an image and saves
 * the image's URI string in the same preference. Both paths end in selectTheme. That method saves
 * the value, tells a running keyboard to re-read its settings, shows the interstitial if one is
 * loaded and closes the screen.
 */
package com.lorrator.keyboard;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrator.keyboard.activityadapter.HomeScreenAdapter.TileHolder;
import com.lorrator.keyboard.facebook.FacebookAdsInterstitialAd;
import com.lorrator.keyboard.kbutils.Constants;
import com.lorrator.keyboard.kbutils.PreferenceUtils;

/**
 * The built-in themes in a grid; a tap makes one the keyboard's theme. Opened with
 * Constants.PICK_PHOTO it asks the system for an image, which becomes the keyboard background.
 */
public class ThemesActivity extends AppCompatActivity {
    /**
     * Request code that ties the picker's result back to onActivityResult.
     */
    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView recyclerView = new RecyclerView(this);
        setContentView(recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(new RecyclerView.Adapter<TileHolder>() {
            @Override
            public TileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new TileHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tile, parent, false));
            }

            @Override
            public void onBindViewHolder(TileHolder holder, int position) {
                // THEMES and THEME_BACKGROUNDS are parallel arrays. The count comes from THEMES,
                // so a theme without a background at the same index would throw here.
                holder.icon.setImageResource(Constants.THEME_BACKGROUNDS[position]);
                holder.title.setText(Constants.THEMES[position]);
                holder.itemView.setOnClickListener(v -> selectTheme(Constants.THEMES[position]));
            }

            @Override
            public int getItemCount() {
                return Constants.THEMES.length;
            }
        });
        // Runs only on first creation. After a rotation savedInstanceState is non-null, so the
        // picker is not opened a second time.
        if (getIntent().getBooleanExtra(Constants.PICK_PHOTO, false) && savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT)
                    .addCategory(Intent.CATEGORY_OPENABLE).setType("image/*"), PICK_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker gives RESULT_CANCELED and no data, which leaves the grid open with
        // nothing saved.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            // Keeps read access, so the keyboard can load the photo later.
            getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            selectTheme(uri.toString());
        }
    }

    private void selectTheme(String theme) {
        PreferenceUtils.getInstance(this).setValue(Constants.SELECTED_THEME, theme);
        ((MyApplication) getApplication()).onUpdateKeyboardSettings();
        FacebookAdsInterstitialAd.getDefaultInstance(this).showFbInterstitial();
        finish();
    }
}
