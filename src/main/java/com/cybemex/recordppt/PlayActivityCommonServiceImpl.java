/*
 * Starts PlayActivity from the given activity through the router's start-activity service, copying
 * the bundle's extras into the intent; a null bundle starts it without extras.
 */
package com.cybemex.recordppt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.norvenex.router.StartActivityServiceImpl;

public class PlayActivityCommonServiceImpl implements StartActivityServiceImpl {

    @Override
    public final void startActivity(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, PlayActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }
}
