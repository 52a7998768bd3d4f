/*
 * Shows one day of a diet plan, picked by the "diet_position" extra, as five meals that are each
 * drawn as a dash list. The user can switch between the regular and vegetarian plans. init binds
 * the views, reads the position and sets the toolbar titles; it has to run before loadDiet, which
 * uses the views it binds. loadDiet picks the plan from the saved "iam_vega" flag or the checkbox,
 * and each checkbox click runs refreshDiet, which saves the new choice and redraws the meals. Both
 * fall back to loadDietLists, which fills the shared AppUtils lists by language when they are
 * empty. The save button marks the day completed before leaving.
 */
package com.selveria.slimlegsexercises.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.selveria.slimlegsexercises.R;
import com.selveria.slimlegsexercises.model.DietDay;
import com.selveria.slimlegsexercises.util.AppUtils;
import com.selveria.slimlegsexercises.util.InterstitialAdManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

public class LegWorkoutDietDetailActivity extends AppCompatActivity {
    private TextView tvBreakfast, tvSecondBreakfast, tvLunch, tvAfternoonSnack, tvDinner, tvChoice;
    private FloatingActionButton fabSave;
    /**
     * Points at one of the shared AppUtils lists, not at a private list, so every screen that
     * reads those lists sees the same days.
     */
    private ArrayList<DietDay> dietDays;
    private ArrayList<String> mBreakfast, mSecondBreakfast, mLunch, mAfternoonSnack, mDinner;
    private CheckBox cbVegetarian;
    private AdRequest adRequest;
    private AdView adView;
    /**
     * Zero-based index into the chosen list; the toolbar shows it plus one.
     */
    private int dietPlanPosition;
    /**
     * Created in init only for some positions; onBackPressed shows its ad only when it exists.
     */
    private InterstitialAdManager adHelper = null;
    /**
     * The vegetarian choice read from the "iam_vega" preference file and key; it is false when
     * nothing was saved.
     */
    private boolean initialVegetarian = false;
    /**
     * Replaced by the saved language the first time loadDietLists runs.
     */
    private String language = "en";

    /**
     * Puts "- " before each item and a newline between items; for example, ["Oats", "Tea"] becomes
     * "- Oats\n- Tea", and an empty list gives "".
     */
    private String joinItems(ArrayList<String> items) {
        String result = "";
        for (int i = 0; i < items.size(); i++) {
            result += i == 0 ? "- " + items.get(i) : "\n- " + items.get(i);
        }
        return result;
    }

    /**
     * Runs after a checkbox click, so isChecked already holds the new state. That state is saved
     * under "iam_vega" in a preference file of the same name, and the matching plan is redrawn.
     */
    private void refreshDiet() {
        SharedPreferences sharedPreferences = getSharedPreferences("iam_vega", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        dietDays = new ArrayList<>();
        if (cbVegetarian != null && cbVegetarian.isChecked()) {
            dietDays = AppUtils.vegetarianDietDays;
            editor.putBoolean("iam_vega", true);
        } else {
            dietDays = AppUtils.dietDayList;
            editor.putBoolean("iam_vega", false);
        }
        // apply writes the preference in the background, so nothing here waits for the disk.
        editor.apply();
        // When the chosen list is null or empty, loadDietLists fills both shared lists and points
        // dietDays at the one that matches the checkbox, so the reads below use loaded data.
        if (dietDays == null || dietDays.size() <= 0)
            loadDietLists();

        // dietPlanPosition must be below the list's size, or get throws IndexOutOfBoundsException.
        mBreakfast = dietDays.get(dietPlanPosition).getBreakfast();
        tvBreakfast.setText(joinItems(mBreakfast));
        mSecondBreakfast = dietDays.get(dietPlanPosition).getSecondBreakfast();
        tvSecondBreakfast.setText(joinItems(mSecondBreakfast));
        mLunch = dietDays.get(dietPlanPosition).getLunch();
        tvLunch.setText(joinItems(mLunch));
        mAfternoonSnack = dietDays.get(dietPlanPosition).getAfternoonSnack();
        tvAfternoonSnack.setText(joinItems(mAfternoonSnack));
        mDinner = dietDays.get(dietPlanPosition).getDinner();
        tvDinner.setText(joinItems(mDinner));
    }

    /**
     * Must run after setContentView, since every view here is looked up in that layout.
     */
    private void init() {
        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvBreakfast = findViewById(R.id.tvBreakFast);
        tvSecondBreakfast = findViewById(R.id.tvSecondBreakFast);
        tvLunch = findViewById(R.id.tvLunch);
        tvAfternoonSnack = findViewById(R.id.tvAfternoonSnack);
        tvDinner = findViewById(R.id.tvDinner);
        cbVegetarian = findViewById(R.id.checkboxVegetarian);
        fabSave = findViewById(R.id.fabSave);
        tvChoice = findViewById(R.id.tvChoice);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Defaults to the first day when the extra is missing.
            dietPlanPosition = bundle.getInt("diet_position", 0);
        }
        // For example, position 4 gives a title of the str_day text followed by " 5".
        getSupportActionBar().setTitle(getResources().getString(R.string.str_day) + " " + (dietPlanPosition + 1));
        getSupportActionBar().setSubtitle(getResources().getString(R.string.diet_plan));
        // Only positions 3, 6, 9 and so on get an interstitial manager; position 0 is excluded
        // even though 0 % 3 is 0.
        if (dietPlanPosition % 3 == 0 && dietPlanPosition != 0 && adHelper == null) {
            adHelper = new InterstitialAdManager(this);
        }
    }

    /**
     * Chooses vegetarian if the checkbox is already checked or the saved flag is true. It then
     * sets the checkbox to match, so the screen opens showing the saved choice, but unlike
     * refreshDiet it writes nothing back.
     */
    public void loadDiet() {
        SharedPreferences settingPref = getSharedPreferences("iam_vega", MODE_PRIVATE);
        if (settingPref != null) {
            initialVegetarian = settingPref.getBoolean("iam_vega", false);
        }
        dietDays = new ArrayList<>();
        if ((cbVegetarian != null && cbVegetarian.isChecked()) || initialVegetarian) {
            dietDays = AppUtils.vegetarianDietDays;
            cbVegetarian.setChecked(true);
        } else {
            dietDays = AppUtils.dietDayList;
            cbVegetarian.setChecked(false);
        }
        if (dietDays == null || dietDays.size() <= 0)
            loadDietLists();
        // Same five reads and joins as in refreshDiet, using the plan chosen above.
        mBreakfast = dietDays.get(dietPlanPosition).getBreakfast();
        tvBreakfast.setText(joinItems(mBreakfast));
        mSecondBreakfast = dietDays.get(dietPlanPosition).getSecondBreakfast();
        tvSecondBreakfast.setText(joinItems(mSecondBreakfast));
        mLunch = dietDays.get(dietPlanPosition).getLunch();
        tvLunch.setText(joinItems(mLunch));
        mAfternoonSnack = dietDays.get(dietPlanPosition).getAfternoonSnack();
        tvAfternoonSnack.setText(joinItems(mAfternoonSnack));
        mDinner = dietDays.get(dietPlanPosition).getDinner();
        tvDinner.setText(joinItems(mDinner));
    }

    /**
     * The ad container is made visible and slid in from the bottom only once an ad has loaded, so
     * an empty slot is not shown.
     */
    public void loadAd() {
        adView = (AdView) findViewById(R.id.adView_mainActivity);
        adRequest = new AdRequest.Builder().build();
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                FrameLayout adContainer = (FrameLayout) findViewById(R.id.frame_adview);
                adContainer.setVisibility(View.VISIBLE);
                Animation mInAnimation = AnimationUtils.makeInChildBottomAnimation(adView.getContext());
                adContainer.startAnimation(mInAnimation);
            }
        });
        if (adView != null) {
            adView.loadAd(adRequest);
        }
    }

    /**
     * Loads each shared list only while it is null or empty, so later screens reuse it. The
     * language picks the name to load: "es", "pt" and "de" add a suffix, and any other code, "en"
     * included, uses the base name. For example, "pt" loads "diet_pt" and "diet_vega_pt".
     */
    public void loadDietLists() {
        language = AppUtils.getSavedLanguage(this);
        if (AppUtils.dietDayList == null || AppUtils.dietDayList.size() <= 0) {
            AppUtils.dietDayList = new ArrayList<DietDay>();
            String stringDiet = "diet";
            if (!language.equals("en")) {
                if (language.equals("es")) {
                    stringDiet = "diet_es";
                } else if (language.equals("pt")) {
                    stringDiet = "diet_pt";
                } else if (language.equals("de")) {
                    stringDiet = "diet_de";
                }
            }
            AppUtils.dietDayList = AppUtils.loadDietDays(this, stringDiet);
        }
        if (AppUtils.vegetarianDietDays == null || AppUtils.vegetarianDietDays.size() <= 0) {
            AppUtils.vegetarianDietDays = new ArrayList<DietDay>();
            AppUtils.vegetarianDietDays = AppUtils.loadDietDays(this, "diet_vega");
            String stringDiet = "diet_vega";
            if (!language.equals("en")) {
                if (language.equals("es")) {
                    stringDiet = "diet_vega_es";
                } else if (language.equals("pt")) {
                    stringDiet = "diet_vega_pt";
                } else if (language.equals("de")) {
                    stringDiet = "diet_vega_de";
                }
            }
            AppUtils.vegetarianDietDays = AppUtils.loadDietDays(this, stringDiet);
        }
        dietDays = new ArrayList<>();
        // cbVegetarian must already be bound, so this needs init to have run.
        dietDays = cbVegetarian.isChecked() ? AppUtils.vegetarianDietDays : AppUtils.dietDayList;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The transition is applied first, then the interstitial, if one was created, is shown as
        // the screen closes.
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
        if (adHelper != null) {
            adHelper.showAd();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.diet_plan_detail);
        init();
        loadDiet();
        cbVegetarian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshDiet();
            }
        });
        fabSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the day as completed before returning, so the screen behind can reflect
                // it.
                AppUtils.markDayCompleted(LegWorkoutDietDetailActivity.this, dietPlanPosition);
                onBackPressed();
            }
        });
        // The banner is requested only when ads are turned on in AppUtils.
        if (AppUtils.adsEnabled)
            loadAd();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroying the AdView when the screen is destroyed stops it from holding on to the
        // activity.
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            // onPause and onResume forward the lifecycle to the banner so it pauses and resumes
            // along with the screen.
            adView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
}
