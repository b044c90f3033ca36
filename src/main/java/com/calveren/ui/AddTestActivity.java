package com.calveren.ui;

import androidx.appcompat.app.AppCompatActivity;

/** Adding a test, which this code only starts by name (its work is not in this code). */
public class AddTestActivity extends AppCompatActivity {
}
