package com.calveren.ui;

import androidx.appcompat.app.AppCompatActivity;

/** A subject's syllabus coverage, which this code only starts by name (its work is not in this code). */
public class SyllabusCoveredNextScreen extends AppCompatActivity {
}
