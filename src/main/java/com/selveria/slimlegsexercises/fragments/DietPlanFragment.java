/*
 * Shows a grid of diet-plan days, each marked completed or not, and opens a day's detail screen on
 * tap. A menu action resets the progress after the user confirms it. The completed flags come from
 * AppUtils.getCompletedDays. The grid adapter is rebuilt from them on every resume and after a
 * reset, so the marks follow the stored progress.
 */
package com.selveria.slimlegsexercises.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selveria.slimlegsexercises.R;
import com.selveria.slimlegsexercises.activities.LegWorkoutDietDetailActivity;
import com.selveria.slimlegsexercises.adapters.DietPlanAdapter;
import com.selveria.slimlegsexercises.util.AppConstants;
import com.selveria.slimlegsexercises.util.AppUtils;

public class DietPlanFragment extends Fragment {
    private View rootView;
    /**
     * dayNumbers holds the labels 1 to dietDays, one per grid cell; completed holds the matching
     * flags read from AppUtils.
     */
    private int[] dayNumbers;
    private boolean[] completed;
    private DietPlanAdapter dietAdapter;
    private GridView gridView;

    /**
     * The flag array is replaced by whatever getCompletedDays returns, so a new adapter is built
     * around the new array rather than notifying the old one.
     */
    private void refreshGrid() {
        if (completed == null) {
            completed = new boolean[AppConstants.dietDays];
        }

        completed = AppUtils.getCompletedDays(getActivity());
        dietAdapter = new DietPlanAdapter(getActivity(), dayNumbers, completed);
        gridView.setAdapter(dietAdapter);
        dietAdapter.notifyDataSetChanged();
    }

    public void confirmReset() {
        String message = getResources().getString(R.string.reset_completed_day_diet);
        Dialog dialog;
        TextView bYes;
        TextView bNo;
        TextView description;

        // Reuses the exit_dialog layout with its description replaced by the reset message.
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.exit_dialog);
        description = (TextView) dialog.findViewById(R.id.tvDescription);
        description.setText(message);
        bYes = dialog.findViewById(R.id.bt_yes);
        bNo = dialog.findViewById(R.id.bt_no);
        // reset the progress, refresh the grid and close the custom dialog
        bYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the stored progress under the key from getLevelPrefKey, then rebuilds the
                // grid so it shows the flags read after the reset.
                AppUtils.resetDayProgress(getActivity(), AppUtils.getLevelPrefKey());
                refreshGrid();
                if (dialog != null) {
                    dialog.cancel();
                    dialog.dismiss();
                }
            }
        });
        // if button is clicked, close the custom dialog
        bNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.cancel();
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the shared AppUtils.level for this screen before the completed days are read.
        AppUtils.level = 105;
        dayNumbers = new int[AppConstants.dietDays];
        completed = new boolean[AppConstants.dietDays];
        // Labels run from 1 to dietDays, so index 0 shows day 1; the false flags are only a
        // default until getCompletedDays replaces the array.
        for (int i = 0; i < dayNumbers.length; i++) {
            dayNumbers[i] = i + 1;
            completed[i] = false;
        }
        completed = AppUtils.getCompletedDays(getActivity());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes items already in the menu so only the items from menu_reset remain.
        menu.clear();
        inflater.inflate(R.menu.menu_reset, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.diet_plan_fragment, container, false);
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are not invoked for
        // this fragment.
        setHasOptionsMenu(true);
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.resetData) {
            confirmReset();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshGrid();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        gridView = (GridView) view.findViewById(R.id.gridView);
        dietAdapter = new DietPlanAdapter(getActivity(), dayNumbers, completed);
        gridView.setAdapter(dietAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), LegWorkoutDietDetailActivity.class);
                // The detail screen receives the zero-based grid position, so day 1 is sent as 0.
                intent.putExtra("diet_position", position);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
            }
        });
    }

}
