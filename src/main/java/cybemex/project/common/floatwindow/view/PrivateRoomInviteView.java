/*
 * Shows a private-room invitation as a floating card; setUp fills in the inviter's avatar,
 * shortened name, room id and password. Accept, refuse and close clicks go through onClick to one
 * observer, and accept hands back the room id, password and type stored by setUp. The showing flag
 * is only kept here for the caller to set and read, and destroy drops the observer so later clicks
 * go nowhere.
 */
package cybemex.project.common.floatwindow.view;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garteria.picture.ImageLoader;
import cybemex.project.common.utils.Utils;
import com.AppResources;
import com.mirezo.action.Destroyable;

import de.hdodenhof.circleimageview.CircleImageView;

import cybemex.project.common.utils.MessageUtils;

public class PrivateRoomInviteView extends FrameLayout implements View.OnClickListener, Destroyable {

    private View mClose;
    private Button mCancel;
    private Button mAccept;
    private CircleImageView mCircleImageView;
    private TextView mTextView;
    /**
     * Sole receiver of the card's clicks; while it is null, before setObserver or after destroy,
     * onClick does nothing.
     */
    private PrivateRoomInviteViewObserver mObserver;
    private String roomId;
    private String roomPassword;
    private String roomType;
    /**
     * The view never changes this itself; whoever adds or removes the card must keep it current
     * through setShowing.
     */
    private boolean isShowing = false;

    /**
     * The other two constructors chain here, so init runs once per instance.
     */
    public PrivateRoomInviteView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public PrivateRoomInviteView(@NonNull Context context) {
        this(context, null);
    }

    public PrivateRoomInviteView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setObserver(PrivateRoomInviteViewObserver observer) {
        this.mObserver = observer;
    }

    /**
     * Inflates the card with no parent, adds it as the child, and registers this view as the click
     * listener for accept, refuse and close.
     */
    public void init() {
        View view = View.inflate(getContext(), AppResources.LayoutRes.layout_private_room_sytarex_float, null);
        addView(view);
        mTextView = (TextView) view.findViewById(AppResources.IdRes.text);
        mAccept = (Button) view.findViewById(AppResources.IdRes.id_accept);
        mAccept.setOnClickListener(this);
        mCancel = (Button) view.findViewById(AppResources.IdRes.id_refuse);
        mCancel.setOnClickListener(this);
        mCircleImageView = (CircleImageView) view.findViewById(AppResources.IdRes.user_head);
        mClose = view.findViewById(AppResources.IdRes.close);
        mClose.setOnClickListener(this);
    }

    /**
     * Call before the card is shown, since the room values kept here are what onAccept passes on;
     * the name goes through Utils.filterUserName with 4 before being formatted into the text with
     * the room id and password.
     */
    public void setUp(String avatar, String name, String roomId, String roomPassword, String roomType) {
        this.roomId = roomId;
        this.roomPassword = roomPassword;
        this.roomType = roomType;
        ImageLoader.loadWithPlaceholder(getContext(), avatar, mCircleImageView, AppResources.ImageRes.default_head);
        name = Utils.filterUserName(name, 4);
        mTextView.setText(MessageUtils.getString(AppResources.StringRes.str_private_room_float_window_sytarex, name, roomId, roomPassword));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == AppResources.IdRes.id_accept) {
            if (mObserver != null) {
                mObserver.onAccept(roomId, roomPassword, roomType);
            }
        } else if (view.getId() == AppResources.IdRes.id_refuse) {
            if (mObserver != null) {
                mObserver.onRefuse();
            }
        } else if (view.getId() == AppResources.IdRes.close) {
            if (mObserver != null) {
                mObserver.onClose();
            }
        }
    }

    public boolean isShowing() {
        return isShowing;
    }

    public void setShowing(boolean showing) {
        isShowing = showing;
    }

    @Override
    public void destroy() {
        this.mObserver = null;
    }

    public interface PrivateRoomInviteViewObserver {
        void onAccept(String roomId, String roomPassword, String roomType);

        void onRefuse();

        void onClose();
    }
}
