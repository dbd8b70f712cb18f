/*
 * Full-screen popup that shows a socket state message from an inflated layout. It takes neither
 * focus nor touches, so input reaches whatever lies beneath.
 */
package cybemex.project.common.hint;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.R;

public class ServerStatePopWindow extends PopupWindow {

    /**
     * Exposed so callers can set the displayed state message directly.
     */
    public final TextView stateText;

    public ServerStatePopWindow(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_socket_state_pop, null);
        stateText = (TextView) view.findViewById(R.id.pop_socket_state_text);
        setContentView(view);
        setFocusable(false);
        setTouchable(false);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(false);
        // An empty BitmapDrawable gives the popup a non-null background with no visible image.
        this.setBackgroundDrawable(new BitmapDrawable(context.getResources()));
    }
}
