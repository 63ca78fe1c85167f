package me.imid.swipebacklayout.lib.app;

import android.support.v7.app.AppCompatActivity;

/**
 * Stand-in for the swipe-back library's activity: a plain AppCompatActivity, without the swipe.
 */
public class SwipeBackActivity extends AppCompatActivity {
}
