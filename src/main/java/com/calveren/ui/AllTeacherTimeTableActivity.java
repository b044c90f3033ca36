/*
 * Keeps one static class id, shared process-wide rather than per screen instance.
 */
package com.calveren.ui;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The class timetable screen, which this code only names (its work is not in this code); the
 * timetable fragment keeps the class it shows here.
 */
public class AllTeacherTimeTableActivity extends AppCompatActivity {
    /**
     * Defaults to 0 until something sets it.
     */
    public static int classId;
}
