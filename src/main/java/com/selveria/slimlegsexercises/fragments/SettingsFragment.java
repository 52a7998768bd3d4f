/*
 * Builds the settings screen. It shows three sound options, the rest time and the app language,
 * and writes each change both to a shared static field and to the default SharedPreferences. The
 * sound flags live on AppUtils and the rest duration on AppConstants. Rest time is edited in a
 * plus/minus dialog and stored only when Done is tapped. A language is picked from a list dialog
 * whose row order must match flagIcons, languageNames and the position chain in onItemClick.
 * Picking one saves its code, applies the locale and restarts from SplashActivity. Views are bound
 * in onViewCreated, and updateSwitches and updateRestTimeText rely on that having run.
 */
package com.selveria.slimlegsexercises.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.selveria.slimlegsexercises.R;
import com.selveria.slimlegsexercises.activities.SplashActivity;
import com.selveria.slimlegsexercises.adapters.LanguageAdapter;
import com.selveria.slimlegsexercises.util.AppConstants;
import com.selveria.slimlegsexercises.util.AppUtils;

public class SettingsFragment extends androidx.fragment.app.Fragment {
    /**
     * Loaded in onCreate from R.array.arr_language. onViewCreated reads indexes 0 to 5, so the
     * array needs at least six entries in the same order as flagIcons.
     */
    private String[] languageNames;
    /**
     * Index i is the icon for dialog row i, which onItemClick maps to en, es, pt, de, fr, ru in
     * that order, so reordering here needs the same change there.
     */
    private int[] flagIcons = {R.drawable.flag_en, R.drawable.flag_es, R.drawable.ic_flag_pt, R.drawable.flag_de, R.drawable.flag_fr, R.drawable.flag_ru};
    private View rootView;
    private TextView languageText;
    private TextView restTimeText;
    private SwitchCompat ttsSwitch;
    private SwitchCompat tickSoundSwitch;
    private SwitchCompat whistleSwitch;

    // The stored duration is in milliseconds and includes one extra second
    private void updateRestTimeText() {
        // Integer division truncates, so a stored 11000 shows "10 s" and 11999 also shows "10 s".
        this.restTimeText.setText(((AppConstants.durationMillis - 1000) / 1000) + " s");
    }

    public void showRestTimeDialog() {
        Dialog dialog = new Dialog(getActivity(), R.style.DialogTheme);
        // The title bar must be hidden before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
            // Any exception is only logged, so the dialog still opens with the theme's own
            // background.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        dialog.setContentView(R.layout.enter_resttime_setting_new);

        TextView buttonDone = (TextView) dialog.findViewById(R.id.btClose);
        ImageView buttonMinus = (ImageView) dialog.findViewById(R.id.tvMinus);
        TextView labelTime = (TextView) dialog.findViewById(R.id.tvTime);
        ImageView buttonPlus = (ImageView) dialog.findViewById(R.id.tvPlus);

        labelTime.setText(String.valueOf((AppConstants.durationMillis - 1000) / 1000));

        // A one-element array lets the anonymous listeners change a value captured from a final
        // local. Done reads it back, and closing the dialog any other way leaves the stored
        // duration unchanged.
        final int[] currentSeconds = new int[]{(AppConstants.durationMillis - 1000) / 1000};

        buttonDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reverses the display conversion: 20 s becomes 21000 ms. The static field and the
                // "restime_duration" preference are written together, so the running app and later
                // launches agree.
                AppConstants.durationMillis = (currentSeconds[0] * 1000) + 1000;
                SharedPreferences.Editor preferences = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
                preferences.putInt("restime_duration", AppConstants.durationMillis);
                preferences.apply();
                dialog.cancel();
                dialog.dismiss();
                // Refreshes the settings row only after the new value is in AppConstants, since
                // updateRestTimeText reads it from there.
                updateRestTimeText();
            }
        });

        buttonPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Caps at 50. A stored value already above 50 snaps to 50 on the first tap, for
                // example 60 becomes 50 rather than 61.
                if (currentSeconds[0] >= 50) {
                    currentSeconds[0] = 50;
                } else {
                    currentSeconds[0] = currentSeconds[0] + 1;
                }
                labelTime.setText(String.valueOf(currentSeconds[0]));
            }
        });

        buttonMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Floors at 5. A stored value below 5 snaps up on the first tap, for example 3
                // becomes 5 rather than 2.
                if (currentSeconds[0] <= 5) {
                    currentSeconds[0] = 5;
                } else {
                    currentSeconds[0] = currentSeconds[0] - 1;
                }
                labelTime.setText(String.valueOf(currentSeconds[0]));
            }
        });
        dialog.show();
    }

    public void saveLanguage(String languageCode) {
        // Uses the "LANG_APP" key that isLanguageSelected reads. apply() writes asynchronously,
        // but the in-memory value updates at once.
        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putString("LANG_APP", languageCode).apply();
    }

    public void updateSwitches() {
        // onViewCreated calls this before the change listeners are attached, so these first
        // setChecked calls write no preferences. A later call would fire the listeners, which
        // would store the same value again.
        if (AppUtils.exerciseVoiceEnabled) {
            this.ttsSwitch.setChecked(true);
        } else {
            this.ttsSwitch.setChecked(false);
        }
        if (AppUtils.countdownVoiceEnabled) {
            this.tickSoundSwitch.setChecked(true);
        } else {
            this.tickSoundSwitch.setChecked(false);
        }
        if (AppUtils.whistleEnabled) {
            this.whistleSwitch.setChecked(true);
        } else {
            this.whistleSwitch.setChecked(false);
        }
    }

    public boolean isLanguageSelected(String code) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // A missing key gives "", which matches none of the six codes. onViewCreated then falls
        // through to showing languageNames[0].
        if (preferences.getString("LANG_APP", "").equalsIgnoreCase(code)) {
            return true;
        }
        return false;
    }
    public void showLanguageDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.DialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.select_language);
        ListView listView = (ListView) dialog.findViewById(R.id.listviewLanguage);

        LanguageAdapter adapter = new LanguageAdapter(getActivity(), this.languageNames, this.flagIcons);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String languageCode;
                // Positions follow the adapter order built from languageNames and flagIcons. Any
                // row past 5 returns without closing the dialog or changing anything.
                if (position == 0) {
                    languageCode = "en";
                } else if (position == 1) {
                    languageCode = "es";
                } else if (position == 2) {
                    languageCode = "pt";
                } else if (position == 3) {
                    languageCode = "de";
                } else if (position == 4) {
                    languageCode = "fr";
                } else if (position == 5) {
                    languageCode = "ru";
                } else {
                    return;
                }
                // Runs before cancel. changeLanguage already finishes the host activity, and the
                // dialog is closed afterwards.
                changeLanguage(languageCode);
                dialog.cancel();
            }
        });
        dialog.show();
    }

    public void changeLanguage(String languageCode) {
        saveLanguage(languageCode);
        // Android 7.0 (API 24) and later take a separate locale path from older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            AppUtils.applyLocaleApi24(getActivity(), languageCode);
        } else {
            AppUtils.applyLocaleLegacy(getActivity(), languageCode);
        }
        // The restart recreates the screens so the new locale is used when they load their
        // resources.
        restartApp();
    }

    public void restartApp() {
        try {
            // If the fragment is detached, getActivity() returns null and the exception is only
            // logged, so no restart happens.
            Intent intent = new Intent(getActivity(), SplashActivity.class);
            getActivity().startActivity(intent);
            getActivity().finish();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here so the names exist before onViewCreated and showLanguageDialog index into
        // them.
        this.languageNames = getResources().getStringArray(R.array.arr_language);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.new_settings_fragment, container, false);
        return this.rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RelativeLayout restTime = (RelativeLayout) this.rootView.findViewById(R.id.setDuration);
        this.ttsSwitch = (SwitchCompat) this.rootView.findViewById(R.id.ttsSwitch);
        this.tickSoundSwitch = (SwitchCompat) this.rootView.findViewById(R.id.tickSoundSwitch);
        this.whistleSwitch = (SwitchCompat) this.rootView.findViewById(R.id.whistleSwitch);
        RelativeLayout changeLanguage = (RelativeLayout) this.rootView.findViewById(R.id.changeLanguage);
        this.languageText = (TextView) this.rootView.findViewById(R.id.tvLanguage);

        RelativeLayout rateApp = (RelativeLayout) this.rootView.findViewById(R.id.btRate);
        RelativeLayout sendFeedback = (RelativeLayout) this.rootView.findViewById(R.id.btFeedback);
        this.restTimeText = (TextView) this.rootView.findViewById(R.id.tvCurrentRestTime);

        // Shows the current state before any listener exists, so loading the screen does not
        // trigger writes.
        updateSwitches();
        updateRestTimeText();

        this.ttsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences.Editor pref = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
                // This listener is set only on ttsSwitch, so only its case runs. The value goes to
                // the static flag for immediate use and to the preference for later launches.
                switch (buttonView.getId()) {
                    case R.id.ttsSwitch:
                        pref.putBoolean("tts_exercise_voice", isChecked);
                        AppUtils.exerciseVoiceEnabled = isChecked;
                        pref.apply();
                        return;
                    default:
                        return;
                }
            }
        });

        this.tickSoundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences.Editor pref = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
                // Same pattern as the voice switch, keyed "tts_countdown_voice" and mirrored to
                // AppUtils.countdownVoiceEnabled.
                switch (buttonView.getId()) {
                    case R.id.tickSoundSwitch:
                        pref.putBoolean("tts_countdown_voice", isChecked);
                        AppUtils.countdownVoiceEnabled = isChecked;
                        pref.apply();
                        return;
                    default:
                        return;
                }
            }
        });

        this.whistleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences.Editor pref = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
                // Same pattern again, keyed "tts_whistle_voice" and mirrored to
                // AppUtils.whistleEnabled.
                switch (buttonView.getId()) {
                    case R.id.whistleSwitch:
                        pref.putBoolean("tts_whistle_voice", isChecked);
                        AppUtils.whistleEnabled = isChecked;
                        pref.apply();
                        return;
                    default:
                        return;
                }
            }
        });

        // Each check reads preferences again. The first match picks the display name at the index
        // matching the dialog order, and an unset or unknown code shows index 0.
        if (isLanguageSelected("en")) {
            this.languageText.setText(this.languageNames[0]);
        } else if (isLanguageSelected("es")) {
            this.languageText.setText(this.languageNames[1]);
        } else if (isLanguageSelected("pt")) {
            this.languageText.setText(this.languageNames[2]);
        } else if (isLanguageSelected("de")) {
            this.languageText.setText(this.languageNames[3]);
        } else if (isLanguageSelected("fr")) {
            this.languageText.setText(this.languageNames[4]);
        } else if (isLanguageSelected("ru")) {
            this.languageText.setText(this.languageNames[5]);
        } else {
            this.languageText.setText(this.languageNames[0]);
        }

        changeLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLanguageDialog();
            }
        });
        sendFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.sendFeedbackEmail(getActivity());
            }
        });

        rateApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AppUtils.openStorePage(getActivity());
            }
        });

        restTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRestTimeDialog();
            }
        });


    }


}
