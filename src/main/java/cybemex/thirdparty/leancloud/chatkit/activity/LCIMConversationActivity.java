package cybemex.thirdparty.leancloud.chatkit.activity;

import android.os.Bundle;

import com.tbruyelle.rxpermissions.RxPermissions;

import cn.leancloud.chatkit.utils.RxPermissionHelper;

import cybemex.project.common.activity.SafeActivity;
import cybemex.thirdparty.leancloud.chatkit.utils.LCIMIntentDataHelper;

/**
 * The chat screen: hosts LCIMConversationFragment, which reads the ChatConfig from this
 * activity's intent (LCIMIntentDataHelper.setChatConfig). Without a config it closes at once.
 */
public class LCIMConversationActivity extends SafeActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (LCIMIntentDataHelper.getChatConfig(getIntent()) == null) {
            finish();
            return;
        }
        // The fragment and the input bar ask the shared helper for it before picking or shooting
        // a picture or recording.
        RxPermissionHelper.IMPL().setPermissions(new RxPermissions(this));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new LCIMConversationFragment())
                    .commit();
        }
    }
}
