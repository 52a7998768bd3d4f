package com.selveria.slimlegsexercises.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selveria.slimlegsexercises.R;

/**
 * Binds a flag image and a label per row; labels and flagIds are read at the same index, so
 * flagIds must be at least as long as labels.
 */
public class LanguageAdapter extends BaseAdapter {

    private String[] labels;
    private int[] flagIds;
    private Context context;

    public LanguageAdapter(Context context, String[] labels, int[] flagIds) {
        this.context = context;
        this.labels = labels;
        this.flagIds = flagIds;
    }

    @Override
    public int getCount() {
        // Row count follows labels only; a shorter flagIds array throws
        // ArrayIndexOutOfBoundsException in getView.
        return labels.length;
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int arg0, View arg1, ViewGroup arg2) {
        ViewHolder holder;
        // Fetched on every call, though only needed when no recycled row is passed in.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (arg1 == null) {
            arg1 = inflater.inflate(R.layout.item_language_list, arg2,
                    false);
            holder = new ViewHolder();
            holder.title = (TextView) arg1.findViewById(R.id.tv1);
            holder.flag = (ImageView) arg1.findViewById(R.id.iconFlag);
            // The holder rides on the row's tag so a recycled row skips the findViewById lookups.
            arg1.setTag(holder);
        } else {
            holder = (ViewHolder) arg1.getTag();
        }
        // Set as the background, not the image source, so it fills the whole view.
        holder.flag.setBackgroundResource(flagIds[arg0]);
        holder.title.setText(labels[arg0]);
        return arg1;

    }

    static class ViewHolder {
        ImageView flag;
        TextView title;
    }

}
