package com.calveren.ui;

import androidx.appcompat.app.AppCompatActivity;

/** Leave applications, which this code only starts by name (its work is not in this code). */
public class LeaveApplicationsActivity extends AppCompatActivity {
}
