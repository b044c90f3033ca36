package com.calveren.ui;

import androidx.appcompat.app.AppCompatActivity;

/** A student's profile, which this code only starts by name (its work is not in this code). */
public class ProfileActivityNew extends AppCompatActivity {
}
