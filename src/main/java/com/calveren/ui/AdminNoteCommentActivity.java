package com.calveren.ui;

import androidx.appcompat.app.AppCompatActivity;

/** The admin note's comment thread, which this code only starts by name (its work is not in this code). */
public class AdminNoteCommentActivity extends AppCompatActivity {
}
