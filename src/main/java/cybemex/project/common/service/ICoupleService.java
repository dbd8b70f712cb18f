/*
 * Contract that a couple module's provider implements; CoupleServiceHelper fetches it from the
 * router and casts it to this type. Its methods show a couple card, start a couple room, bind
 * couple views and open couple home, chat, request and info screens. Each takes an Android
 * Context, View or activity to act on.
 */
package cybemex.project.common.service;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.norvenex.router.IProvider;

import cybemex.project.common.model.UserInfoResult;
import cybemex.project.common.model.couple.CoupleInfoResult;

public interface ICoupleService extends IProvider {

    void showCoupleCard(UserInfoResult user, View target);

    void startCoupleRoom(Context context, String coupleId, String roomId, String chatId, String type);

    void bindCoupleView(View view, UserInfoResult user, int size);

    void openCoupleHome(Context context, CoupleInfoResult couple);

    void showCoupleDialogInActivity(FragmentActivity activity, CoupleInfoResult couple);

    void openCoupleRequest(Context context, String userId, boolean isSelf);

    void openCoupleInfoForResult(Context context, CoupleInfoResult result, String tip, boolean forceCouple);

    void openCoupleInfoWithTag(Context context, CoupleInfoResult result, String tag, boolean forceCouple);

    void openCoupleChat(Context context, String userId);

    void openCoupleInfo(Context context, CoupleInfoResult result);
}
