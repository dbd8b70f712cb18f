/*
 * Handles the two buttons of the room relationship dialog fragment. Type 0 is a confirm button
 * whose effect depends on the step: on step 1 it takes the person selected in the person adapter,
 * stores it as selectedUser and moves to step 2. On later steps it either opens the web shop when
 * the empty-gift view is showing, or sends the chosen gift type, relation and user id through
 * VoiceSocketHelper.requireNexus and dismisses. Any other type only dismisses.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.garteria.ToastToolKit;
import com.nornedex.GlobalUserState;
import com.norvenex.transport.Constant;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.web.WebViewActivity;
import cybemex.project.voice.api.VoiceSocketHelper;
import cybemex.relationship.R;
import cybemex.relationship.adapter.ChooseGiftRelationAdapter;
import cybemex.relationship.adapter.RelationAdapter;
import cybemex.relationship.adapter.RelationPersonAdapter;
import cybemex.relationship.bean.TokensListBean;
import cybemex.relationship.dailogfragment.RoomRelationshipDailogFragment;

public final class RoomRelationshipClickListener implements View.OnClickListener {
    // selects which button of the fragment was clicked
    public final int type;
    public final RoomRelationshipDailogFragment fragment;

    public RoomRelationshipClickListener(RoomRelationshipDailogFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int type = this.type;
        RoomRelationshipDailogFragment fragment = this.fragment;
        switch (type) {
            case 0:
                {
                    // Only step 1 is the person step; any other step value, including 0, runs the
                    // gift branch below.
                    int step = fragment.step;
                    // item stays null unless the selection is read again below, and noId stays
                    // null, so it is the id passed when no user was chosen.
                    EnterRoomResult.EnterRoomUserItem item = null;
                    String noId = null;
                    if (step == 1) {
                        RelationPersonAdapter personAdapter = fragment.personAdapter;
                        List items;
                        int selected;
                        EnterRoomResult.EnterRoomUserItem selectedItem;
                        // A selection counts only when the adapter exists, has items and its
                        // selectedPosition is in range; with 3 items, positions 0 to 2 pass, while
                        // -1 or 3 give null, which shows the please-select toast and keeps the
                        // dialog on step 1.
                        if (personAdapter != null && !(items = personAdapter.items).isEmpty() && (selected = personAdapter.selectedPosition) >= 0 && selected < items.size()) {
                            selectedItem = (EnterRoomResult.EnterRoomUserItem) items.get(personAdapter.selectedPosition);
                        } else {
                            selectedItem = null;
                        }
                        if (selectedItem == null) {
                            ToastToolKit.showSafe(MessageUtils.getString(R.string.str_please_select_person_concluded));
                        } else {
                            // The same checks are repeated to read the item again; they passed
                            // just above with the same fields, so item is the same object as
                            // selectedItem.
                            RelationPersonAdapter personAdapter1 = fragment.personAdapter;
                            if (personAdapter1 != null) {
                                List items1 = personAdapter1.items;
                                if (!items1.isEmpty()) {
                                    int selected1 = personAdapter1.selectedPosition;
                                    if (selected1 >= 0 && selected1 < items1.size()) {
                                        item = (EnterRoomResult.EnterRoomUserItem) items1.get(personAdapter1.selectedPosition);
                                    }
                                }
                            }
                            fragment.selectedUser = item;
                            // selectedUser and step are both set before showStep is called, so
                            // they already hold the new values when it runs.
                            fragment.step = 2;
                            fragment.showStep();
                        }
                    } else {
                        View emptyGiftView = fragment.emptyGiftView;
                        // A visibility of 0 is View.VISIBLE, so the shop opens only while the
                        // empty-gift view is shown; when that view is null, gone or invisible, the
                        // relation path runs instead.
                        if (emptyGiftView != null && emptyGiftView.getVisibility() == 0) {
                            Context activity = fragment.getActivity();
                            Intent intent = new Intent(activity, WebViewActivity.class);
                            // isV2Shop picks which shop page to load. Both forms append the user's
                            // token from global state and set LOAD_WITH_TOKEN to true, and only
                            // the V2 form also sets TITLE_TYPE to hide the title bar.
                            if (GlobalUserState.INSTANCE.isV2Shop()) {
                                intent.putExtra("LOAD_URL",
                                        Constant.getBaseUrl() + "/hl/app/shop?tab=3&stype=keepsake&hideBack=true&access_token="
                                        + GlobalUserState.getGlobalState().getToken());
                                intent.putExtra("LOAD_WITH_TOKEN", true);
                                intent.putExtra("TITLE_TYPE", "NO_TITLE_BAR");
                            } else {
                                intent.putExtra("LOAD_URL",
                                        Constant.getBaseUrl() + "/wealth?access_token="
                                        + GlobalUserState.getGlobalState().getToken() + "&tab=3");
                                intent.putExtra("LOAD_WITH_TOKEN", true);
                            }
                            activity.startActivity(intent);
                        } else {
                            RelationAdapter relationAdapter = fragment.relationAdapter;
                            // The click does nothing unless a relation is selected; with no
                            // relation adapter it is ignored as well.
                            if ((relationAdapter != null ? relationAdapter.getSelectedRelation() : null) != null) {
                                ChooseGiftRelationAdapter giftAdapter = fragment.giftAdapter;
                                String giftType;
                                if (giftAdapter != null) {
                                    ArrayList gifts = giftAdapter.items;
                                    int size = gifts.size();
                                    int selectedGift = giftAdapter.selectedPosition;
                                    TokensListBean.TokensList list;
                                    // The gift is read only when size exceeds selectedPosition;
                                    // with 2 gifts, positions 0 and 1 give that gift's type, while
                                    // 2 gives a null giftType.
                                    if (size > selectedGift) {
                                        list = (TokensListBean.TokensList) gifts.get(selectedGift);
                                    } else {
                                        list = null;
                                    }
                                    if (list != null) {
                                        giftType = list.type;
                                    } else {
                                        giftType = null;
                                    }
                                } else {
                                    giftType = null;
                                }
                                RelationAdapter relationAdapter1 = fragment.relationAdapter;
                                String relation = relationAdapter1 != null ? relationAdapter1.getSelectedRelation() : null;
                                EnterRoomResult.EnterRoomUserItem selectedUser = fragment.selectedUser;
                                // With no selectedUser the id passed is noId, which is null;
                                // giftType may also be null when no gift is selected or the gift
                                // adapter is missing.
                                VoiceSocketHelper.requireNexus(giftType, relation, selectedUser != null ? selectedUser.id : noId);
                                // The fragment is dismissed only after the request call returns.
                                fragment.dismiss();
                            }
                        }
                    }
                    return;
                }
            // Any type other than 0 closes the fragment without reading its state.
            default:
                fragment.dismiss();
                return;
        }
    }
}
