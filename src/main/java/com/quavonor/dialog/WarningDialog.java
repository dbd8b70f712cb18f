/*
 * Shows a blocking two-button warning: "继续玩" runs the confirm listener and "离开" runs the cancel
 * listener, each then setting hasConfirmed. Back presses and outside touches are disabled. When
 * onFinish runs without either button having been pressed, the cancel listener is called with a
 * null view and a LeaveMessageEvent is emitted, so an unanswered warning counts as leaving.
 */
package com.quavonor.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.sytarex.widget.ScreenUtils;

import com.quavonor.R;
import com.quavonor.event.ViewEvent;
import com.quavonor.utils.MessageUtils;
import com.support.tools.RxBus;

public class WarningDialog extends BaseGameSelectDialog {

    /**
     * Kept so onFinish can invoke it; it must accept a null view.
     */
    private View.OnClickListener cancelListener = null;
    /**
     * Set after the chosen listener runs; guards against firing the leave path a second time in
     * onFinish.
     */
    private boolean hasConfirmed = false;

    public WarningDialog(Context context, final View.OnClickListener confirm, final View.OnClickListener cancel) {
        super(context);
        setTitle(MessageUtils.getString(R.string.dialog_hint));
        View view = LayoutInflater.from(context).inflate(R.layout.layout_msg_dialog, null);
        TextView textView = (TextView) view.findViewById(R.id.msg);
        addContentView(view);

        cancelListener = cancel;

        textView.setText(MessageUtils.getString(R.string.active_warning_string));
        setButtonType(2);
        setCancelString("离开");
        setConfirmString("继续玩");
        setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel.onClick(v);
                hasConfirmed = true;
            }
        });
        setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm.onClick(v);
                hasConfirmed = true;
            }
        });
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Fixed 345dp width regardless of screen size.
        params.width = ScreenUtils.dip2px(345f);
        getWindow().setAttributes(params);
    }

    @Override
    public void onFinish() {
        if (!hasConfirmed) {
            if (cancelListener != null)
                cancelListener.onClick(null);
            RxBus.emit(new ViewEvent.LeaveMessageEvent());
        }
        super.onFinish();
    }
}
