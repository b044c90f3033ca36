package com.calveren.ui;

import androidx.appcompat.app.AppCompatActivity;

/** The appointment list, which this code only starts by name (its work is not in this code). */
public class AppointmentListActivity extends AppCompatActivity {
}
