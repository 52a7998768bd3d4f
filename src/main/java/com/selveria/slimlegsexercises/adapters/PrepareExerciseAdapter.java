package com.selveria.slimlegsexercises.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selveria.slimlegsexercises.R;
import com.selveria.slimlegsexercises.activities.LegsInstructionActivity;
import com.selveria.slimlegsexercises.model.ExerciseDetail;
import com.selveria.slimlegsexercises.model.ExerciseItem;
import com.selveria.slimlegsexercises.util.AppUtils;
import com.selveria.slimlegsexercises.view.GIFView;

import java.util.List;

/**
 * Rows come from instructions, while the title, image and unit are looked up by each item's
 * exercise id, not by row position.
 */
public class PrepareExerciseAdapter extends RecyclerView.Adapter {

    private List<ExerciseDetail> exercises;
    private List<ExerciseItem> instructions;
    private Context context;

    public PrepareExerciseAdapter(Context context, List<ExerciseDetail> exerciseDetails, List<ExerciseItem> instructions) {
        this.exercises = exerciseDetails;
        this.instructions = instructions;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // Row count follows instructions, not exercises; exercises only needs to cover every
        // exercise id used.
        return instructions.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPrepareViewHolder((PrepareViewHolder) holder, position);
    }

    public void bindPrepareViewHolder(final PrepareViewHolder holder, final int position) {
        ExerciseItem item = instructions.get(position);
        int id = item.getExerciseId();
        // The exercise id is used directly as an index into exercises and
        // AppUtils.exerciseDetails, so both lists must be ordered by id.
        ExerciseDetail detail = exercises.get(id);
        holder.title.setText(detail.getTitle());
        String unit = AppUtils.exerciseDetails.get(id).getUnit();
        // A unit of "s" means the count is in seconds, e.g. 30 shows "30 s"; any other unit, or
        // null, shows "x 30" as repetitions.
        if (unit != null && unit.equals("s")) {
            holder.time.setText(instructions.get(position).getRepCount() + " s");
        } else {
            holder.time.setText("x " + instructions.get(position).getRepCount());
        }
        // The drawable is found by its resource name; if no drawable has that name, getIdentifier
        // returns 0.
        holder.gifImage.setImageResource(context.getResources().getIdentifier(detail.getImageThumb(), "drawable",
                context.getPackageName()));
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LegsInstructionActivity.class);
                // Passes the exercise id, not the row position, so the instruction screen gets the
                // same index used for exerciseDetails here.
                intent.putExtra("instructions_position", instructions.get(position).getExerciseId());
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
            }
        });
    }

    public PrepareViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_prepare_exersices, parent, false);
        return new PrepareViewHolder(v);
    }

    public void releaseGif() {
        // gifView is never assigned in this class, so this call does nothing unless it is set
        // elsewhere.
        if (gifView != null) {
            gifView.destroyDrawingCache();
        }
    }

    private GIFView gifView;

    public class PrepareViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView time;
        public ImageView gifImage;
        View container;

        public PrepareViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.tvTitle);
            time = (TextView) v.findViewById(R.id.time);
            gifImage = (ImageView) v.findViewById(R.id.viewGif);
            container = v;
        }
    }
}
