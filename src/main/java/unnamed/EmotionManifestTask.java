/*
 * Finishes an emotion-manifest request by reporting to an optional Action callback, choosing its
 * path from an integer type fixed at construction. Type 0 reads the manifest from the shared
 * EffectsMainFestManager, filters its entries using a set the manager returns and the user's
 * emotion list, hands the filtered copies to the callback, and starts a resource download. Every
 * other type passes null to the callback and shows the network-unavailable message.
 */
package unnamed;

import android.text.TextUtils;
import android.util.SparseArray;

import com.R;
import com.garteria.ToastToolKit;
import com.nornedex.EmotionList;
import com.nornedex.GlobalUserState;
import com.mirezo.ToolKit;
import com.mirezo.action.Action;

import java.util.ArrayList;
import java.util.Set;

import cybemex.project.common.effect.EffectsMainFestManager;
import cybemex.project.common.effect.emotion.EmotionManiFest;
import cybemex.project.common.utils.MessageUtils;

public final class EmotionManifestTask implements Runnable {
    public final Action action;
    public final int type;

    public EmotionManifestTask(Action action, int i) {
        this.type = i;
        this.action = action;
    }

    @Override
    public final void run() {
        int type = this.type;
        Action action = this.action;
        switch (type) {
            case 0:
                EffectsMainFestManager aManager = EffectsMainFestManager.aManager;
                EmotionManiFest emotionManifest = aManager.getEmotionManiFest();
                // With no manifest there is nothing to filter or download, so the callback just
                // receives null in the else branch below.
                if (emotionManifest != null) {
                    try {
                        // A null set leads to a download followed by a null callback rather than a
                        // filtered list.
                        Set<String> excludedTypes = aManager.verifyEmotionManifestData(emotionManifest);
                        if (excludedTypes != null) {
                            EmotionList emotions = GlobalUserState.getGlobalState().getEmotions();
                            // Maps group id to the user's list item; if two items share a group,
                            // put keeps the later one.
                            SparseArray sparseArray = new SparseArray();
                            if (!(emotions == null || ToolKit.isCollectionEmpty(emotions.list))) {
                                for (EmotionList.EmotionListItem emotionListItem : emotions.list) {
                                    sparseArray.put(emotionListItem.group, emotionListItem);
                                }
                            }
                            ArrayList arrayList = new ArrayList();
                            // Entries whose type is in the set, or whose thumbnail is null or
                            // empty, are dropped; e.g. types a, b, c with set {b} and c lacking a
                            // thumbnail keep only a.
                            for (EmotionManiFest.Emotion emotion : emotionManifest.data) {
                                if (!excludedTypes.contains(emotion.type) && !TextUtils.isEmpty(emotion.thumbnail)) {
                                    // Special entries are kept only when the user has an item for
                                    // their group and take its is_new flag; ordinary entries are
                                    // always kept with newType false.
                                    if (emotion.special) {
                                        if (sparseArray.get(emotion.group) != null) {
                                            // Copies are built instead of editing the manifest
                                            // entries, so the manifest passed to the download
                                            // keeps its own values.
                                            EmotionManiFest.Emotion emotion2 = new EmotionManiFest.Emotion(emotion.type, emotion.mark, emotion.thumbnail, emotion.url, 2000, 0, emotion.scaleAndroid, emotion.vip_level, emotion.room_level, emotion.group, emotion.group_thumb);
                                            emotion2.newType = ((EmotionList.EmotionListItem) sparseArray.get(emotion.group)).is_new;
                                            emotion2.new_game = emotion.new_game;
                                            emotion2.duration = emotion.duration;
                                            emotion2.url_action = emotion.url_action;
                                            arrayList.add(emotion2);
                                        }
                                    } else {
                                        EmotionManiFest.Emotion emotion3 = new EmotionManiFest.Emotion(emotion.type, emotion.mark, emotion.thumbnail, emotion.url, 2000, 0, emotion.scaleAndroid, emotion.vip_level, emotion.room_level, emotion.group, emotion.group_thumb);
                                        emotion3.newType = false;
                                        emotion3.new_game = emotion.new_game;
                                        emotion3.duration = emotion.duration;
                                        emotion3.url_action = emotion.url_action;
                                        arrayList.add(emotion3);
                                    }
                                }
                            }
                            // On this path the callback runs before the download starts; on the
                            // null-set path the download comes first.
                            if (action != null) {
                                action.func(arrayList);
                            }
                            EffectsMainFestManager.aManager.downloadAndSaveEmotionManifestResource(emotionManifest, false);
                            return;
                        }
                        aManager.downloadAndSaveEmotionManifestResource(emotionManifest, false);
                        if (action != null) {
                            action.func(null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (action != null) {
                            action.func(null);
                        }
                    }
                } else if (action != null) {
                    action.func(null);
                }
                return;
            case 1:
                if (action != null) {
                    action.func(null);
                }
                // Case 1 resolves the string and uses showSafe, while case 2 and default pass the
                // resource id to showRes.
                ToastToolKit.showSafe(MessageUtils.getString(R.string.network_is_unavailable));
                return;
            case 2:
                if (action != null) {
                    action.func(null);
                }
                ToastToolKit.showRes(R.string.network_is_unavailable);
                return;
            default:
                if (action != null) {
                    action.func(null);
                }
                ToastToolKit.showRes(R.string.network_is_unavailable);
                return;
        }
    }
}
