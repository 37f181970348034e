/*
 * Binds one item_tile per size image, titled with its level, and highlights the level stored under
 * KEYBOARD_SIZE_KEY. A tap stores the new level and rebinds all tiles. It then tells a running
 * keyboard to re-read its settings and calls the listener.
 */
package com.lorrator.keyboard.activityadapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrator.keyboard.MyApplication;
import com.lorrator.keyboard.R;
import com.lorrator.keyboard.kblistener.MyOnClickListener;
import com.lorrator.keyboard.kbutils.Constants;
import com.lorrator.keyboard.kbutils.PreferenceUtils;

import java.util.ArrayList;

/**
 * The keyboard size images; a tap stores the level, 1 (smallest) to 5 (largest).
 */
public class KdSizeAdapter extends RecyclerView.Adapter<HomeScreenAdapter.TileHolder> {
    private final Context context;
    private final ArrayList<Integer> images;
    private final MyOnClickListener listener;

    public KdSizeAdapter(Context context, ArrayList<Integer> images, MyOnClickListener listener) {
        this.context = context;
        this.images = images;
        this.listener = listener;
    }

    @Override
    public HomeScreenAdapter.TileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HomeScreenAdapter.TileHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tile, parent, false));
    }

    @Override
    public void onBindViewHolder(HomeScreenAdapter.TileHolder holder, int position) {
        // Levels count from one: position 0 is level 1 and position 4 is level 5, so the images
        // must be in size order.
        int level = position + 1;
        holder.icon.setImageResource(images.get(position));
        holder.title.setText(String.valueOf(level));
        // With no stored size the level reads as 1, so the first tile starts highlighted.
        boolean chosen = PreferenceUtils.getInstance(context).getIntValue(Constants.KEYBOARD_SIZE_KEY, 1) == level;
        holder.itemView.setBackgroundColor(chosen ? Color.LTGRAY : Color.TRANSPARENT);
        holder.itemView.setOnClickListener(v -> {
            PreferenceUtils.getInstance(context).setValue(Constants.KEYBOARD_SIZE_KEY, level);
            // Rebinds all tiles because the previously chosen one needs its grey background
            // cleared.
            notifyDataSetChanged();
            ((MyApplication) context.getApplicationContext()).onUpdateKeyboardSettings();
            listener.onClick();
        });
    }

    @Override
    public int getItemCount() {
        return images.size();
    }
}
