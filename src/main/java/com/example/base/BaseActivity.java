package com.example.base;

/**
 * The rental module's screens use the app's common screen base.
 */
public class BaseActivity extends com.ZalteZa.activity.BaseActivity {
}
