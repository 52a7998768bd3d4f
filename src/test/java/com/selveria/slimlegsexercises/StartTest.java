package com.selveria.slimlegsexercises;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;


import com.selveria.slimlegsexercises.activities.MainActivity;
import com.selveria.slimlegsexercises.util.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startOpensWorkoutsWithSavedRestTime() {
        AppConstants.durationMillis = 21000;
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putInt("restime_duration", 31000).commit();
        MainActivity main = App.start();
        assertEquals("Workouts", App.title(main));
        List<String> texts = App.texts(main.findViewById(R.id.container));
        assertTrue(texts.toString(), texts.containsAll(List.of("Beginner", "Intermediate", "Advanced",
                "7 Minute Strong Legs", "30 Day Diet Plan")));
        assertEquals(31000, AppConstants.durationMillis);
    }
}
