package com.calveren.ui;

import androidx.appcompat.app.AppCompatActivity;

/** The notice dashboard, which this code only starts by name (its work is not in this code). */
public class NoticeDashboardTabActivity extends AppCompatActivity {
}
