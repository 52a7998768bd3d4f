/*
 * Fills a list of languages, each row showing a flag drawable and a label taken from two parallel
 * arrays by row position. Rows are recycled through a ViewHolder stored in the view's tag, so
 * inflation and findViewById happen only for new rows.
 */
package com.selveria.slimlegsexercises.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selveria.slimlegsexercises.R;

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
        // The row count comes from labels, so flagIds needs at least as many entries or getView
        // throws ArrayIndexOutOfBoundsException.
        return labels.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_language_list, parent,
                    false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.tv1);
            holder.flag = (ImageView) convertView.findViewById(R.id.iconFlag);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The flag is set as the view's background resource rather than its image source.
        holder.flag.setBackgroundResource(flagIds[position]);
        holder.title.setText(labels[position]);
        return convertView;

    }

    static class ViewHolder {
        ImageView flag;
        TextView title;
    }

}
