package com.calveren.ui;

import androidx.appcompat.app.AppCompatActivity;

/** Started by the trip screen while a trip runs; its own work is not in this code. */
public class RaiseAlarmActivity extends AppCompatActivity {
}
