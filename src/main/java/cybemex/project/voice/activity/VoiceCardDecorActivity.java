/*
 * Shows the room's card-background choices in a two-column grid, with a local default entry at
 * index 0 followed by the server's list for the current room. Tapping a card opens one reused
 * preview dialog. Confirming in it sends the card's bg_type to the server. Only when the reply has
 * no error does selectCard mark that card as the sole one in use, save its name in VoiceRoomConfig
 * and post an UpdateCardEvent. Server replies are handed to safeHandler before data or the adapter
 * is touched, and the activity stays on EventBus from onCreate to onDestroy.
 */
package cybemex.project.voice.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.garteria.ToastToolKit;

import java.util.ArrayList;

import kotlin.Unit;

import cybemex.project.AppDecorateKt;
import cybemex.project.common.activity.SafeActivity;
import cybemex.project.common.engine.context.RoomSettingContext;
import cybemex.project.common.manager.ApiManager;
import cybemex.project.common.tool.WrapContentGridLayoutManager;
import cybemex.project.common.utils.SafeHandler;
import cybemex.project.common.utils.Utils;
import cybemex.project.voice.adapter.VoiceCardAdapter;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.data.RoomCardBean;
import cybemex.project.voice.dialog.VoiceCardDialog;
import cybemex.project.voice.event.VoiceEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.CommonHelper;

public class VoiceCardDecorActivity extends SafeActivity {
    private static final String TAG = "VoiceCardDecorActivity";
    private RecyclerView mCardList;
    /**
     * Shared list behind the adapter; grid positions are indices into it, so click indices and
     * selectCard indices refer to the same entries.
     */
    private ArrayList<RoomCardBean.CardType> data;
    private VoiceCardAdapter voiceCardAdapter = null;
    private SafeHandler safeHandler = new SafeHandler();
    private TextView back;
    private VoiceCardDialog voiceCardDialog = null;

    public VoiceCardDecorActivity() {
        this.data = new ArrayList<>();
    }

    public static void Launch(Context context) {
        CommonHelper.startActivityFor(context, VoiceCardDecorActivity.class);
    }

    private void initData() {
        // The default entry is added and shown before the request, so index 0 is always this
        // entry; it starts as in use and loses that flag if the server marks another card.
        RoomCardBean.CardType cardType = new RoomCardBean.CardType();
        cardType.name = "\u9ed8\u8ba4";
        cardType.bg_type = "default";
        cardType.is_forever = true;
        cardType.using = true;
        data.add(cardType);
        voiceCardAdapter.setData(data);
        final String roomId = RoomSettingContext.getRoomId2();
        // If the request fails, onCardListResult drops the error and only the default entry stays
        // listed.
        ApiManager.getRoomBackgroundList((e, result) -> onCardListResult((RoomCardBean) result, e), roomId);
    }

    private void onCardListLoaded(RoomCardBean bean) {
        if (bean.getArr() != null) {
            for (int i = 0; i < bean.getArr().size(); i++) {
                // Any server card flagged as using clears the default's flag; e.g. a server list
                // [A, B(using)] yields [default(false), A, B(using)].
                if (bean.getArr().get(i).using) {
                    data.get(0).using = false;
                }
            }
            data.addAll(bean.getArr());
            voiceCardAdapter.setData(data);
        }
    }

    private void onCardListResult(RoomCardBean bean, Exception e) {
        if (e == null) {
            safeHandler.post(() -> onCardListLoaded(bean));
        }
    }


    @Override
    public void onActivityWindowInitFinish() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.layout_activity_card_decor);
        initFulScreenWindow();
        Utils.setWindowStatusBarTheme(this, true);

        back = findViewById(R.id.iv_back);
        mCardList = findViewById(R.id.card_list);
        // The adapter must exist before initData, which calls setData on it; the layout below
        // gives two columns that scroll vertically.
        voiceCardAdapter = new VoiceCardAdapter(this);
        mCardList.setHasFixedSize(true);
        mCardList.setAdapter(voiceCardAdapter);
        mCardList.setLayoutManager(new WrapContentGridLayoutManager(2, OrientationHelper.VERTICAL));
        voiceCardAdapter.setOnClickItemListener(this::showCardPreviewDialog);
        initData();
        listener();
    }

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * Runs after the server accepts the card: only index is marked in use and every other entry is
     * cleared, and that card's name is stored as the room card; e.g. index 2 of four entries
     * leaves only data[2] in use.
     */
    public void selectCard(int index) {
        for (int i = 0; i < data.size(); i++) {
            if (i == index) {
                data.get(i).using = true;
            } else {
                data.get(i).using = false;
            }
            if (data.get(i).using) {
                VoiceRoomConfig.setRoomCard(data.get(i).name);
            }
        }
        voiceCardAdapter.setData(data);
        ToastToolKit.showRes(R.string.str_set_success);
        // The change is announced on EventBus only after local state and the config are updated.
        EventBus.getDefault().post(new VoiceEvent.UpdateCardEvent());
        voiceCardDialog.dismiss();
    }

    public void onCardApplyResult(int index, String responseObj, Exception e) {
        if (e == null) {
            safeHandler.post(() -> selectCard(index));
        }
    }

    /**
     * Static bridge into the private applyCardSkin for callers outside the instance.
     */
    public static Unit onDecorSelected(VoiceCardDecorActivity activity, int cardIndex) {
        return activity.applyCardSkin(cardIndex);
    }

    private Unit applyCardSkin(int cardIndex) {
        // The server call uses the entry's bg_type, so the default entry sends "default";
        // selectCard runs only when the reply carries no exception.
        ApiManager.setRoomBackground(RoomSettingContext.getRoomId2(), data.get(cardIndex).getBg_type(), (e, responseObj) -> onCardApplyResult(cardIndex, (String) responseObj, e));
        return null;
    }

    private void showCardPreviewDialog(int cardIndex) {
        // One dialog is created lazily and reused; if it is still showing it is dismissed first,
        // then reloaded with the tapped card.
        if (null == voiceCardDialog) {
            voiceCardDialog = new VoiceCardDialog(this);
        }

        if (voiceCardDialog.isShowing()) {
            voiceCardDialog.dismiss();
        }
        voiceCardDialog.initData(data.get(cardIndex).getPic_url());
        // Receives true only for cards that are not currently in use.
        voiceCardDialog.setListener(!data.get(cardIndex).using);
        // The dialog's callback applies the tapped card; cardIndex is captured per show, so
        // opening the dialog on another card replaces it.
        voiceCardDialog.setOnQuitRoomClickedListener(() -> applyCardSkin(cardIndex));
        voiceCardDialog.show();
    }

    private void listener() {
        AppDecorateKt.applyIconFont(back);
        back.setOnClickListener(this::onBackClicked);
    }

    @Override
    public void onDestroy() {
        // Dismissing a showing dialog before the activity is destroyed avoids leaking its window.
        if (voiceCardDialog != null && voiceCardDialog.isShowing()) {
            voiceCardDialog.dismiss();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so finish() runs there whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VoiceEvent.UpdateMasterFinishPageEvent event) {
        this.finish();
    }

    /** The back button. Also the target of the unnamed SharedClickListener kind 21. */
    public static void onBackClicked(VoiceCardDecorActivity activity, View view) {
        activity.onBackClicked(view);
    }

    /** The posted step of onCardListResult. Also the target of the unnamed MultiTaskRunnable kind 18. */
    public static void onCardsLoaded(VoiceCardDecorActivity activity, RoomCardBean bean) {
        // Both arguments are checked, so a null bean is ignored rather than reaching getArr().
        if (activity != null && bean != null) {
            activity.onCardListLoaded(bean);
        }
    }
}
