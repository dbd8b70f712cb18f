/*
 * Shows live voice-engine room quality as red text filling the dialog, rewriting weight, loss and
 * delay on each quality event. It subscribes to the default EventBus while being built and
 * unsubscribes in release().
 */
package cybemex.project.voice.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cybemex.project.common.dialog.SafeDialog;
import cybemex.project.common.engine.gme.GMEEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VoiceDebugDialog extends SafeDialog {

    private TextView textView;

    public VoiceDebugDialog(@NonNull Context context) {
        super(context);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        init();
    }

    private void init() {
        textView = new TextView(getContext());
        textView.setTextColor(Color.RED);
        textView.setTextSize(18);
        textView.setPadding(64, 64, 64, 64);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(textView);
        EventBus.getDefault().register(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGmeRoomQualityEvent(GMEEvent.GmeRoomQuality event) {
        StringBuilder sb = new StringBuilder();
        sb.append("weight: ").append(event.weight)
                .append("\nloss: ").append(event.loss)
                .append("\ndelay: ").append(event.delay)
                .append("\n");
        textView.setText(sb.toString());
    }

    @Override
    public void release() {
        EventBus.getDefault().unregister(this);
    }
}
