package com.calveren.ui;

import androidx.appcompat.app.AppCompatActivity;

/** The notice and work viewer opened from messages, which this code only starts by name (its work is not in this code). */
public class NotificationViewActivity extends AppCompatActivity {
}
