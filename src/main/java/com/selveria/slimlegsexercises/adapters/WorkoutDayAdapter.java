/*
 * Lists workout days as RecyclerView cells with a day label and a check icon for completed days,
 * reading both from parallel arrays. Tapping a cell starts one of two screens depending on the
 * shared AppUtils.level: the diet detail with the cell's position, or the exercise list with that
 * position as the day, which also stores it in AppUtils.currentDayIndex for later screens. The
 * hosting context must be a ListDayExerciseActivity for the transition call.
 */
package com.selveria.slimlegsexercises.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selveria.slimlegsexercises.R;
import com.selveria.slimlegsexercises.activities.LegWorkoutDietDetailActivity;
import com.selveria.slimlegsexercises.activities.LegsExerciseListActivity;
import com.selveria.slimlegsexercises.activities.ListDayExerciseActivity;
import com.selveria.slimlegsexercises.util.AppUtils;

public class WorkoutDayAdapter extends RecyclerView.Adapter {

    private Context context;
    private int[] days;
    private boolean[] completed;

    public WorkoutDayAdapter(Context context, int[] days, boolean[] completed) {
        this.context = context;
        this.days = days;
        this.completed = completed;
    }

    @Override
    public int getItemCount() {
        // The count comes from days only, so completed must be at least as long.
        return days.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindWorkoutDayViewHolder((WorkoutDayViewHolder) holder, position);
    }

    public void bindWorkoutDayViewHolder(final WorkoutDayViewHolder holder, final int position) {

        // Both arrays are indexed by the holder's adapter position instead of the position
        // argument; completed true shows the icon, false removes it from layout with GONE.
        holder.completeIcon.setVisibility(completed[holder.getAdapterPosition()] ? View.VISIBLE : View.GONE);
        holder.dayLabel.setText(context.getResources().getString(R.string.str_day) + " " + days[holder.getAdapterPosition()]);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            Intent intent;
            // level 105 opens the diet plan instead of the exercise list
            if (AppUtils.level == 105) {
            intent = new Intent(context, LegWorkoutDietDetailActivity.class);
            intent.putExtra("diet_position", holder.getAdapterPosition());
            } else {
            intent = new Intent(context, LegsExerciseListActivity.class);
            intent.putExtra("day_position", holder.getAdapterPosition());
            // Only the exercise branch updates the shared day index; opening the diet screen
            // leaves the previous value in place.
            AppUtils.currentDayIndex = holder.getAdapterPosition();
            }
            // Any context other than ListDayExerciseActivity makes the following cast throw after
            // the activity has already been started.
            context.startActivity(intent);
            ((ListDayExerciseActivity) context).overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
            }
        });
    }

    public WorkoutDayViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_workout_old, parent, false);
        return new WorkoutDayViewHolder(v);
    }

    public class WorkoutDayViewHolder extends RecyclerView.ViewHolder {

        public TextView dayName;
        public TextView dayLabel;
        ImageView completeIcon;

        private View container;

        public WorkoutDayViewHolder(View v) {
            super(v);
            container = v;
            dayName = (TextView) v.findViewById(R.id.tv_day_name);
            dayLabel = (TextView) v.findViewById(R.id.tvDay);
            completeIcon = (ImageView) v.findViewById(R.id.iv_complete);
        }
    }
}
