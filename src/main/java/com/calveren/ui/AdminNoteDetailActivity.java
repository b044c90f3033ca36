package com.calveren.ui;

import androidx.appcompat.app.AppCompatActivity;

/** A parent's note and its comments; only started by name here. */
public class AdminNoteDetailActivity extends AppCompatActivity {
}
