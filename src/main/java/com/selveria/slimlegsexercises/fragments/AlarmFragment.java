/*
 * Shows the stored alarms in a list and lets the user add, edit, delete or duplicate them, or open
 * the reminder settings. Adding and editing both go through EditAlarmActivity. The fragment keeps
 * the alarm being worked on in selectedAlarm and writes it into the launch Intent. When the result
 * comes back, it reads the returned extras into that same object and hands it to the adapter.
 * After each list change, the empty-state card is shown or hidden based on the adapter's count.
 */
package com.selveria.slimlegsexercises.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.selveria.slimlegsexercises.R;
import com.selveria.slimlegsexercises.adapters.AlarmAdapter;
import com.selveria.slimlegsexercises.reminder.Alarm;
import com.selveria.slimlegsexercises.reminder.EditAlarmActivity;
import com.selveria.slimlegsexercises.reminder.PreferencesReminder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class AlarmFragment extends Fragment {
    private final String logTag = "AlarmMe";
    /**
     * Context-menu item ids: onCreateContextMenu adds Edit, Delete and Duplicate with these values
     * and onContextItemSelected switches on them, so they must stay distinct compile-time
     * constants usable as case labels.
     */
    private final int menuEditId = 0;
    private final int menuDeleteId = 1;
    private final int menuDuplicateId = 2;
    private final int menuUnusedId = 3;
    /**
     * Request codes passed to startActivityForResult; onActivityResult tells the add, edit and
     * settings cases apart by them, so each must differ from the others.
     */
    private final int requestAdd = 0;
    private final int requestEdit = 1;
    private final int requestSettings = 2;
    private ListView alarmList;
    private AlarmAdapter alarmAdapter;
    /**
     * The alarm waiting for an editor result, or null when none is pending; for an add it is a
     * fresh Alarm not yet in the adapter, for an edit it is the adapter's own object.
     */
    private Alarm selectedAlarm;
    /**
     * Set in onViewCreated; updateEmptyState checks it for null before use.
     */
    public CardView noAlarmView;

    /**
     * Tapping a row opens the editor for that row's alarm, the same path the Edit context item
     * takes.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            Intent intent = new Intent(getActivity(), EditAlarmActivity.class);
            selectedAlarm = alarmAdapter.getAlarm(position);
            selectedAlarm.writeTo(intent);
            startActivityForResult(intent, requestEdit);
        }
    };

    public AlarmFragment() {
    }

    /**
     * Does nothing until onViewCreated has set both the card and the adapter.
     */
    public void updateEmptyState() {
        if (noAlarmView != null && alarmAdapter != null) {
            noAlarmView.setVisibility(alarmAdapter.getCount() <= 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Any result other than RESULT_OK leaves the list unchanged but still clears selectedAlarm.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For an add, selectedAlarm is the fresh Alarm created when the editor was launched, so it
        // must still be set, restored by onViewCreated after recreation, when the result arrives.
        if (requestCode == requestAdd) {
            if (resultCode == Activity.RESULT_OK) {
                selectedAlarm.readFrom(data);
                alarmAdapter.addAlarm(selectedAlarm);
            }

            selectedAlarm = null;
        } else if (requestCode == requestEdit) {
            if (resultCode == Activity.RESULT_OK) {
                // The edited alarm is the adapter's own object, filled in place from the result
                // before updateAlarm is called with it.
                selectedAlarm.readFrom(data);
                alarmAdapter.updateAlarm(selectedAlarm);
            }

            selectedAlarm = null;
        } else if (requestCode == requestSettings) {
            // The settings screen returns no alarm data, so the adapter only refreshes.
            alarmAdapter.refresh();
        }

        updateEmptyState();
    }

    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info;
        Alarm oldAlarm;
        Alarm newAlarm;
        // info.position is the list row the context menu was opened on.
        info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

        switch (item.getItemId()) {
            case menuEditId:
                Intent intent = new Intent(getActivity(), EditAlarmActivity.class);
                selectedAlarm = alarmAdapter.getAlarm(info.position);
                selectedAlarm.writeTo(intent);
                startActivityForResult(intent, requestEdit);

                break;

            case menuDeleteId:
                alarmAdapter.removeAlarm(info.position);

                break;

            // The copy is made by passing the old alarm through an empty Intent: writeTo fills the
            // extras and readFrom copies them into the new Alarm. Only the title then changes, so
            // "Leg day" becomes "Leg day (copy)".
            case menuDuplicateId:
                oldAlarm = alarmAdapter.getAlarm(info.position);
                newAlarm = new Alarm(getActivity());
                intent = new Intent();
                oldAlarm.writeTo(intent);
                newAlarm.readFrom(intent);
                newAlarm.setTitle(oldAlarm.getTitle() + " (copy)");
                alarmAdapter.addAlarm(newAlarm);

                break;
        }

        // Needed after Delete so the empty card reappears once the last alarm is removed.
        updateEmptyState();

        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        selectedAlarm = null;
    }

    /**
     * Keeps the row being edited, or -1 for a new alarm, so a recreated fragment can take the
     * result of the edit screen.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (selectedAlarm != null) {
            int position = -1;
            // Matches by reference, not equals, so a new alarm from the add flow is never found
            // and is saved as -1.
            for (int i = 0; i < alarmAdapter.getCount(); i++) {
                if (alarmAdapter.getAlarm(i) == selectedAlarm) {
                    position = i;
                }
            }
            outState.putInt("selected_alarm", position);
        }
    }

    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        Alarm alarm;
        AdapterView.AdapterContextMenuInfo info;

        // Only the alarm list is registered for a context menu; for any other view no items are
        // added.
        if (v.getId() == (R.id.alarm_list)) {
            info = (AdapterView.AdapterContextMenuInfo) menuInfo;
            alarm = alarmAdapter.getAlarm(info.position);
            menu.setHeaderTitle(alarm.getTitle());
            menu.add(0/*groupId*/, menuEditId/*itemId*/, 0/*order*/, "Edit");
            menu.add(0, menuDeleteId, 0, "Delete");
            menu.add(0, menuDuplicateId, 0, "Duplicate");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.main_alarm, container, false);
    }

    public void onDestroy() {
        super.onDestroy();

        Log.i(logTag, "AlarmMe.onDestroy()");
    }

    public void onResume() {
        super.onResume();

        Log.i(logTag, "AlarmMe.onResume()");

        // Reloads the adapter's alarms on every resume; onViewCreated has already created the
        // adapter by then.
        alarmAdapter.reload();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FloatingActionButton addAlarmFab = (FloatingActionButton) view.findViewById(R.id.add_alarm);
        FloatingActionButton settingFab = (FloatingActionButton) view.findViewById(R.id.setting);

        noAlarmView = (CardView) view.findViewById(R.id.tvNoAlarm);
        alarmList = (ListView) view.findViewById(R.id.alarm_list);
        // A new adapter is built each time the view is created, so earlier Alarm references are
        // not its objects; this is why the pending alarm is restored by position below.
        alarmAdapter = new AlarmAdapter(getActivity());
        alarmList.setAdapter(alarmAdapter);
        if (savedInstanceState != null && savedInstanceState.containsKey("selected_alarm")) {
            int position = savedInstanceState.getInt("selected_alarm");
            // -1 means an add was in progress, so a fresh Alarm takes its place. Otherwise the
            // saved index selects the adapter's alarm at that row again, so 2 gives the third
            // alarm.
            selectedAlarm = position < 0 ? new Alarm(getActivity()) : alarmAdapter.getAlarm(position);
        }
        alarmList.setOnItemClickListener(itemClickListener);
        // Enables the long-press menu built in onCreateContextMenu.
        registerForContextMenu(alarmList);

        updateEmptyState();

        // The add button and the empty card below start the same add flow with requestAdd.
        addAlarmFab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EditAlarmActivity.class);

                selectedAlarm = new Alarm(getActivity());
                selectedAlarm.writeTo(intent);
                startActivityForResult(intent, requestAdd);
            }
        });

        settingFab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PreferencesReminder.class);

                startActivityForResult(intent, requestSettings);
            }
        });

        noAlarmView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EditAlarmActivity.class);

                selectedAlarm = new Alarm(getActivity());
                selectedAlarm.writeTo(intent);
                startActivityForResult(intent, requestAdd);
            }
        });
    }
}
