/*
 * Shows a prompt text passed in the launching intent, stored under this class's simple name, and
 * closes at once when that text is null or empty. The three buttons share one listener class and
 * are told apart only by the codes 0, 1 and 2 given to it.
 */
package com.quavonor;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import cybemex.project.common.activity.SafeActivity;

import unnamed.AppEvaluateClickListener;

public class AppEvaluateActivity extends SafeActivity {

    public static final int DEFAULT_STATE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_app_evaluate);
        final String text = getIntent().getStringExtra(AppEvaluateActivity.class.getSimpleName());
        if (TextUtils.isEmpty(text)) {
            finish();
            return;
        }
        TextView textView = findViewById(R.id.text);
        textView.setText(text);
        findViewById(R.id.next_time).setOnClickListener(new AppEvaluateClickListener(this, 0));
        findViewById(R.id.feedback).setOnClickListener(new AppEvaluateClickListener(this, 1));
        findViewById(R.id.go).setOnClickListener(new AppEvaluateClickListener(this, 2));
    }

    @Override
    public final void onActivityWindowInitFinish() {
    }
}
