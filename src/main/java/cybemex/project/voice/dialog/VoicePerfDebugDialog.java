/*
 * Builds a debug AlertDialog entirely in code, as a scrolling vertical list of buttons above a
 * status text. Each effect button posts a VoicePerfDebugEvent carrying its action string on the
 * default EventBus, and subscribers decide what the action does. The snapshot button writes the
 * MemoryCache and BitmapFramesAnim statistics into the status text instead. A toggle flips
 * BitmapFramesAnim's force-decimate flag. Each call to show builds fresh views, and only the flag
 * held by BitmapFramesAnim outlives the dialog.
 */
package cybemex.project.voice.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.effect.frames.BitmapFramesAnim;
import cybemex.project.voice.cache.MemoryCache;
import cybemex.project.voice.event.VoicePerfDebugEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 语音房性能调试弹窗
 */
public class VoicePerfDebugDialog {

    private static final int DEBUG_TARGET_POSITION = 1;

    public static void show(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("语音房性能调试");

        // 滚动容器
        ScrollView scrollView = new ScrollView(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // These padding values are in pixels, since View.setPadding takes pixels.
        layout.setPadding(24, 24, 24, 24);

        // 状态提示
        final TextView status = new TextView(context);
        status.setText("点击「内存快照」查看当前内存占用");
        status.setTextColor(Color.parseColor("#33FF99"));
        status.setTextSize(12);
        status.setPadding(0, 16, 0, 8);
        status.setSingleLine(false);

        // 按钮列表
        List<Btn> btns = new ArrayList<>();
        btns.add(new Btn("加头像框", "decor_head"));
        btns.add(new Btn("加麦克风", "decor_mic"));
        btns.add(new Btn("加房主装饰", "decor_owner"));
        btns.add(new Btn("加礼物", "gift"));
        btns.add(new Btn("加进场特效", "enter"));
        btns.add(new Btn("加欢迎特效", "welcome"));
        btns.add(new Btn("加关系特效", "relation"));
        btns.add(new Btn("加情侣特效", "couple"));

        // 快照按钮（只看内存）
        btns.add(new Btn("内存快照", "snapshot"));

        // Each lambda captures its own b. Only "snapshot" is handled locally, and every other
        // action string is posted as an event.
        for (final Btn b : btns) {
            Button btn = new Button(context);
            btn.setText(b.label);
            btn.setGravity(Gravity.CENTER);
            btn.setOnClickListener(v -> {
                if ("snapshot".equals(b.action)) {
                    // The statistics are read again on every click and replace the status text in
                    // full.
                    String stats = MemoryCache.getInstance().dumpSizesForDebug()
                            + "\n\n[预解析账本]\n"
                            + BitmapFramesAnim.dumpPreloadStats();
                    status.setText(stats);
                } else {
                    EventBus.getDefault().post(new VoicePerfDebugEvent(b.action));
                }
            });
            layout.addView(btn, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        // 强制抽帧开关
        Button decimBtn = new Button(context);
        decimBtn.setGravity(Gravity.CENTER);
        // The initial label reads the current flag, so it reflects a state left on from an earlier
        // dialog.
        updateDecimateButton(decimBtn);
        decimBtn.setOnClickListener(v -> {
            BitmapFramesAnim.setForceDecimateAll(!BitmapFramesAnim.isForceDecimateAll());
            updateDecimateButton(decimBtn);
        });
        layout.addView(decimBtn, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // 状态区分隔线
        View divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#444444"));
        // The divider is one pixel high and spans the full width.
        layout.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        // The status text is added last, so it sits below every button and the divider.
        layout.addView(status, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        scrollView.addView(layout);

        builder.setView(scrollView);
        // 关闭按钮的文字和监听直接写入对话框参数
        builder.setPositiveButton("关闭", VoicePerfDebugDialog::dismissDialog);
        builder.create().show();
    }

    /** The decimate button's click: toggles the forced frame decimation and relabels the button. */
    public static void onToggleDecimateClick(Object owner, View v) {
        // v must be a Button, because it is cast so that it can be relabelled after the flag
        // flips.
        BitmapFramesAnim.setForceDecimateAll(!BitmapFramesAnim.isForceDecimateAll());
        updateDecimateButton((Button) v);
    }

    /**
     * The label comes from the flag at call time, so this must run after any change to the flag.
     */
    private static void updateDecimateButton(Button btn) {
        boolean on = BitmapFramesAnim.isForceDecimateAll();
        btn.setText(on ? "强制抽帧：开" : "强制抽帧：关");
    }

    /**
     * Its signature matches DialogInterface.OnClickListener, so it serves as the method reference
     * for the close button.
     */
    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * label is the button text. action is both the event payload and the key compared with
     * "snapshot".
     */
    public static class Btn {
        final String label;
        final String action;

        public Btn(String label, String action) {
            this.label = label;
            this.action = action;
        }
    }
}
