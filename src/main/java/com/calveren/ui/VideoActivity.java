package com.calveren.ui;

import androidx.appcompat.app.AppCompatActivity;

/** The video player, which this code only starts by name (its work is not in this code). */
public class VideoActivity extends AppCompatActivity {
}
