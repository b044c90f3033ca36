package com.calveren.ui;

import androidx.appcompat.app.AppCompatActivity;

/** The reply / edit-comment screen, which this code only starts by name (its work is not in this code). */
public class ReplyCommentActivity extends AppCompatActivity {
}
