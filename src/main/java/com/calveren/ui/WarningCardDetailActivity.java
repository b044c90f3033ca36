package com.calveren.ui;

import androidx.appcompat.app.AppCompatActivity;

/** The warning or appreciation card's detail, which this code only starts by name (its work is not in this code). */
public class WarningCardDetailActivity extends AppCompatActivity {
}
