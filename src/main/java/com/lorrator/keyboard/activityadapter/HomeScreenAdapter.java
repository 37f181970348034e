/*
 * Binds the home tiles from a list of icon-and-title models and turns a tap into an Intent chosen
 * by the tile's title. Most titles open one of the app's screens. Voice opens the system voice
 * settings, Rate Us opens the store page, and any other title opens the privacy policy page. Every
 * intent is started as a new task, and a missing handler only logs. TileHolder is the item_tile
 * holder that the size and theme grids reuse.
 */
package com.lorrator.keyboard.activityadapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrator.keyboard.FontsActivity;
import com.lorrator.keyboard.KeyboardSizeActivity;
import com.lorrator.keyboard.MoreActivity;
import com.lorrator.keyboard.R;
import com.lorrator.keyboard.StickersActivity;
import com.lorrator.keyboard.ThemesActivity;
import com.lorrator.keyboard.kbmodel.HomeModel;
import com.lorrator.keyboard.kbutils.Constants;

import java.util.ArrayList;

/**
 * The home tiles. It is given the application context, so every screen starts as a new task.
 */
public class HomeScreenAdapter extends RecyclerView.Adapter<HomeScreenAdapter.TileHolder> {
    private final Context context;
    private final ArrayList<HomeModel> items;

    public HomeScreenAdapter(Context context, ArrayList<HomeModel> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public TileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TileHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tile, parent, false));
    }

    @Override
    public void onBindViewHolder(TileHolder holder, int position) {
        HomeModel model = items.get(position);
        holder.icon.setImageResource(model.getIcon());
        holder.title.setText(model.getTitle());
        holder.itemView.setOnClickListener(v -> open(model.getTitle()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Titles match exactly and case-sensitively. A null title throws NullPointerException in the
     * switch, and an unknown one falls to the default branch.
     */
    private void open(String title) {
        Intent intent;
        switch (title) {
            case "Themes":
                intent = new Intent(context, ThemesActivity.class);
                break;
            case "Stickers":
                intent = new Intent(context, StickersActivity.class);
                break;
            case "Voice":
                intent = new Intent(Settings.ACTION_VOICE_INPUT_SETTINGS);
                break;
            case "Fonts":
                intent = new Intent(context, FontsActivity.class);
                break;
            case "Resize":
                intent = new Intent(context, KeyboardSizeActivity.class);
                break;
            case "Add Photo":
                // Opens the same screen as Themes; the extra makes it open the image picker at
                // once.
                intent = new Intent(context, ThemesActivity.class).putExtra(Constants.PICK_PHOTO, true);
                break;
            case "Setting":
                intent = new Intent(context, MoreActivity.class);
                break;
            case "Rate Us":
                // A market: URI built from this app's own package name. With no store app
                // installed the start fails and is caught below.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
                break;
            default:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.PRIVACY_POLICY_URL));
                break;
        }
        try {
            // Without an activity context, startActivity needs FLAG_ACTIVITY_NEW_TASK. The catch
            // keeps a missing voice-settings or store handler from crashing the tap.
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * A tile of item_tile: an icon over a title. The size and theme grids use it too.
     */
    public static class TileHolder extends RecyclerView.ViewHolder {
        /**
         * Both views are looked up once per inflated view, so binding only sets the image and the
         * text.
         */
        public final ImageView icon;
        public final TextView title;

        public TileHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.tile_icon);
            title = itemView.findViewById(R.id.tile_title);
        }
    }
}
