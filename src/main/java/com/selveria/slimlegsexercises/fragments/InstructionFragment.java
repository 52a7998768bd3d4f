/*
 * Inflates the instruction layout and fills its RecyclerView with an InstructionPoseAdapter. The
 * adapter is given only the current size of AppUtils.exerciseDetails, not the entries themselves.
 */
package com.selveria.slimlegsexercises.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveria.slimlegsexercises.R;
import com.selveria.slimlegsexercises.adapters.InstructionPoseAdapter;
import com.selveria.slimlegsexercises.util.AppUtils;

/**
 * Lists instruction entries, one per item in AppUtils.exerciseDetails.
 */
public class InstructionFragment extends Fragment {

    private RecyclerView recyclerView;
    private InstructionPoseAdapter adapter;
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in rootView, while onViewCreated finds the RecyclerView from
        // the view it is passed.
        rootView = inflater.inflate(R.layout.instruction_exercise_fragment, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // AppUtils.exerciseDetails must be non-null by this point, since its size is read
        // directly.
        recyclerView = view.findViewById(R.id.recyclerView);
        // The item count is fixed when the view is created; later changes to exerciseDetails need
        // a new adapter.
        adapter = new InstructionPoseAdapter(getActivity(), AppUtils.exerciseDetails.size());
        // A LinearLayoutManager with default settings lays the items out in a single vertical
        // scrolling column.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }
}
