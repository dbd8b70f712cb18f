/*
 * Shows a system notice in the conversation. When the message carries a privacy hint longer than
 * four characters, its last four characters become a link that opens the privacy settings dialog;
 * otherwise the message text is shown as plain text. The view comes from showSystemLayout and
 * systemText, and the content-view and lifecycle hooks here are empty.
 */
package cybemex.project.chat.viewholder;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;

import cybemex.project.chat.bean.ConversationMsgWrapper;
import cybemex.project.chat.dialog.ConversationPrivacySettingDialog;

public class ConversationSystemMsgViewHolder extends BaseConversationViewHolder {
    public ConversationSystemMsgViewHolder(Context context, ViewGroup root, int viewType) {
        super(context, root, viewType);
    }

    @Override
    public final void bindContent(ConversationMsgWrapper msg) {
        showSystemLayout();
        String privacyHint = msg.msg.getPrivacyHint();
        // Hints of four characters or fewer use the plain-text branch. For a 20-character hint,
        // the clickable range runs from index 16 up to, but not including, 20.
        if (!TextUtils.isEmpty(privacyHint) && privacyHint.length() > 4) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(privacyHint);
            // The last four characters open the privacy settings
            builder.setSpan(new ClickableSpan() {
                @Override
                public final void onClick(View widget) {
                    new ConversationPrivacySettingDialog(context).show();
                }
            }, privacyHint.length() - 4, privacyHint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            systemText.setText(builder);
            // LinkMovementMethod is what lets the ClickableSpan receive taps.
            systemText.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            systemText.setText(msg.getText());
        }
    }

    @Override
    public final void releaseContent() {

    }

    @Override
    public final void onContentAttached() {

    }

    @Override
    public final void onContentDetached() {

    }

    @Override
    public final void createContentView(ViewGroup root) {

    }

}
