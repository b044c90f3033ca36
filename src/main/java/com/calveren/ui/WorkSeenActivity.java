package com.calveren.ui;

import androidx.appcompat.app.AppCompatActivity;

/** The list of who has seen a work, which this code only starts by name (its work is not in this code). */
public class WorkSeenActivity extends AppCompatActivity {
}
