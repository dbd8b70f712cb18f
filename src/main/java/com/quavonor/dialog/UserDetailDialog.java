/*
 * Shows one player's profile card in a game room and offers the actions allowed on that seat. The
 * constructor fills in placeholder texts, chooses which owner-only buttons appear, loads the
 * avatar, fires a "/user/info" request and sizes the window. The response is posted to the UI
 * thread, where handleUserInfoResult replaces the placeholders with real stats and decides whether
 * add-friend is offered. Clicks go through onClick to a profile screen, a friend request, or a
 * seat message carrying selectPosition. A tourist viewing their own card sees a placeholder view
 * instead of the details; this is checked at construction and again after the response.
 */
package com.quavonor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.sytarex.support.GsonHelper;
import cn.sytarex.widget.ScreenUtils;
import cn.leancloud.chatkit.utils.GlobalUserState;

import cybemex.project.common.PersonalDataHelper;
import com.quavonor.R;
import com.quavonor.activity.PersonalInfoActivity;
import com.quavonor.event.GameEvent;
import com.quavonor.model.UserInfoResult;
import com.quavonor.utils.GameHelper;
import com.quavonor.utils.IntentDataHelper;
import com.quavonor.utils.MessageUtils;
import com.quavonor.utils.ViewTools;
import com.support.tools.PLog;
import com.support.tools.PicassoUtils;
import com.support.tools.RxBus;
import com.support.tools.UIActuator;
import com.support.transport.TransportCallBack;
import com.support.transport.TransportTask;

import de.hdodenhof.circleimageview.CircleImageView;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDetailDialog extends Dialog implements View.OnClickListener {

    private static final String TAG = "UserDetailDialog";

    private CircleImageView userImageView;
    private CircleImageView userSex;
    private TextView userName;
    private TextView userLevel;
    private TextView userRate;
    private TextView userTotals;
    private TextView userWins;
    private TextView userLoses;
    private Button cancel;
    private Button userMainPage;
    private Button userAddPage;
    private Button userKickPage;
    private Button userClosePage;
    private Button userReportPage;

    private Context context;

    // 当前选中座位
    private int selectPosition;

    // 用户base信息
    private String userNameValue;
    private String userImageViewUrl;
    private String userId;
    private int userSexValue;

    // 对话框宽度
    private final int dialogMaxWidth = ScreenUtils.dip2px(345f);
    /**
     * Swapped with placeHolder when a tourist opens their own card; both lookups can return null,
     * and only container is null-checked before the swap.
     */
    private View container;
    private View placeHolder;

    public UserDetailDialog(Context context, boolean isRoomOwner, String userNameString, String userLevelString,
                            String userIdString, String userIvString, int position, boolean isGaming) {
        super(context, R.style.DarkDialog);

        setContentView(R.layout.layout_user_detail_dialog);

        container = findViewById(R.id.user_detail_background_bg);
        placeHolder = findViewById(R.id.detail_placeholder);

        this.context = context;

        userImageView = (CircleImageView) findViewById(R.id.user_imageview);
        userSex = (CircleImageView) findViewById(R.id.user_sex);

        userName = (TextView) findViewById(R.id.user_name);
        // Placeholder texts stay visible until the "/user/info" response arrives, and remain if
        // the request fails.
        userName.setText(MessageUtils.getString(R.string.dialog_user_detail_user_name, ""));
        userLevel = (TextView) findViewById(R.id.user_level);
        userLevel.setText(MessageUtils.getString(R.string.dialog_user_detail_user_level, "1"));
        userRate = (TextView) findViewById(R.id.user_win_rate);
        userRate.setText(MessageUtils.getString(R.string.user_detail_win_rate, "0%"));

        userTotals = (TextView) findViewById(R.id.totals);
        userTotals.setText(MessageUtils.getString(R.string.user_detail_total, "0"));
        userWins = (TextView) findViewById(R.id.wins);
        userWins.setText(MessageUtils.getString(R.string.user_detail_win, "0"));
        userLoses = (TextView) findViewById(R.id.lose);
        userLoses.setText(MessageUtils.getString(R.string.user_detail_lose, "0"));

        cancel = (Button) findViewById(R.id.cancel);
        userMainPage = (Button) findViewById(R.id.user_main_page);
        userAddPage = (Button) findViewById(R.id.user_add_page);
        userKickPage = (Button) findViewById(R.id.user_kick_page);
        userClosePage = (Button) findViewById(R.id.user_close_page);
        userReportPage = (Button) findViewById(R.id.user_report_page);
        // The report button is always hidden; if it were shown, its click would only dismiss the
        // dialog.
        userReportPage.setVisibility(View.GONE);

        selectPosition = position;
        this.userId = userIdString;
        userNameValue = userNameString;
        userImageViewUrl = userIvString;

        // Kick shows only for a room owner while no game is running; lock shows under the same
        // conditions and only when the personal game type is not "normal". Example: an owner, not
        // gaming, type "normal" gets kick but not lock.
        if (isRoomOwner) {
            if (isGaming) {
                userKickPage.setVisibility(View.GONE);
                userClosePage.setVisibility(View.GONE);
            } else {
                userKickPage.setVisibility(View.VISIBLE);
                if (TextUtils.equals(PersonalDataHelper.getPersonalData().getGameType(), "normal"))
                    userClosePage.setVisibility(View.GONE);
                else
                    userClosePage.setVisibility(View.VISIBLE);
            }
        } else {
            userKickPage.setVisibility(View.GONE);
            userClosePage.setVisibility(View.GONE);
        }

        // Empty or null name and level strings keep the placeholders.
        if (!TextUtils.isEmpty(userNameString)) {
            userName.setText(context.getString(R.string.dialog_user_detail_user_name, userNameString));
        }

        if (!TextUtils.isEmpty(userLevelString)) {
            userLevel.setText(context.getString(R.string.dialog_user_detail_user_level, userLevelString));
        }

        // Add-friend starts hidden and is only revealed by handleUserInfoResult once friendship
        // and seat are known.
        userAddPage.setVisibility(View.GONE);
        userMainPage.setVisibility(View.VISIBLE);
        PicassoUtils.loadImage(context, userIvString, userImageView, R.mipmap.default_head);
        userMainPage.setOnClickListener(this);
        userAddPage.setOnClickListener(this);
        userKickPage.setOnClickListener(this);
        userReportPage.setOnClickListener(this);
        cancel.setOnClickListener(this);
        userClosePage.setOnClickListener(this);

        // The request is asynchronous, so the dialog can be shown with placeholders before results
        // arrive.
        handleUserInfo();

        // Uses the fixed 345dp width only if that leaves more than a quarter of the screen spare,
        // else 95% of the screen. Example: 1440px screen, 690px max, 1440-690=750 > 360, so width
        // 690; 1080px screen, 1035px max, 45 < 270, so width 1026.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        int dur = (int) (ScreenUtils.getScreenWidth() * 0.25F);
        PLog.i(TAG, "BaseCustomDialog: dialogMaxWidth=" + dialogMaxWidth);
        PLog.i(TAG, "BaseCustomDialog: dur=" + dur);
        if (ScreenUtils.getScreenWidth() - dialogMaxWidth > dur) {
            params.width = dialogMaxWidth;
            PLog.i(TAG, "params.width: " + params.width);
        } else {
            params.width = (int) (ScreenUtils.getScreenWidth() * 0.95F);
            PLog.i(TAG, "params.width: " + params.width);
        }
        getWindow().setAttributes(params);

        // Compares the id passed in with the global user id; handleUserInfoResult repeats this
        // with the id from the server.
        if (GlobalUserState.getGlobalState().isTourist()
                && TextUtils.equals(userIdString, GlobalUserState.getGlobalState().getUserId())) {
            if (container != null) {
                container.setVisibility(View.GONE);
                placeHolder.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Both guards make repeated calls harmless, which matters because several callbacks may
     * dismiss.
     */
    public void showUserDetailDialog() {
        if (!isShowing())
            show();
    }

    public void dismissUserDetailDialog() {
        if (isShowing())
            dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Profile, kick and lock dismiss at once; add-friend stays open until its request
            // reports back.
            case R.id.user_main_page:
                handUserMainPage();
                dismissUserDetailDialog();
                break;
            case R.id.user_add_page:
                handleAddFriend();
                break;
            case R.id.user_kick_page:
                // The seat index, not the user id, identifies who is kicked or whose seat is
                // locked.
                GameHelper.sendPositionMessage("kick_out", selectPosition);
                dismissUserDetailDialog();
                break;
            case R.id.user_close_page:
                GameHelper.sendPositionMessage("lock", selectPosition);
                dismissUserDetailDialog();
                break;
            case R.id.user_report_page:
                //点击之后取消
                dismissUserDetailDialog();
                break;
            case R.id.cancel:
                dismissUserDetailDialog();
                break;
        }
    }

    /**
     * 跳转到个人信息页面
     */
    private void handUserMainPage() {
        // Passes the viewed user's id, the viewer's own token, and an is-playing flag that is
        // always true here.
        Intent intent = new Intent(context, PersonalInfoActivity.class);
        IntentDataHelper.setUserId(intent, userId);
        IntentDataHelper.setUserToken(intent, PersonalDataHelper.getPersonalData().getToken());
        IntentDataHelper.setIsPlaying(intent, true);
        context.startActivity(intent);
    }

    /**
     * 添加好友按钮点击监听处理
     * 需要云端好友接口支撑
     */
    private void handleAddFriend() {
        JSONObject json = new JSONObject();
        try {
            json.put("friend_id", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Every outcome posts to the UI thread before touching the Toast or dialog, and every
        // outcome dismisses; onFailed shows the server's failure text directly.
        TransportTask.createRequestTask(
                "/friend/add",
                PersonalDataHelper.getPersonalData().getToken(),
                json,
                new TransportCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        UIActuator.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getContext(), MessageUtils.getString(R.string.add_success),
                                        Toast.LENGTH_SHORT).show();
                                dismissUserDetailDialog();
                            }
                        });
                    }

                    @Override
                    public void onFailed(final String failed) {
                        UIActuator.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getContext(), failed, Toast.LENGTH_SHORT).show();
                                dismissUserDetailDialog();
                            }
                        });
                    }

                    @Override
                    public void onError(Exception e) {
                        UIActuator.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getContext(), MessageUtils.getString(R.string.add_failed),
                                        Toast.LENGTH_SHORT).show();
                                dismissUserDetailDialog();
                            }
                        });
                    }
                }
        );
    }

    /**
     * 请求用户信息
     */
    private void handleUserInfo() {
        // Only success updates the view; failures and errors are logged.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TransportTask.createRequestTask(
                "/user/info", PersonalDataHelper.getPersonalData().getToken(), jsonObject,
                new TransportCallBack() {
                    @Override
                    public void onSuccess(final String response) {
                        PLog.i(TAG, "onSuccess: " + response);
                        UIActuator.post(new Runnable() {
                            @Override
                            public void run() {
                                handleUserInfoResult(response);
                            }
                        });
                    }

                    @Override
                    public void onFailed(String failed) {
                        PLog.i(TAG, "onFailed: " + failed);
                    }

                    @Override
                    public void onError(Exception e) {
                        PLog.e(TAG, "onError: ", e);
                    }
                }
        );
    }

    /**
     * 处理请求用户信息返回的结果
     */
    private void handleUserInfoResult(String response) {
        try {
            // Any exception, such as a malformed response or a null game object, is caught below,
            // leaving the views set before the failure updated and the rest unchanged.
            UserInfoResult result = GsonHelper.getGson().fromJson(response, UserInfoResult.class);
            RxBus.emit(new GameEvent.SendMessageEvent(result.toString()));
            // Only sex value 1 gives the male icon; every other value, including a missing one,
            // gives female.
            if (result.sex == 1) {
                userSex.setImageResource(R.mipmap.ic_male);
            } else {
                userSex.setImageResource(R.mipmap.ic_female);
            }
            // Win rate is wins/(wins+losses)*100 rounded half up to an integer. Example: 2 wins, 1
            // loss gives 66.67, shown as "67%"; with no games the zero guard avoids dividing by
            // zero and gives "0%".
            float totals = result.game.lose + result.game.win;
            float rateTemp = 0.0f;
            if (totals > 0.0f) {
                rateTemp = result.game.win / totals * 100.0f;
            }
            String rateString = new BigDecimal(rateTemp).setScale(0,
                    BigDecimal.ROUND_HALF_UP).toString();

            userName.setText(MessageUtils.getString(R.string.dialog_user_detail_user_name, result.name));
            userLevel.setText(MessageUtils.getString(R.string.dialog_user_detail_user_level,
                    Integer.toString(result.game.level)));
            userRate.setText(MessageUtils.getString(R.string.user_detail_win_rate,
                    rateString + "%"));
            userTotals.setText(MessageUtils.getString(R.string.user_detail_total,
                    Integer.toString(result.game.win + result.game.lose)));
            userWins.setText(MessageUtils.getString(R.string.user_detail_win,
                    Integer.toString(result.game.win)));
            userLoses.setText(MessageUtils.getString(R.string.user_detail_lose,
                    Integer.toString(result.game.lose)));

            // 如果没添加好友
            if (!result.is_friend) {
                if (PersonalDataHelper.getPersonalData().getSelfPosition() == selectPosition)
                    userAddPage.setVisibility(View.GONE);
                else
                    userAddPage.setVisibility(View.VISIBLE);
            } else {
                userAddPage.setVisibility(View.GONE);
            }

            // Applied after visibility is set, so it receives the final state of the add-friend
            // button.
            ViewTools.wapperTouristButton(GlobalUserState.getGlobalState().isTourist(), userAddPage, MessageUtils.getString(R.string.tourist_friend));

            if (GlobalUserState.getGlobalState().isTourist() && TextUtils.equals(result.id, GlobalUserState.getGlobalState().getUserId())) {
                if (container != null) {
                    container.setVisibility(View.GONE);
                    placeHolder.setVisibility(View.VISIBLE);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
