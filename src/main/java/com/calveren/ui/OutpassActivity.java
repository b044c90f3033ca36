package com.calveren.ui;

import androidx.appcompat.app.AppCompatActivity;

/** A student's out-passes; only started by name here. */
public class OutpassActivity extends AppCompatActivity {
}
