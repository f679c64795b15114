package com.galsaza.jokefriends.live.rtc.base;

import android.support.v7.app.AppCompatActivity;

/**
 * 连麦界面的基类。
 */
public abstract class BaseActivity extends AppCompatActivity {
}
