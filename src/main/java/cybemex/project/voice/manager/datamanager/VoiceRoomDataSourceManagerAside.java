package cybemex.project.voice.manager.datamanager;

import android.text.TextUtils;

import com.R;
import com.garteria.PLog;
import com.garteria.ToastToolKit;

import cybemex.project.guard.event.UserIdsListBean;

import unnamed.RelationshipDressCallback;

/**
 * The relation check of VoiceRoomDataSourceManager.showRelationshipDress (isDecorate false),
 * moved aside unchanged: another version's callback, from piece VoiceRoomDataSourceManager.14.java,
 * that reads RelationshipDressCallback.relationMap/userIdsListBeans and UserIdsListBean.users/source,
 * which nothing in this program fills. showRelationshipDress now hands the nexus list to
 * CallbackDispatcher5 kind 4 (onRelationshipUserIdsLoaded, then sendRelationshipDress), this
 * version's form of the same step.
 */
final class VoiceRoomDataSourceManagerAside {
    static RelationshipDressCallback.Callback relationCheck(VoiceRoomDataSourceManager manager, String otherId, String type) {
        return new RelationshipDressCallback.Callback() {
                @Override
                public void send(RelationshipDressCallback dressCallback) {
                    // If either list is missing, nothing is sent and no toast is shown.
                    if (dressCallback.relationMap != null && dressCallback.userIdsListBeans != null) {
                        int show_count = 0;
                        for (UserIdsListBean userIds : dressCallback.userIdsListBeans) {
                            if (userIds.users != null && userIds.users.contains(otherId)) {
                                if (!TextUtils.isEmpty(dressCallback.relationMap.get(userIds.source))) {
                                    show_count++;
                                }
                            }
                        }
                        // otherId must appear in at least two lists whose source has a non-empty
                        // relation in relationMap.
                        if (show_count >= 2) {
                            manager.sendRelationshipDress(otherId, type);
                        } else {
                            PLog.d("RelationshipDress", "关系不达标");
                            ToastToolKit.showToastRes(R.string.relationship_tips);
                        }
                    }
                }
            };
    }
}
