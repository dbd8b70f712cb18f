/*
 * Popup for the werewolf room's top bar that shows the room's like and popularity values, an
 * audio-connection icon, and a rank button. The constructor inflates the layout, fills the values
 * from the room context, and posts a deferred runnable that receives this popup and the context.
 * processListener updates the icon on audio socket connect and disconnect, and processObserver
 * overwrites the two values as updates arrive. Both are field initializers, so they already exist
 * when the constructor posts. dismiss() posts a second runnable after closing, and tapping the
 * rank icon closes the popup and opens the room ranking web page.
 */
package cybemex.werewolf;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garteria.view.ScreenUtils;
import com.norvenex.transport.Constant;
import com.calmelix.R;

import cybemex.project.common.web.WebViewActivity;

import unnamed.DeferredCallbackRunnable;
import unnamed.IndexedTaskRunnable;

public class WereWolfTopFolderPopWindow extends PopupWindow implements View.OnClickListener {


    public final WereWolfRoomContext roomContext;
    public final TextView likeText;
    public final TextView popularText;
    public final ImageView wifiIcon;

    public WereWolfTopFolderPopWindow(WereWolfRoomContext context) {
        super(context.getAndroidContext());
        this.roomContext = context;
        View view = View.inflate(roomContext.getAndroidContext(), R.layout.layout_werewolf_top_folder, null);
        setContentView(view);
        // The width is fixed at 140dp and the height wraps the content, so the inflated layout
        // decides the popup's height.
        setWidth(ScreenUtils.dp2px(140f));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // A fully transparent background, so only the inflated layout is visible.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        wifiIcon = (ImageView) view.findViewById(R.id.id_werewolf_wifi);
        ImageView rankIcon = (ImageView) view.findViewById(R.id.id_werewolf_rank);
        rankIcon.setOnClickListener(this);
        popularText = (TextView) view.findViewById(R.id.id_werewolf_popular_value);
        likeText = (TextView) view.findViewById(R.id.id_werewolf_like_value);
        updateWifiIcon();
        likeText.setText(Long.toString(roomContext.getRoomLike()));
        popularText.setText(Long.toString(roomContext.getRoomPopular()));
        roomContext.post(new DeferredCallbackRunnable(25, this, roomContext));
    }

    /**
     * AI rooms always show the connected icon, whatever the audio state; other rooms show
     * disconnected only while isAudioDisconnect() is true. Any exception from the room context is
     * printed and swallowed, so a failed lookup leaves the icon unchanged instead of crashing the
     * socket callbacks.
     */
    public final void updateWifiIcon() {
        try {
            if (roomContext.getRoomConfig().ai) {
                wifiIcon.setImageResource(R.mipmap.ico_werewolf_wifi_connect);
                return;
            }
            if (roomContext.isAudioDisconnect()) {
                wifiIcon.setImageResource(R.mipmap.ico_werewolf_wifi_disconnect);
            } else {
                wifiIcon.setImageResource(R.mipmap.ico_werewolf_wifi_connect);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final WereWolfGameProcess processListener = new WereWolfGameProcess() {
        @Override
        public boolean handleAudioSocketConnect() {
            updateWifiIcon();
            return false;
        }

        @Override
        public boolean handleAudioSocketDisConnect() {
            updateWifiIcon();
            return false;
        }
    };

    @Override
    public void dismiss() {
        super.dismiss();
        roomContext.post(new IndexedTaskRunnable(this, 29));
    }

    /**
     * The popularity text follows onTimeUpdate and the like text follows onCountDownUpdate,
     * replacing the values set in the constructor.
     */
    public final WereWolfGameProcessObserver processObserver = new WereWolfGameProcessObserverAdapter() {
        @Override
        public void onTimeUpdate(long time) {
            popularText.setText(Long.toString(time));
        }

        @Override
        public void onCountDownUpdate(long time) {
            likeText.setText(Long.toString(time));
        }
    };


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.id_werewolf_rank) {
            // The popup is closed before the page opens, which also runs the posted task in
            // dismiss(). The URL appends the room id to the base request URL; for room id 42 the
            // path ends in "/rank_room_wolf?room_id=42".
            dismiss();
            WebViewActivity.startWithToken(roomContext.getAndroidContext(),
                    Constant.getRequestUrl() + "/rank_room_wolf?room_id=" + roomContext.getRoomId());
        }
    }

    public static final int DEFAULT_INT;

    static {
        DEFAULT_INT = 0;
    }
}
