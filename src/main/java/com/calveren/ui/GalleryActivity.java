package com.calveren.ui;

import androidx.appcompat.app.AppCompatActivity;

/** A teacher's or student's gallery, which this code only starts by name (its work is not in this code). */
public class GalleryActivity extends AppCompatActivity {
}
