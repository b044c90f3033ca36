package com.calveren.ui;

import androidx.appcompat.app.AppCompatActivity;

/** The homework submission screen, which this code only starts by name (its work is not in this code). */
public class SubmitHomeworkActivity extends AppCompatActivity {
}
