package com.calveren.ui;

import androidx.appcompat.app.AppCompatActivity;

/** The image viewer, which this code only starts by name (its work is not in this code). */
public class ImageSlideActivtiy extends AppCompatActivity {
}
