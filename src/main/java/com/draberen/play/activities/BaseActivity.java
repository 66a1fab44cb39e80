package com.draberen.play.activities;

import androidx.appcompat.app.AppCompatActivity;

/** LiveActivity's superclass: an AppCompatActivity. */
public abstract class BaseActivity extends AppCompatActivity {
}
