// Stand-in for the Sobot customer-service SDK (a support-chat service, not served here and not
// rebuilt): the resend dialog, of which the code uses only the item-click callback.
package com.sobot.chat.widget;

public class ReSendDialog {
    public interface OnItemClick {
        void OnClick(int type);
    }
}
