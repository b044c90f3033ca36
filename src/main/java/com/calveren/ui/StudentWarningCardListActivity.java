package com.calveren.ui;

import androidx.appcompat.app.AppCompatActivity;

/** The warning (W) and appreciation (A) cards given, which this code only starts by name (its work is not in this code). */
public class StudentWarningCardListActivity extends AppCompatActivity {
}
