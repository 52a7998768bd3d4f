/*
 * Shows one grid cell per workout day for the diet plan, each labelled with the localized day word
 * and its number, with a check icon only for days marked done. The two arrays are parallel and
 * indexed by cell position, and recycled cells keep their child views in a ViewHolder tag, so
 * getView inflates only when no view is passed in.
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

public class DietPlanAdapter extends BaseAdapter {

    private Context context;
    private boolean[] completed;
    private int[] days;

    public DietPlanAdapter(Context context, int[] days, boolean[] completed) {
        this.context = context;
        this.days = days;
        this.completed = completed;
    }

    @Override
    public int getCount() {
        // The count comes from days alone, so completed must hold at least as many entries or
        // getView throws for the last cells.
        return days.length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (view == null) {
            view = inflater.inflate(R.layout.item_grid_diet_plan, viewGroup,
                    false);
            holder = new ViewHolder();
            holder.dayName = (TextView) view.findViewById(R.id.tv_day_name);
            holder.dayLabel = (TextView) view.findViewById(R.id.tvDay);
            holder.completeIcon = (ImageView) view.findViewById(R.id.iv_complete);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.completeIcon.setVisibility(completed[i] ?  View.VISIBLE :  View.GONE);
        // For example days[i] = 3 gives the str_day text followed by a space and "3".
        holder.dayLabel.setText(context.getResources().getString(R.string.str_day) + " " + days[i]);
        return view;
    }

    static class ViewHolder {
        TextView dayName;
        TextView dayLabel;
        ImageView completeIcon;
    }
}
