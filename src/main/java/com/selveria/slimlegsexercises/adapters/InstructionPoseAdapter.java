/*
 * Shows a caller-chosen number of exercise poses as RecyclerView rows, each with a title and a
 * drawable looked up by name from the shared AppUtils.exerciseDetails list. Binding attaches a
 * click handler that opens LegsInstructionActivity with the row's position and plays a slide
 * animation on the hosting activity. The row count is whatever the caller passes in, not the list
 * size.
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
import com.selveria.slimlegsexercises.activities.LegsInstructionActivity;
import com.selveria.slimlegsexercises.activities.MainActivity;
import com.selveria.slimlegsexercises.util.AppUtils;

/**
 * Lists poses straight from AppUtils.exerciseDetails by position, so itemCount must not exceed that
 * list's size.
 */
public class InstructionPoseAdapter extends RecyclerView.Adapter {


    private Context context;
    private int itemCount = 60;

    public InstructionPoseAdapter(Context context, int itemCount) {
        this.context = context;
        // The field initializer of 60 is always replaced here, since this is the only constructor.
        this.itemCount = itemCount;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindInstructionViewHolder((InstructionViewHolder) holder, position);
    }

    public void bindInstructionViewHolder(final InstructionViewHolder holder, final int position) {
        holder.title.setText(AppUtils.exerciseDetails.get(position).getTitle());
        // getIdentifier resolves the thumbnail name to a drawable id at runtime and returns 0 when
        // no drawable has that name.
        holder.image.setImageResource(context.getResources().getIdentifier(AppUtils.exerciseDetails.get(position).getImageThumb(),
                "drawable", context.getPackageName()));
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LegsInstructionActivity.class);
                // The position is read when the row is tapped, not captured at bind time, so it
                // reflects where the holder sits in the adapter at that moment.
                intent.putExtra("instructions_position", holder.getAdapterPosition());
                // The context must be a MainActivity: the cast that follows throws
                // ClassCastException otherwise, after the new activity has already been started.
                context.startActivity(intent);
                ((MainActivity) context).overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
            }
        });
    }

    public InstructionViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_instruction_pose, parent, false);
        return new InstructionViewHolder(v);
    }

    public class InstructionViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        public TextView title;
        private View container;

        public InstructionViewHolder(View v) {
            super(v);
            container = v;
            image = (ImageView) v.findViewById(R.id.iv1);
            title = (TextView) v.findViewById(R.id.tvTitle);
        }
    }
}
