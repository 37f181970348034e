/*
 * Shows a list of font names in which null entries are placeholder rows. getItemViewType gives
 * them a blank View, and onBindViewHolder skips them. Tapping a font row saves it as SELECTED_FONT
 * and redraws the list so the grey highlight moves to it. It then tells a running keyboard to
 * re-read its settings and calls the listener.
 */
package com.lorrator.keyboard.activityadapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrator.keyboard.MyApplication;
import com.lorrator.keyboard.kblistener.MyOnClickListener;
import com.lorrator.keyboard.kbutils.Constants;
import com.lorrator.keyboard.kbutils.PreferenceUtils;

import java.util.ArrayList;

/**
 * A row per font, its name drawn in that font. Null items are the ad slots, shown as empty rows.
 */
public class KbFontsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_FONT = 0;
    private static final int TYPE_AD = 1;
    private final Context context;
    private final ArrayList<String> fonts;
    private final MyOnClickListener listener;

    public KbFontsAdapter(Context context, ArrayList<String> fonts, MyOnClickListener listener) {
        this.context = context;
        this.fonts = fonts;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return fonts.get(position) == null ? TYPE_AD : TYPE_FONT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_AD) {
            view = new View(context);
        } else {
            TextView text = new TextView(context);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            // Padding values are raw pixels, not dp.
            text.setPadding(32, 24, 32, 24);
            view = text;
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String font = fonts.get(position);
        if (font == null) {
            // Null rows hold a plain View, so the TextView cast below must not run for them.
            return;
        }
        TextView text = (TextView) holder.itemView;
        text.setText(font);
        text.setTypeface(Constants.getFont(context, font));
        // With nothing stored, the default font counts as chosen, so its row is highlighted on
        // first run.
        boolean chosen = font.equals(PreferenceUtils.getInstance(context).getStringValue(Constants.SELECTED_FONT, Constants.DEFAULT_FONT));
        text.setBackgroundColor(chosen ? Color.LTGRAY : Color.TRANSPARENT);
        text.setOnClickListener(v -> {
            PreferenceUtils.getInstance(context).setValue(Constants.SELECTED_FONT, font);
            // Rebinds every row, since the old highlight can be anywhere in the list.
            notifyDataSetChanged();
            ((MyApplication) context.getApplicationContext()).onUpdateKeyboardSettings();
            listener.onClick();
        });
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }
}
