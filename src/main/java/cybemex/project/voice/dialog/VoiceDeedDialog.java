/*
 * Confirmation dialog for a voice room's deed. The apply types buy the room, and the change types
 * hand ownership to another online user picked from a spinner. The type given at construction
 * selects the layout, window placement, title, body text and whether the spinner shows. The
 * spinner list is built from the room's online users minus oneself and is rebuilt when the picked
 * user has left. Back presses and outside taps cannot cancel it, so it closes only through its
 * buttons or code.
 */
package cybemex.project.voice.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatActivity;

import com.R;
import com.garteria.RxToolKit;
import com.garteria.ToastToolKit;
import com.garteria.view.ScreenUtils;
import com.mirezo.action.Destroyable;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.dialog.SafeDialog;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.ReportUtils;
import cybemex.project.voice.adapter.VoiceSpinnerAdapter;
import cybemex.project.voice.api.VoiceSocketHelper;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.manager.VoiceTopicManager;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;
import cybemex.project.voice.model.VoiceSimpleUserBean;
import cybemex.project.voice.utils.PositionHelper;

import unnamed.CallbackDispatcher3;
import unnamed.VoiceDeedClickListener;

public class VoiceDeedDialog extends SafeDialog implements Destroyable {

    /**
     * Apply types buy the room and change types transfer it. The _NEW variants use the new layout,
     * keep the window's default gravity and use the _new content strings.
     */
    public static final int APPLY_DEED = 10001;
    public static final int CHANGE_DEED = 10002;
    public static final int APPLY_DEED_NEW = 10003;
    public static final int CHANGE_DEED_NEW = 10004;

    private int type;

    private Spinner spinner;
    private VoiceSpinnerAdapter adapter;
    private List<VoiceSimpleUserBean> beans;

    private View btnSure;
    private View btnCancel;

    private TextView tvTitle;
    private TextView tvContent;
    private View llSpendContainer;
    private TextView tvSpend;
    private View llSpinnerContainer;


    private Context mContext;

    private AppCompatActivity mActivity;

    /**
     * mActivity is set only after init() has run. It is read only on the confirm click, where the
     * activity is finished after a purchase.
     */
    public VoiceDeedDialog(@NonNull AppCompatActivity activity, int type) {
        this(activity, R.style.DarkDialogAllowDismiss, type);
        mActivity = activity;
    }

    public VoiceDeedDialog(@NonNull Context context, int type) {
        this(context, R.style.DarkDialogAllowDismiss, type);
    }

    public VoiceDeedDialog(@NonNull Context context, @StyleRes int themeResId, int type) {
        super(context, themeResId);
        mContext = context;
        this.type = type;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        init();
    }

    /**
     * Rechecks the live online list at confirm time, because the spinner's list may be out of
     * date.
     */
    private boolean beansContainsUser(String userId) {
        List<EnterRoomResult.EnterRoomUserItem> data = VoiceRoomDataSourceManager.getInstance().getOnLineUsers();
        for (EnterRoomResult.EnterRoomUserItem item : data) {
            if (item != null && TextUtils.equals(userId, item.id)) {
                return true;
            }
        }
        return false;
    }


    private void buyDeed() {
        VoiceSocketHelper.purchaseRoom();
    }

    private void changeDeed() {
        // getSelectedItemPosition returns -1 when nothing is selected, for example with an empty
        // list, and that case just closes the dialog. A picked user still online gets the transfer
        // request and report. If the user has left, the list is rebuilt, a toast is shown and the
        // dialog stays open.
        int index = spinner.getSelectedItemPosition();
        if (index >= 0 && index < beans.size()) {
            VoiceSimpleUserBean bean = beans.get(index);
            if (bean != null && beansContainsUser(bean.userId)) {
                VoiceSocketHelper.handleOverCreator(bean.userId, null, new CallbackDispatcher3(4));
                ReportUtils.INSTANCE.transferDeed(VoiceRoomConfig.getRoomId(),
                        "\u8bed\u97f3\u623f",
                        "\u8bed\u97f3\u623f",
                        bean.userId);
                dismiss();
            } else {
                syncData();
                ToastToolKit.showSafe(MessageUtils.getString(R.string.str_voice_already_leave));
            }
        } else {
            dismiss();
        }
    }

    private void init() {
        // Data setup fills views, so it runs after initView; listeners come last.
        initView();
        initWindow();
        initData();
        initListener();
    }


    private void initData() {
        VoiceTopicManager.Params params = VoiceTopicManager.getInstance().getTopic();
        if (params != null) {
            TextUtils.isEmpty(params.room_reset_duration);
        }

        // Apply types hide the spinner. Each content string takes the room id as its argument and
        // is rendered as HTML.
        if (type == APPLY_DEED || type == APPLY_DEED_NEW) {
            tvTitle.setText(MessageUtils.getString(R.string.str_voice_apply_deed));
            tvContent.setText(Html.fromHtml(MessageUtils.getString(type == APPLY_DEED ? R.string.str_voice_apply_deed_content : R.string.str_voice_apply_deed_content_new, VoiceRoomConfig.getRoomId())));
            llSpinnerContainer.setVisibility(View.GONE);
        } else {
            tvTitle.setText(MessageUtils.getString(R.string.str_voice_change_deed));
            tvContent.setText(Html.fromHtml(MessageUtils.getString(type == CHANGE_DEED ? R.string.str_voice_change_deed_content : R.string.str_voice_change_deed_content_new, VoiceRoomConfig.getRoomId())));
            llSpinnerContainer.setVisibility(View.VISIBLE);
        }
        // The price line is set for every type.
        tvSpend.setText(MessageUtils.getString(R.string.str_voice_number_deed_spend, VoiceRoomConfig.getRoomPrice()));
        initSpinner();
    }

    private void initListener() {
        btnSure.setOnClickListener(new VoiceDeedClickListener(this, 0));
        btnCancel.setOnClickListener(new VoiceDeedClickListener(this, 1));
    }

    private void initSpinner() {
        beans = new ArrayList<>();
        updateBeans();
        adapter = new VoiceSpinnerAdapter(beans, mContext);
        spinner.setAdapter(adapter);
    }

    private void initView() {
        View contentView = null;
        if (isNewType())
            contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_voice_deed_new, null);
        else
            contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_voice_deed, null);
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        setContentView(contentView);
        tvTitle = (TextView) contentView.findViewById(R.id.tv_title);
        tvContent = (TextView) contentView.findViewById(R.id.tv_content);
        llSpendContainer = contentView.findViewById(R.id.ll_spend_container);
        tvSpend = (TextView) contentView.findViewById(R.id.tv_spend);
        llSpinnerContainer = contentView.findViewById(R.id.ll_spinner_container);
        spinner = (Spinner) contentView.findViewById(R.id.spinner_deed);
        btnSure = contentView.findViewById(R.id.btn_sure);
        btnCancel = contentView.findViewById(R.id.btn_cancel);
        spinner.setDropDownVerticalOffset(ScreenUtils.dip2px(50));
    }

    private void initWindow() {
        // Applies the same quarter-screen rule to width. The 380dp value is used when more than
        // 25% of the screen width remains; otherwise the width is 95%. Old-type dialogs are pinned
        // to the top, 30dp down.
        int height = ScreenUtils.dip2px(380);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        if ((ScreenUtils.screenWidth - height) > (int) (ScreenUtils.screenWidth * 0.25f)) {
            params.width = height;
        } else {
            params.width = (int) (ScreenUtils.screenWidth * 0.95f);
        }
        if (!isNewType()) {
            params.gravity = Gravity.TOP;
            params.y = ScreenUtils.dip2px(30);
        }
        getWindow().setAttributes(params);
    }

    private boolean isNewType() {
        return type == CHANGE_DEED_NEW || type == APPLY_DEED_NEW;
    }

    @Override
    public void destroy() {
        // Clears the list shown by the adapter and destroys the adapter.
        RxToolKit.removeSticky(this);
        beans.clear();
        adapter.destroy();
    }

    private void handleSureClick(View v) {
        // Apply types buy the room, close the hosting activity when one was passed in, report and
        // close. Change types leave closing to changeDeed, which keeps the dialog open if the
        // picked user has left.
        if (type == APPLY_DEED || type == APPLY_DEED_NEW) {
            buyDeed();
            if (mActivity != null) {
                mActivity.finish();
            }
            ReportUtils.INSTANCE.applyForDeed(VoiceRoomConfig.getRoomId(), "\u8bed\u97f3\u623f", "\u8bed\u97f3\u623f");
            dismiss();
        } else {
            changeDeed();
        }
    }

    private void handleCancelClick(View v) {
        dismiss();
    }

    /** The buttons' listener (VoiceDeedClickListener kinds 0 and 1) runs these. */
    public static void onSureClicked(VoiceDeedDialog dialog, View v) {
        dialog.handleSureClick(v);
    }

    public static void onCancelClicked(VoiceDeedDialog dialog, View v) {
        dialog.handleCancelClick(v);
    }

    public static void toastDeedMessage(int code, String message) {
        ToastToolKit.showSafe(message);
    }

    private void syncData() {
        // Rebuilds the list, then installs a fresh adapter over it and notifies it.
        updateBeans();
        adapter = new VoiceSpinnerAdapter(beans, mContext);
        spinner.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void updateBeans() {
        // The list is cleared first so repeated calls do not duplicate entries. Then every online
        // user except oneself is added, in the order the data source returns them.
        beans.clear();
        List<EnterRoomResult.EnterRoomUserItem> seats = VoiceRoomDataSourceManager.getInstance().getOnLineUsers();
        for (EnterRoomResult.EnterRoomUserItem user : seats) {
            if (!PositionHelper.isSelf(user.id)) {
                beans.add(new VoiceSimpleUserBean(user.id, user.uid, user.name, user.avatar, user.position, user.special_id_info));
            }
        }
    }

    @Override
    public void release() {

    }
}
