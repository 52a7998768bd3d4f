/*
 * Runs a guided workout that alternates between a rest screen and an exercise screen for a list of
 * poses passed in the launching intent. onCreate binds the views, reads the pose list, builds a
 * workout record and calls startRest. startRest and startExercise switch the visible panel through
 * setPhase and start a CountDownTimer via startCountdown, whose onFinish hands control to the
 * other phase; the done buttons skip ahead. poseIndex is the shared cursor: startExercise advances
 * it after setting up a pose, so the rest screen shows the pose that comes next. After the last
 * exercise, openCompletedScreen saves the record and opens the completion screen.
 */
package com.selveria.slimlegsexercises.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.selveria.slimlegsexercises.R;
import com.selveria.slimlegsexercises.model.ExerciseItem;
import com.selveria.slimlegsexercises.model.WorkoutItem;
import com.selveria.slimlegsexercises.storage.CalendarStorage;
import com.selveria.slimlegsexercises.storage.DateStorage;
import com.selveria.slimlegsexercises.util.AppConstants;
import com.selveria.slimlegsexercises.util.AppUtils;
import com.selveria.slimlegsexercises.util.InterstitialAdManager;
import com.selveria.slimlegsexercises.view.GIFView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Locale;

public class LegsWorkoutActivity extends AppCompatActivity
        implements TextToSpeech.OnInitListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Cursor into poses. startRest shows the pose at this index as the one coming next, and
     * startExercise plays it and then adds one. While an exercise runs, the current pose is
     * therefore at poseIndex - 1.
     */
    private int poseIndex = 0;
    /**
     * Set only by onInit. While false, every countdown second plays the tick sound instead of the
     * spoken "three, two, one".
     */
    private boolean isTtsReady = false;
    /**
     * Size of the pose list from the intent. It is used for the end-of-workout test and the
     * "n/total" menu title.
     */
    private int countAllPose = 0;
    // 100000 = rest phase, 200000 = exercise phase
    private int phase = 100000;

    private GIFView exerciseGifView;
    private GIFView restGifView;
    private ImageView infoButton;
    /**
     * Holds one timer at a time. Each phase start and each done button cancels it first, so two
     * timers never drive phase changes at once.
     */
    private CountDownTimer countDownTimer;

    /**
     * Whistle players for the start of an exercise (coin) and the start of a rest (finish). Each
     * play stops and releases the old player and creates a new one.
     */
    private  MediaPlayer coinPlayer ;
    private  MediaPlayer finishPlayer ;
    private  MediaPlayer tickPlayer ;

    private FloatingActionButton restDoneButton;
    private FloatingActionButton workDoneButton;
    private ImageView soundButton;
    private TextView descriptionText;

    private TextView timerText;
    private TextView workTimerText ;
    private TextView nextPoseText;
    private TextView frequencyText ;
    private TextView poseNameText ;

    private ProgressBar restProgressBar ;
    private ProgressBar workProgressBar ;

    private ViewGroup restTimeView ;
    private ViewGroup workingView ;
    private ScrollView scrollView ;
    private ImageView restSoundButton;
    private ImageView restInfoButton;
    private TextToSpeech speech;

    private SwitchCompat exerciseVoiceSwitch ;
    private SwitchCompat tickSwitch ;
    private SwitchCompat whistleSwitch ;
    private Menu optionsMenu ;
    /**
     * Set to the activity itself in onCreate before any view or intent work, which relies on it.
     */
    private Context context = null ;
    private DateStorage tracker ;
    private CalendarStorage eventStore ;
    /**
     * Filled from the serialized "list_poses" extra. An empty or missing list ends the activity in
     * readIntentData.
     */
    private ArrayList<ExerciseItem> poses ;
    /**
     * Workout record that gets its start time in readIntentData and its end time and date in
     * openCompletedScreen, then is handed to CompletedActivity.
     */
    private WorkoutItem event ;
    /**
     * Zero-based day index from the "day_position" extra. It feeds the stored day label, the
     * completed-day mark and how often ads are shown.
     */
    private int dayPosition = 0  ;
    private InterstitialAdManager adHelper = null ;

    private RelativeLayout controlLayout ;
    private RelativeLayout workLayout ;
    private AdView adView ;
    private AdRequest adRequest ;

    /**
     * Ends the workout. It stops the timer, stamps and stores the record, marks the day done,
     * opens CompletedActivity with the record and pose count, and finishes this screen.
     */
    private void openCompletedScreen() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // The end time and today's date are stored, so the saved entry records when the workout
        // ended.
        event.setEndTime(AppUtils.getCurrentTime());
        event.setDate(AppUtils.getTodayDate());
        String todayDay = AppUtils.getTodayDate();
        // The saved calendar date is read before being overwritten with today. A second workout on
        // the same day then finds a match and does not add the date to the tracker again, while
        // the calendar entry below is still added each time.
        String lastDayOpen = AppUtils.getSavedCalendarDate(context);
        AppUtils.saveCalendarDate(context, todayDay);
        if (lastDayOpen == null || !lastDayOpen.equals(todayDay)) {
            tracker.addSavedDate(context, todayDay);
        }
        eventStore.addCalendarEntry(context, event);
        AppUtils.markDayCompleted(context, dayPosition );
        Intent openFinish = new Intent(context, CompletedActivity.class);
        openFinish.putExtra("event_item", event);
        openFinish.putExtra("num_exercise", countAllPose);
        startActivity(openFinish);
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
        finish();
        // The interstitial shows only for odd day positions: position 1 shows it, positions 0 and
        // 2 do not.
        if(adHelper != null && dayPosition%2 != 0){
            adHelper.showAd();
        }

    }
    
    /**
     * The menu exists only after onCreateOptionsMenu has stored it, so earlier calls do nothing.
     */
    private void setPoseTitle(String currentPose) {
        if (this.optionsMenu == null) {
            return;
        }
        this.optionsMenu.findItem(R.id.currPose).setTitle(currentPose);
    }

    /**
     * Creates an engine on demand if none exists, with this activity as its init listener.
     */
    private void speakText(String text) {
        if (this.speech == null) {
            this.speech = new TextToSpeech(this.context, this);
        }
        if (this.speech != null) {
            // QUEUE_FLUSH drops anything still being spoken, so a new cue cuts off the previous
            // one.
            this.speech.speak(text, TextToSpeech.QUEUE_FLUSH, null);
        }
    }

    /**
     * Uses the layout's Toolbar as the action bar with an up arrow. The arrow reaches
     * onOptionsItemSelected, which shows the exit confirmation.
     */
    private void setupToolbar() {

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        // getSupportActionBar can return null, and the catch keeps that from ending onCreate.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Finishes the activity and shows a short toast. Callers also call finish themselves and
     * usually return right after.
     */
    private void showLoadError() {
        finish();
        Toast.makeText(this, "Sorry! Can't load data.", Toast.LENGTH_SHORT).show();
    }

    private void readIntentData() {
        // The speech engine is created before the intent is read so it can start initializing
        // early; onInit reports when it is usable.
        this.speech = new TextToSpeech(this, this);
        Intent intent = getIntent();
        this.poses = new ArrayList<>();
        if (intent != null) {
            this.poses = (ArrayList<ExerciseItem>) getIntent().getSerializableExtra("list_poses");
            if (this.poses == null || this.poses.size() <= 0) {
                showLoadError();
                finish();
                return;
            }
            if(intent != null && intent.getExtras() != null) {
                // Bundle.getInt returns 0 when the key is absent, so a missing day position counts
                // as the first day.
                this.dayPosition = intent.getExtras().getInt("day_position");
            }
            this.countAllPose = this.poses.size();
            this.tracker = new DateStorage();
            this.eventStore = new CalendarStorage();
            this.event = new WorkoutItem();
            this.event.setStartTime(AppUtils.getCurrentTime());
            this.event.setLevelTitle(AppUtils.getLevelTitle(this));
            if(AppUtils.isStandardLevel()){
                // Only standard levels store the one-based day number, e.g. position 4 becomes
                // "5".
                this.event.setDay(String.valueOf(this.dayPosition+1));
            }

        } else {
            showLoadError();
            finish();
        }
    }

    /**
     * Looks up the rest-screen views and the work-screen views by id. All six buttons route to
     * this activity's onClick, which tells them apart by id.
     */
    private void bindViews() {

        this.restDoneButton = (FloatingActionButton) findViewById(R.id.fabDoneRestime);
        this.workDoneButton = (FloatingActionButton) findViewById(R.id.fabDoneWorking);
        this.soundButton = (ImageView) findViewById(R.id.btn_sound);
        this.infoButton = (ImageView) findViewById(R.id.btInfo);
        this.restSoundButton = (ImageView) findViewById(R.id.btn_sound_restime);
        this.descriptionText = (TextView) findViewById(R.id.tvDiscription);
        this.timerText = (TextView) findViewById(R.id.tvTimer);
        this.restGifView = (GIFView) findViewById(R.id.viewGif);
        this.nextPoseText = (TextView) findViewById(R.id.tvNextPoses);
        this.frequencyText = (TextView)findViewById(R.id.num_freq);
        this.restProgressBar = (ProgressBar)findViewById(R.id.timerprogressBar);
        this.controlLayout = (RelativeLayout)findViewById(R.id.layoutControllBottom);

        this.workTimerText = (TextView)findViewById(R.id.tvTimer_work_start);
        this.exerciseGifView = (GIFView) findViewById(R.id.viewExerciseGif);
        this.poseNameText = (TextView)findViewById(R.id.tvNamePose);
        this.workProgressBar = (ProgressBar)findViewById(R.id.timerprogressBar_work_start);
        this.workLayout = (RelativeLayout)findViewById(R.id.timer_woking_layout);

        this.restTimeView = (ViewGroup) findViewById(R.id.rest_time_view);
        this.workingView = (ViewGroup) findViewById(R.id.working_view);
        this.scrollView = (ScrollView) findViewById(R.id.scrollView1);
        this.restInfoButton = (ImageView)findViewById(R.id.btInfo_restime);
        
        this.restDoneButton.setOnClickListener(this);
        this.workDoneButton.setOnClickListener(this);
        this.soundButton.setOnClickListener(this);
        this.infoButton.setOnClickListener(this);
        this.restSoundButton.setOnClickListener(this);
        this.restInfoButton.setOnClickListener(this);


    }

    /**
     * Stops both animations during teardown. Exceptions are logged so onDestroy keeps going.
     */
    private void releaseGifs() {
        try {

            if(this.exerciseGifView != null){
                this.exerciseGifView.stopGif();
                this.exerciseGifView.destroyDrawingCache();
            }

            if(this.restGifView != null){
                this.restGifView.stopGif();
                this.restGifView.destroyDrawingCache();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases the two whistle players. The tick player is released separately by stopTick.
     */
    private void releaseSounds() {

        try {

            // A player is stopped and released whether it is still playing or already finished.
            if (coinPlayer != null) {
                coinPlayer.stop();
                coinPlayer.release();
            }

            if (finishPlayer != null) {
                finishPlayer.stop();
                finishPlayer.release();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs one phase countdown that ticks every second. index picks the pose whose name is spoken.
     * scale is the second at which the exercise-phase cues start and is read only in that phase.
     * onFinish either ends the workout or starts the other phase, so each phase's timer sets off
     * the next one.
     */
    public void startCountdown(int durationMillis, final TextView text, final ProgressBar progressBar,
                               final int index, final int scale) {



        this.countDownTimer = new CountDownTimer(durationMillis, 1000) {



            public void onTick(long millisUntilFinished) {

                // Integer division truncates, so 9500 ms left shows as 9.
                int curr = (int)(millisUntilFinished/1000);
                String time = "";

                if (progressBar != null) {
                    // Progress is in whole seconds, matching the max that startRest and
                    // startExercise set in seconds.
                    progressBar.setProgress(curr);
                }

                // Pads to two digits, e.g. 7 becomes "07".
                if (curr < 10) {
                    time = "0" + curr;
                } else {
                    time = "" + curr;
                }

                if (text != null) {
                    text.setText(time);
                }

                if (AppUtils.exerciseVoiceEnabled) {
                    // In the rest phase index is the upcoming pose, because startExercise has
                    // already advanced poseIndex.
                    String poseName = AppUtils.exerciseDetails.get(poses.get(index).getExerciseId()).getTitle();

                    if (phase == 100000) {
                        // The rest cues depend on the rest length. With 30000 ms, "next pose" is
                        // spoken at 28 seconds left and the pose name at 27.
                        if (curr == (AppConstants.durationMillis/1000) - 2) {

                            speakText("next pose");

                        } else if (curr == (AppConstants.durationMillis/1000) - 3) {

                            speakText(poseName);

                        }

                    } else if (phase == 200000) {

                        // For a 30-second pose, scale is 29, so "do exercise" comes at 29 seconds
                        // left and the name at 28.
                        if (curr == scale) {

                            speakText("do exercise");

                        } else if (curr == scale - 1) {
                            speakText(poseName);
                        }
                    }

                }

                // Above three seconds, or whenever speech is not ready, the tick sound plays. The
                // previous tick player is released first so only one exists. In the last three
                // seconds with speech ready, the numbers are spoken instead, and only if countdown
                // voice is on.
                if ((curr > 3) || !isTtsReady) {
                    stopTick();
                    playTick();
                } else if (AppUtils.countdownVoiceEnabled) {

                    if (curr == 3) {
                        speakText("three");
                    }
                    if (curr == 2) {
                        speakText("two");
                    }
                    if (curr == 1) {
                        speakText("one");
                    }

                }


            }


            // Fires once the time runs out. The screen shows "00:00" before the next phase starts.
            public void onFinish() {

                if (text != null) {
                    text.setText("00:00");
                }

                // index is the pose just played. When it is the last one and an exercise phase has
                // just ended, the workout ends instead of starting another rest.
                if ((index >= (countAllPose - 1)) && (phase == 200000)) {
                    openCompletedScreen();

                    return;
                }


                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }

                if (phase == 200000) {
                    // Refreshes the "n/total" title before the rest. poseIndex already points at
                    // the next pose, so after pose 1 of 10 the title reads "2/10".
                    onPrepareOptionsMenu(optionsMenu);
                    startRest();
                } else {
                    startExercise();
                }


            }


        };

        // Starts the timer only after it is stored in the field, so the callbacks and other
        // methods can cancel it.
        if (this.countDownTimer != null) {
            this.countDownTimer.start();
        }
    }

    /**
     * Records the phase and shows only the panel for it: rest view for 100000, working view for
     * 200000. Any other value hides both.
     */
    public void setPhase(int newPhase) {
        this.phase = newPhase;

        if (this.restTimeView != null) {
            this.restTimeView.setVisibility(newPhase == 100000 ? View.VISIBLE : View.GONE);
        }
        if (this.workingView != null) {
            this.workingView.setVisibility(newPhase == 200000 ? View.VISIBLE : View.GONE);
        }
        scrollToTop();


    }

    /**
     * Sets up the pose at poseIndex: switches to the exercise panel, loads its GIF, title and
     * summary, plays the coin whistle, then either starts a countdown or waits for the done
     * button. Last it advances poseIndex. An index out of range ends the activity through
     * showLoadError.
     */
    public void startExercise() {
        int exerciseId = 0;
        setPhase(200000);


        try{
            exerciseId = poses.get(this.poseIndex).getExerciseId();
        }catch (Exception e){
            e.printStackTrace();
            showLoadError() ;
            finish();
            return;
        }


        try{
            if(this.exerciseGifView != null){
                this.exerciseGifView.stopGif();
                this.exerciseGifView.destroyDrawingCache();
                this.exerciseGifView.setGifResource("asset:total/" + AppUtils.exerciseDetails.get(exerciseId).getImageName());
            }
        }catch (Exception e){
            e.printStackTrace();
            showLoadError() ;
            finish();
        }

        try{
            getSupportActionBar().setTitle(AppUtils.exerciseDetails.get(exerciseId).getTitle());
            if(this.descriptionText != null){
                this.descriptionText.setText(AppUtils.exerciseDetails.get(exerciseId).getSummary());
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Cancelled before any new timer, so a rest timer cannot fire onFinish during the
        // exercise.
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }

        playCoin();
        // A unit containing "s" marks a timed pose, which gets a countdown. Any other unit shows
        // "name xN" and waits for the done button.
        String unit = AppUtils.exerciseDetails.get(exerciseId).getUnit();
        // For a timed pose the repetition count is the number of seconds.
        int timeCount = this.poses.get(this.poseIndex).getRepCount();
        // timed exercise: count down; otherwise show the repetition count
        if (unit != null && unit.contains("s")) {

            if (this.controlLayout != null) {
                this.controlLayout.setVisibility(View.GONE) ;
            }

            if (this.workLayout != null) {
                this.workLayout.setVisibility(View.VISIBLE) ;
            }

            if (this.poseNameText != null) {
                this.poseNameText.setVisibility(View.GONE) ;

            }

            if (workProgressBar != null) {
                workProgressBar.setMax(timeCount);
            }

            // One extra second keeps the first tick at the full count. For 30, the timer runs
            // 31000 ms and the first tick truncates to 30; without the extra second it would show
            // 29.
            int duration = (1000 * timeCount) + (1 * 1000);
            startCountdown(duration, workTimerText, workProgressBar, poseIndex, timeCount - 1);
        } else {
            if (this.controlLayout != null) {
                this.controlLayout.setVisibility(View.VISIBLE) ;
            }
            if (this.workLayout != null) {
                this.workLayout.setVisibility(View.GONE);
            }

            String name = AppUtils.exerciseDetails.get(exerciseId).getTitle();

            if (poseNameText != null) {
                this.poseNameText.setVisibility(View.VISIBLE) ;
                poseNameText.setText(name + " x" + poses.get(this.poseIndex).getRepCount());
            }

            if (AppUtils.exerciseVoiceEnabled) {

                speakText("do exercise     " + this.poses.get(this.poseIndex).getRepCount() + "     " + name);

            }

        }

        // Advanced only after every lookup above, so those lookups all use the pose being started.
        this.poseIndex += 1;



    }

    /**
     * Shows the rest panel with the upcoming pose's GIF and name, plays the finish whistle and
     * starts the rest countdown. The 9 passed as scale is not read, because scale is used only in
     * the exercise phase.
     */
    public void startRest() {
        int pos = 0 ;

        setPhase(100000);

        if (this.poses == null) {
            showLoadError();
            finish();
            return;
        }

        try{
            getSupportActionBar().setTitle(getResources().getString(R.string.take_a_rest));
            // poseIndex here is the next pose to play. A failed lookup ends the activity.
            pos = poses.get(this.poseIndex).getExerciseId();

            if(restGifView != null){
                this.restGifView.stopGif();
                this.restGifView.destroyDrawingCache();
                this.restGifView.setGifResource("asset:total/" + AppUtils.exerciseDetails.get(pos).getImageName());
            }

            if(nextPoseText != null){
                nextPoseText.setText(AppUtils.exerciseDetails.get(pos).getTitle());
            }


        }catch (Exception e){
            e.printStackTrace();
            showLoadError() ;
            finish();

        }

        if(frequencyText != null){
            this.frequencyText.setText("") ;
        }


        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }
        playFinish();
        if(this.restProgressBar != null){
            // The max is in seconds, so the per-second progress values fill the bar.
            this.restProgressBar.setMax(AppConstants.durationMillis / 1000);
        }

        startCountdown(AppConstants.durationMillis, this.timerText, this.restProgressBar, this.poseIndex, 9);
    }

    /**
     * With countdown voice off, nothing plays here and no numbers are spoken, so the countdown is
     * silent.
     */
    public void playTick() {
        if (AppUtils.countdownVoiceEnabled) {

            // A new player is created on every tick. stopTick releases the previous one first.
            this.tickPlayer = MediaPlayer.create(this, R.raw.tick);
            if (tickPlayer!= null) {
                tickPlayer.start();
            }
        }
    }

    /**
     * Only plays when the whistle setting is on. Any earlier coin player is stopped and released
     * before a new one is made.
     */
    public void playCoin() {

        if (AppUtils.whistleEnabled) {
            if (coinPlayer != null) {
                coinPlayer.stop();
                coinPlayer.release();
            }
            this.coinPlayer = MediaPlayer.create(this, R.raw.sound_coi);
            if (coinPlayer!= null) {
                coinPlayer.start();
            }
        }

    }

    /**
     * Same pattern as playCoin, with the sound played when a rest starts.
     */
    public void playFinish() {
        if (AppUtils.whistleEnabled) {
            if (finishPlayer != null) {
                finishPlayer.stop();
                finishPlayer.release();
            }
            this.finishPlayer = MediaPlayer.create(this, R.raw.finish);
            if (finishPlayer!= null) {
                finishPlayer.start();
            }
        }
    }


    /**
     * Does not call super, so Back opens the confirmation dialog instead of leaving at once.
     */
    public void onBackPressed() {
        confirmExit();

    }

    /**
     * Writes the preference and the matching shared AppUtils flag. The countdown reads those flags
     * on every tick, so a change applies from the next second. Unknown ids return without
     * applying. showVoiceSettings attaches this listener before calling setChecked, so opening the
     * dialog can save the current values again.
     */
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        switch (buttonView.getId()) {
            case R.id.switch_exercise_voice:
                if (isChecked) {
                    editor.putBoolean("tts_exercise_voice", true);
                    AppUtils.exerciseVoiceEnabled = true;
                    break;
                } else {
                    editor.putBoolean("tts_exercise_voice", false);
                    AppUtils.exerciseVoiceEnabled = false;
                    break;
                }
            case R.id.switch_tick_voice:
                if (isChecked) {
                    editor.putBoolean("tts_countdown_voice", true);
                    AppUtils.countdownVoiceEnabled = true;
                    break;
                } else {
                    editor.putBoolean("tts_countdown_voice", false);
                    AppUtils.countdownVoiceEnabled = false;
                    break;
                }
            case R.id.switch_whistle_voice:
                if (isChecked) {
                    editor.putBoolean("tts_whistle_voice", true);
                    AppUtils.whistleEnabled = true;
                    break;
                } else {
                    editor.putBoolean("tts_whistle_voice", false);
                    AppUtils.whistleEnabled = false;
                    break;
                }
            default:
                return;
        }
        editor.apply();
    }

    /**
     * Routes all six screen buttons by view id.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fabDoneRestime:

                // Skipping the rest works only in the rest phase. The timer is cancelled so its
                // onFinish does not start a second exercise.
                if (this.phase == 100000) {

                    if (this.countDownTimer != null) {
                        this.countDownTimer.cancel();
                    }

                    startExercise();

                }

                break;
            case R.id.fabDoneWorking:

                if (this.phase == 200000) {
                    // poseIndex was already advanced, so once it equals the pose count the last
                    // pose is the one on screen and the workout ends.
                    if(this.poseIndex >= this.countAllPose){
                        this.openCompletedScreen();
                    }else{
                        onPrepareOptionsMenu(this.optionsMenu);
                        startRest();
                    }
                }

                break;
            case R.id.btn_sound_restime:
            case R.id.btn_sound:
                showVoiceSettings();
                break;
            case R.id.btInfo_restime:
                try {
                    Intent intent = new Intent(this.context, LegsInstructionActivity.class);
                    // During rest poseIndex is the upcoming pose, so its instructions open.
                    intent.putExtra("instructions_position", this.poses.get(this.poseIndex).getExerciseId());
                    this.context.startActivity(intent);
                    overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btInfo:
                try {
                    Intent i = new Intent(this.context, LegsInstructionActivity.class);
                    // During an exercise the current pose is one behind poseIndex. An index error
                    // here is caught and only logged.
                    i.putExtra("instructions_position", this.poses.get(this.poseIndex - 1).getExerciseId());
                    this.context.startActivity(i);
                    overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Setup runs in this order: layout, toolbar, keep-screen-on, context, views, intent data,
     * banner, interstitial helper, and then the first rest. startRest needs both the views and the
     * poses to be ready.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.main_workout_activity);
        setupToolbar();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.context = this;
        bindViews();
        readIntentData();
        loadAd();
        if(this.adHelper == null){
            this.adHelper = new InterstitialAdManager(this);
        }
        startRest() ;

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_workout, menu);
        this.optionsMenu = menu;
        return true;
    }

    @Override
    protected void onDestroy() {

        if (this.speech != null) {
            this.speech.stop();
            this.speech.shutdown();
        }

        releaseGifs() ;

        super.onDestroy();
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }
        releaseSounds();

        stopTick();

        if (this.event != null) {
            this.event = null;
        }
        if(adView != null){
            adView.destroy();
        }
    }

    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {

            if (this.speech == null) {
                this.isTtsReady = false;
                return;
            }
            // US English at 0.8 rate, which is slower than the normal rate of 1.0.
            int result = this.speech.setLanguage(Locale.US);
            this.speech.setSpeechRate(0.8f);
            // Without language data or support, the countdown keeps using ticks.
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                this.isTtsReady = false;
                return;
            } else {
                this.isTtsReady = true;
                return;
            }
        }
        // Reached when initialization fails.
        this.isTtsReady = false;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow goes through the same exit confirmation as the Back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void onPause() {
        // Pauses the banner ad while the activity is not in the foreground.
        super.onPause();
        if(adView != null){
            adView.pause();
        }
    }

    /**
     * Sets the title to the one-based position of poseIndex over the total, e.g. poseIndex 2 of 10
     * gives "3/10".
     */
    public boolean onPrepareOptionsMenu(Menu menu) {
        setPoseTitle((this.poseIndex + 1) + "/" + this.countAllPose);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Clears the field after release, so a second call does nothing. It is also called from
     * onDestroy.
     */
    public void stopTick() {
        try {
            if (this.tickPlayer!= null) {
                this.tickPlayer.stop();
                this.tickPlayer.release();
                this.tickPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs on every phase change. pageScroll with FOCUS_UP moves the content up by one page.
     */
    public void scrollToTop() {

        if(this.scrollView != null){
            this.scrollView.pageScroll(View.FOCUS_UP);
        }

    }

    /**
     * Builds a new dialog each time it is opened. Its three switches start from the current
     * AppUtils flags and report changes to onCheckedChanged.
     */
    public void showVoiceSettings() {
        Dialog dialog = new Dialog(this.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_voice_setting);

        this.exerciseVoiceSwitch = (SwitchCompat) dialog.findViewById(R.id.switch_exercise_voice);
        this.tickSwitch = (SwitchCompat) dialog.findViewById(R.id.switch_tick_voice);
        this.whistleSwitch = (SwitchCompat) dialog.findViewById(R.id.switch_whistle_voice);

        this.exerciseVoiceSwitch.setOnCheckedChangeListener(this);
        this.tickSwitch.setOnCheckedChangeListener(this);
        this.whistleSwitch.setOnCheckedChangeListener(this);

        if (AppUtils.exerciseVoiceEnabled) {
            this.exerciseVoiceSwitch.setChecked(true);
        } else {
            this.exerciseVoiceSwitch.setChecked(false);
        }
        if (AppUtils.countdownVoiceEnabled) {
            this.tickSwitch.setChecked(true);
        } else {
            this.tickSwitch.setChecked(false);
        }
        if (AppUtils.whistleEnabled) {
            this.whistleSwitch.setChecked(true);
        } else {
            this.whistleSwitch.setChecked(false);
        }

        dialog.show();
    }

    /**
     * The banner's frame is made visible with a slide-in animation only after an ad has loaded.
     */
    public void loadAd() {

        this.adView = (AdView)findViewById(R.id.adView_mainActivity);
        adRequest =  new AdRequest.Builder().build();
        this.adView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                FrameLayout frameLayout = (FrameLayout)findViewById(R.id.frame_adview);
                frameLayout.setVisibility(View.VISIBLE);
                Animation animationSlideInUp  = AnimationUtils.makeInChildBottomAnimation(adView.getContext());
                frameLayout.startAnimation(animationSlideInUp);
            }

        });

        if(this.adView != null)
            this.adView.loadAd(adRequest);
    }

    /**
     * Asks before leaving the workout. Yes always finishes the activity and may show an
     * interstitial. No only closes the dialog.
     */
    public void confirmExit(){
        final String message = getResources().getString(R.string.finish_confirmation);

        final Dialog dialog = new Dialog(LegsWorkoutActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.exit_dialog);

        TextView txtDesc = (TextView)dialog.findViewById(R.id.tvDescription);
        txtDesc.setText(message);

        TextView yesButton = (TextView) dialog.findViewById(R.id.bt_yes);
        TextView noButton = (TextView) dialog.findViewById(R.id.bt_no);


        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                // For level 104, the interstitial shows every time if the helper exists.
                if(AppUtils.level == 104){
                    LegsWorkoutActivity.this.finish();
                    LegsWorkoutActivity.this.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
                    if(LegsWorkoutActivity.this.adHelper != null){
                        adHelper.showAd();
                    }
                }else{
                    // For other levels, day positions that are multiples of 3, including 0, leave
                    // with no ad. Position 4 shows one; 3 and 6 do not.
                    if(LegsWorkoutActivity.this.adHelper == null || LegsWorkoutActivity.this.dayPosition%3 == 0 || LegsWorkoutActivity.this.dayPosition == 0){
                        LegsWorkoutActivity.this.finish();
                        LegsWorkoutActivity.this.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
                    }else{
                        //show ad
                        LegsWorkoutActivity.this.finish();
                        LegsWorkoutActivity.this.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
                        adHelper.showAd();
                    }
                }
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(dialog != null){
                    dialog.cancel();
                    dialog.dismiss();
                }

            }
        });
        // Skips showing the dialog while the activity is finishing, since a dialog cannot attach
        // to a closing window.
        if(isFinishing() == false)
            dialog.show();
    }

}
