/*
 * Provider contract whose one method takes an Activity and a Bundle.
 */
package com.norvenex.router;

import android.app.Activity;
import android.os.Bundle;

public interface StartActivityServiceImpl extends IProvider {
    void startActivity(Activity activity, Bundle bundle);
}
