package com.calveren.ui;

import androidx.appcompat.app.AppCompatActivity;

/** The full view of one picture (AppUtils.EXTRA_IMAGE_URL); only started by name here. */
public class ImageFullViewActivity extends AppCompatActivity {
}
