package com.quavonor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * What a tapped room or game notification opens (NotificationCenter): it brings the running app
 * back as it was left, or starts MainActivity when no task of the app is running, and closes
 * itself at once.
 */
public class FakeLauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Started on top of a running task, closing is enough to show what was on top of it.
        if (isTaskRoot()) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        finish();
    }
}
