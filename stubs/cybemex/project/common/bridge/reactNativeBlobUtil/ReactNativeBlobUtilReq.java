// Stand-in for react-native-blob-util's request (not served here): the receiver of its download
// manager's broadcasts. No download is started in this build, so a broadcast finds no request and
// is ignored.
package cybemex.project.common.bridge.reactNativeBlobUtil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ReactNativeBlobUtilReq extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
