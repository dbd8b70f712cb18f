/*
 * Hosts the share screen and relays activity results to the share SDK. onCreate sets the layout
 * and creates a ShareProvider for this activity. It then builds an adapter with an empty item list
 * and a click router. onActivityResult hands every result to the provider. This relies on onCreate
 * having assigned provider first.
 */
package com.quavonor.share;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

import cybemex.project.common.activity.SafeActivity;

import unnamed.MultiCallbackRouter;

public class ShareActivity extends SafeActivity {
    public ShareProvider provider;
    public static final int DEFAULT_CODE = 0;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passed on after the superclass call, so the SDK sees the result too.
        provider.logOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.cylevio.lib_share.R.layout.layout_share);
        provider = new ShareProvider(this);
        ArrayList<ShareItemBean> list = new ArrayList<>();
        ShareAdapter adapter = new ShareAdapter();
        adapter.setItems(list);
        adapter.setOnItemClick(new MultiCallbackRouter(19));
    }
}
