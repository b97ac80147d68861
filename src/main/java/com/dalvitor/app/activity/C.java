package com.dalvitor.app.activity;

public class C {
    /** Whether the lists show the ad banner. */
    public static boolean isStartAD = true;
}
