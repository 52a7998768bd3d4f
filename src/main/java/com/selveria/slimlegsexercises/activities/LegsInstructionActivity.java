/*
 * Shows one instruction page at a time: the entry's title in the toolbar, its animation from the
 * "asset:total/" folder, its summary, and its number out of the total. onCreate sets the start
 * index and page count and hides whichever arrow can't move. onClick then moves the index by one
 * and redraws the same four views, keeping the previous arrow hidden on the first page and the
 * next arrow hidden on the last. A banner loads when ads are on. An interstitial manager, created
 * when the starting index is a multiple of three, is shown when going back.
 */
package com.selveria.slimlegsexercises.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.selveria.slimlegsexercises.R;
import com.selveria.slimlegsexercises.util.AppUtils;
import com.selveria.slimlegsexercises.util.InterstitialAdManager;
import com.selveria.slimlegsexercises.view.GIFView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Pages through the exercise instructions in AppUtils.exerciseDetails, starting at the index from
 * "instructions_position".
 */
public class LegsInstructionActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * tvGym shows the one-based page number and tvTotalGym shows the page count.
     */
    private TextView tvDiscription, tvGym, tvTotalGym;
    private GIFView gifView;
    private LinearLayout btNextPage, btPreviousPage;
    /**
     * 60 is kept only if reading the exerciseDetails size fails.
     */
    private int pageCount = 60, tempGymPosition = 0;
    private AdView adView;
    private InterstitialAdManager adHelper = null;

    /**
     * The ad container becomes visible and slides in only after an ad loads.
     */
    public void loadAd() {
        adView = (AdView) findViewById(R.id.adView_mainActivity);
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
            adView.loadAd(new AdRequest.Builder().build());
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_slide_in_right,
                R.anim.anim_slide_out_right);
        // Shows the interstitial only when onCreate created the manager for this starting page.
        if (adHelper != null) {
            adHelper.showAd();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btNextPage:
                // Moves forward only while a later page exists. For example, with 10 pages at
                // index 8, the test 9 == 9 hides the next arrow and the index moves to 9, the last
                // page.
                if (tempGymPosition + 1 < pageCount) {
                    if (btPreviousPage != null) {
                        btPreviousPage.setVisibility(View.VISIBLE);
                    }
                    if (tempGymPosition + 1 == pageCount - 1) {
                        if (btNextPage != null) {
                            btNextPage.setVisibility(View.INVISIBLE);
                        }
                    }
                    tempGymPosition += 1;
                    try {
                        getSupportActionBar().setTitle(AppUtils.exerciseDetails.get(tempGymPosition).getTitle());
                        gifView.setGifResource("asset:total/" + AppUtils.exerciseDetails.get(tempGymPosition).getImageName());
                        tvGym.setText("" + (tempGymPosition + 1));
                        tvDiscription.setText(AppUtils.exerciseDetails.get(tempGymPosition).getSummary());
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.btPreviousPage:
                // Moves back only from index 1 or above; stepping from 1 to 0 hides the previous
                // arrow.
                if (tempGymPosition - 1 >= 0) {
                    if (btNextPage != null) {
                        btNextPage.setVisibility(View.VISIBLE);
                    }
                    if (tempGymPosition - 1 == 0) {
                        btPreviousPage.setVisibility(View.INVISIBLE);
                    } else {
                        btPreviousPage.setVisibility(View.VISIBLE);
                    }
                    tempGymPosition -= 1;
                    try {
                        getSupportActionBar().setTitle(AppUtils.exerciseDetails.get(tempGymPosition).getTitle());
                        gifView.setGifResource("asset:total/" + AppUtils.exerciseDetails.get(tempGymPosition).getImageName());
                        tvGym.setText("" + (tempGymPosition + 1));
                        tvDiscription.setText(AppUtils.exerciseDetails.get(tempGymPosition).getSummary());
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.legs_instruction_detail);
        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        gifView = findViewById(R.id.viewGif);
        tvDiscription = findViewById(R.id.tvDiscription);
        tvGym = findViewById(R.id.tvCurrentGym);
        tvTotalGym = findViewById(R.id.tvTotalGym);
        btPreviousPage = findViewById(R.id.btPreviousPage);
        btNextPage = findViewById(R.id.btNextPage);
        btPreviousPage.setOnClickListener(this);
        btNextPage.setOnClickListener(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            tempGymPosition = bundle.getInt("instructions_position", 0);
        }
        try {
            // If exerciseDetails can't be read, pageCount keeps its starting value.
            pageCount = AppUtils.exerciseDetails.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (tvTotalGym != null) {
            tvTotalGym.setText("" + pageCount);
        }
        // With a single entry both of these tests hold, so both arrows start hidden.
        if (tempGymPosition == 0) {
            btPreviousPage.setVisibility(View.INVISIBLE);
        }
        if (tempGymPosition == pageCount - 1) {
            if (btNextPage != null) {
                btNextPage.setVisibility(View.INVISIBLE);
            }
        }
        // An index outside exerciseDetails throws here, since this part has no try.
        getSupportActionBar().setTitle(AppUtils.exerciseDetails.get(tempGymPosition).getTitle());
        gifView.setGifResource("asset:total/" + AppUtils.exerciseDetails.get(tempGymPosition).getImageName());
        tvGym.setText("" + (tempGymPosition + 1));
        tvDiscription.setText(AppUtils.exerciseDetails.get(tempGymPosition).getSummary());
        if (AppUtils.adsEnabled)
            loadAd();
        // Starting indices 0, 3, 6 and so on get an interstitial manager, whose ad onBackPressed
        // shows.
        if (tempGymPosition % 3 == 0 && adHelper == null) {
            adHelper = new InterstitialAdManager(this);
        }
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
        // onPause and onResume forward the lifecycle to the banner.
        if (adView != null) {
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
