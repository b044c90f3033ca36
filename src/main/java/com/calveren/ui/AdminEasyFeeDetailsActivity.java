package com.calveren.ui;

import androidx.appcompat.app.AppCompatActivity;

/** A student's fee details under the easy-fee scheme, which this code only starts by name (its work is not in this code). */
public class AdminEasyFeeDetailsActivity extends AppCompatActivity {
}
