package com.calveren.ui;

import androidx.appcompat.app.AppCompatActivity;

/** The admin's warning cards awaiting approval; only started by name here. */
public class AdminWaningCardActivity extends AppCompatActivity {
}
