package com.calveren.ui;

import androidx.appcompat.app.AppCompatActivity;

/** A class's attendance, which this code only starts by name (its work is not in this code). */
public class AttendanceActivity extends AppCompatActivity {
}
