package com.calveren.ui;

import androidx.appcompat.app.AppCompatActivity;

/** A teacher's academic report, which this code only starts by name (its work is not in this code). */
public class TeacherAcademicReportActivity extends AppCompatActivity {
}
