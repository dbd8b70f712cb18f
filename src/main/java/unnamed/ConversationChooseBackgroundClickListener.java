/*
 * Handles the two buttons of the background-choosing screen. Type 0 closes the activity, and any
 * other type applies the choice for the conversation in the activity's conversationTid. The choice
 * is read from the activity's ChooseBgAdapter at its selectedPosition and sent through ApiManager.
 * The ChatBackgroundChooseCallback type, 1 for removal and 2 for setting, tells the activity which
 * request finished.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;

import cybemex.project.chat.ConversationChooseBackgroundActivity;
import cybemex.project.chat.adapter.ChooseBgAdapter;
import cybemex.project.chat.bean.ConversationListBean;
import cybemex.project.common.manager.ApiManager;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConversationChooseBackgroundClickListener implements View.OnClickListener {
    public final int type;
    public final ConversationChooseBackgroundActivity activity;

    public ConversationChooseBackgroundClickListener(ConversationChooseBackgroundActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0: {
                int flag = ConversationChooseBackgroundActivity.DEFAULT_VALUE;
                this.activity.finish();
                return;
            }
        }

        ConversationChooseBackgroundActivity activity = this.activity;
        ChooseBgAdapter adapter = activity.adapter;
        ConversationListBean bean = null;
        ArrayList dataSet;
        // The selected item is read only when the adapter exists and has items, so a missing or
        // empty list leaves bean null.
        if (adapter != null && !(dataSet = adapter.getItems()).isEmpty()) {
            bean = (ConversationListBean) dataSet.get(adapter.selectedPosition);
        }

        // An empty or missing image URL with position 0 selected asks the server to remove this
        // conversation's background. An empty URL at any other position falls through to
        // setImageInfo.
        if ((TextUtils.isEmpty((bean == null ? null : bean.image_url)))) {
            ChooseBgAdapter currentAdapter = activity.adapter;
            if (currentAdapter != null && currentAdapter.selectedPosition == 0) {
                String targetId = activity.conversationTid;
                ChatBackgroundChooseCallback callback = new ChatBackgroundChooseCallback(activity, 1);
                JSONObject params = new JSONObject();
                // A JSONException here is only printed, and the removal request is still sent with
                // whatever params holds.
                try {
                    params.put("target_id", targetId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ApiManager.sendFriendBackground("removeImage", params, callback);
                return;
            }
        }

        // With a null bean, both the key and the URL sent are null.
        ApiManager.setImageInfo(activity.conversationTid, (bean == null ? null : bean.image_key), (bean == null ? null : bean.image_url), new ChatBackgroundChooseCallback(activity, 2));
    }
}
