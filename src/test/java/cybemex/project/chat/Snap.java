package cybemex.project.chat;

import static org.robolectric.Shadows.shadowOf;
import android.os.Looper;
import com.R;

public class Snap {
    public static void snap(android.app.Activity a, String name) throws Exception {
        android.view.View list = a.findViewById(R.id.conversation_message_list);
        android.view.View body = list == null ? null : (android.view.View) list.getParent();
        if (body != null) { body.getLayoutParams().width = -1; body.getLayoutParams().height = -1; body.requestLayout(); }
        android.view.View bar = a.findViewById(R.id.conversation_input_bar);
        if (bar != null) { bar.getLayoutParams().height = 200; bar.getLayoutParams().width = -1; }
        for (int i = 0; i < 10; i++) { Thread.sleep(20); org.robolectric.shadows.ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS); }
        android.view.View root = a.getWindow().getDecorView();
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(b));
        try (java.io.FileOutputStream out = new java.io.FileOutputStream("/tmp/chatpic-" + name + ".png")) { b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out); }
    }

}
