package com.lib.common.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The plain activity base, for pages without a layout of their own (trampolines).
 */
public class BaseSimpleActivity extends AppCompatActivity {
}
