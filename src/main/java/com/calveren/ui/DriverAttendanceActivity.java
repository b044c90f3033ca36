package com.calveren.ui;

import androidx.appcompat.app.AppCompatActivity;

/** Started by the trip screen, with the trip's id, while a trip runs; its own work is not in this code. */
public class DriverAttendanceActivity extends AppCompatActivity {
}
