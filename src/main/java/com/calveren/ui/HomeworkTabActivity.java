package com.calveren.ui;

import androidx.appcompat.app.AppCompatActivity;

/** A class's homework, which this code only starts by name (its work is not in this code). */
public class HomeworkTabActivity extends AppCompatActivity {
}
