/*
 * Mutable global values; workoutDays and dietDays set how many day flags AppUtils tracks.
 */
package com.selveria.slimlegsexercises.util;

public class AppConstants {
    public static int durationMillis = 21000;
    public static int workoutDays = 14;
    public static int dietDays = 30;
}
