/*
 * Lets the user edit the room title, with a grid of topic types, or the room subject when isTopic
 * is set, in which case the grid is hidden. The initial text and the pre-selected topic type come
 * from the constructor. The topic list comes from VoiceTopicManager. On save, the trimmed text
 * must have at least 4 characters. The update then goes out over the room socket, and its form
 * depends on whether the room is the lobby or a KTV room. The dialog cannot be cancelled by touch
 * or by the default cancel, so it closes only through the buttons, Back or a successful save.
 * destroy hands cleanup on to the adapter.
 */
package cybemex.project.voice.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.garteria.ToastToolKit;
import com.garteria.view.ScreenUtils;
import com.mirezo.action.Destroyable;

import java.util.List;

import cybemex.project.common.dialog.SafeDialog;
import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.tool.WrapContentGridLayoutManager;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.music.musiccompany.api.MusicSocketHelper;
import cybemex.project.voice.adapter.VoiceTopicTypeAdapter;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.manager.VoiceTopicManager;

import unnamed.CommonHelper;

public class VoiceChangeTitleDialog extends SafeDialog implements
        RadioGroup.OnCheckedChangeListener, Destroyable {

    /**
     * The topic-type grid shows three items per row.
     */
    private static final int columns = 3;

    private EditText txtTitle;
    private View btnSure;
    private View btnCancel;
    private View llChangeTopicContainer;

    private RecyclerView recyclerViewType;

    private Context mContext;
    /**
     * Starts as the text passed in; saveTitle overwrites it with the trimmed input.
     */
    private String title;
    private boolean isTopic;
    private VoiceTopicTypeAdapter adapter;
    private TextView titleView;
    /**
     * Used only to find the adapter's initially selected position.
     */
    private String titleType;

    public VoiceChangeTitleDialog(@NonNull Context context, String title,
                                  String titleType) {
        this(context, title, titleType, false);
    }

    public VoiceChangeTitleDialog(@NonNull Context context, String title,
                                  String titleType, boolean isTopic) {
        super(context, R.style.radius_dialog);
        this.mContext = context;
        this.title = title;
        this.titleType = titleType;
        this.isTopic = isTopic;
        // With cancelling disabled, Back reaches the root view's key listener, which calls dismiss
        // explicitly.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        init();
    }

    private void init() {
        // initView must come first because initData sets the adapter on the RecyclerView and
        // initListener wires the buttons. initData must come before any save, since saveTitle
        // reads the adapter.
        initView();
        initWindow();
        initData();
        initListener();
    }

    private void initListener() {
        btnSure.setOnClickListener(view -> saveTitle());
        btnCancel.setOnClickListener(this::dismissDialog);
    }

    private void initView() {
        View parent = CommonHelper.inflateView(LayoutInflater.from(mContext),
                R.layout.layout_dialog_change_title, null, true, true);
        parent.setOnKeyListener(this::handleBackKey);
        setContentView(parent);
        titleView = parent.findViewById(R.id.tv_title);
        llChangeTopicContainer = parent.findViewById(R.id.ll_voice_topic_container);
        txtTitle = parent.findViewById(R.id.txt_topic_content);
        txtTitle.setText(title);
        btnSure = parent.findViewById(R.id.btn_sure);
        btnCancel = parent.findViewById(R.id.btn_cancel);
        recyclerViewType = parent.findViewById(R.id.rv_voice_topic_type);
        RecyclerView.LayoutManager layoutManager = new WrapContentGridLayoutManager(mContext, columns);
        recyclerViewType.setLayoutManager(layoutManager);
        // Topic mode hides the type grid and switches the heading and hint.
        if (isTopic) {
            llChangeTopicContainer.setVisibility(View.GONE);
            titleView.setText(R.string.str_voice_change_topic);
            txtTitle.setHint(R.string.str_voice_topic_hint);
        } else {
            llChangeTopicContainer.setVisibility(View.VISIBLE);
            titleView.setText(R.string.str_voice_change_title);
            txtTitle.setHint(R.string.str_voice_title_hint);
        }
    }

    private void initWindow() {
        int maxWidth = ScreenUtils.dip2px(360);
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        if ((ScreenUtils.screenWidth - maxWidth) > (int) (ScreenUtils.screenWidth * 0.25f)) {
            attrs.width = maxWidth;
        } else {
            attrs.width = (int) (ScreenUtils.screenWidth * 0.95f);
        }
        getWindow().setAttributes(attrs);
    }

    private void dismissDialog(View view) {
        dismiss();
    }

    private void saveTitle() {
        // Trimmed before checking, so "  ab c " becomes "ab c", which has length 4 and passes,
        // while "abc" is rejected.
        title = txtTitle.getText().toString().trim();
        // Read before validation; null when no type is selected.
        VoiceTopicManager.Params.VoiceTopic voiceTopic = adapter.getSelectedTopic();
        if (TextUtils.isEmpty(title) || title.length() < 4) {
            ToastToolKit.showSafe(MessageUtils.getString(R.string.str_tip_title_length));
            return;
        }
        // The lobby always sends the type "game", ignoring both the selection and isTopic.
        if (VoiceRoomConfig.isLobby()) {
            RoomSocketEngineHelper.sendUpdateTitle(title, "game");
        } else {
            String type = voiceTopic == null ? "" : voiceTopic.getType();
            // In a KTV room, singing is stopped whenever the new type is not "ktv", including when
            // nothing is selected and the type is "".
            if (VoiceRoomConfig.isIsKTV() && !TextUtils.equals(type, "ktv")) {
                MusicSocketHelper.INSTANCE.sendStopSing();
            }
            if (isTopic) {
                RoomSocketEngineHelper.setSubject(title);
            } else {
                // Gives the same value as type, which is "" when nothing is selected.
                String sendType = voiceTopic == null ? "" : type;
                RoomSocketEngineHelper.sendUpdateTitle(title, sendType);
            }
        }
        // Reached only after valid input, so too-short text keeps the dialog open.
        dismiss();
    }

    private void initData() {
        //初始化title配置
        adapter = new VoiceTopicTypeAdapter(VoiceTopicManager.getInstance().findTopicPositionByType(this.titleType));
        recyclerViewType.setAdapter(adapter);
        VoiceTopicManager.Params params = VoiceTopicManager.getInstance().getTopic();
        if (params != null) {
            List<VoiceTopicManager.Params.VoiceTopic> topics = params.getTopics();
            initTopicType(topics);
        } else {
            // Without topic config, the grid is hidden even in title mode, overriding initView,
            // and the adapter stays empty.
            llChangeTopicContainer.setVisibility(View.GONE);
        }
    }

    private void initTopicType(List<VoiceTopicManager.Params.VoiceTopic> topicTypes) {
        adapter.updateTopicList(topicTypes);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {

    }

    public boolean handleBackKey(View view, int keyCode, KeyEvent event) {
        // Back is consumed and dismisses; any other key returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }
        return false;
    }

    @Override
    public void release() {

    }


    @Override
    public void destroy() {
        // The null check covers destroy being called when no adapter has been created.
        if (adapter != null) {
            adapter.destroy();
        }
    }
}
