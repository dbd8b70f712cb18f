/*
 * Keeps one shared copy of the gift collection data as an enum singleton and answers queries
 * against it. The data comes either from ServerConfigManager requests, whose results are written
 * on the UI thread, or from the update methods. Until data is present, the queries return empty
 * lists or false.
 */
package cybemex.project.common.exhibition.gift.collect;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.garteria.ThreadToolKit;
import com.mirezo.ToolKit;

import cybemex.project.common.manager.ServerConfigManager;

import java.util.ArrayList;
import java.util.List;

public enum ExhibitionCollectManager {
    INSTANCE;

    private ExhibitionCollectInfo info;

    /**
     * Flattens every item type of every group into a new list, in group order and then item order.
     * Groups with empty data are skipped.
     */
    public List<String> getCollectGiftList() {
        List<String> arr = new ArrayList<>();
        if (info == null || ToolKit.isCollectionEmpty(info.arr)) {
            return arr;
        }
        for (int i = 0; i < info.arr.size(); i++) {
            if (!ToolKit.isCollectionEmpty(info.arr.get(i).data)) {
                for (int j = 0; j < info.arr.get(i).data.size(); j++) {
                    arr.add(info.arr.get(i).data.get(j).type);
                }
            }
        }
        return arr;
    }

    @Nullable
    public ExhibitionCollectInfo getExhibitionCollectInfo() {
        // The first call with no data starts a request and still returns null. The result replaces
        // info later on the UI thread, even when that result is null.
        if (info == null) {
            ServerConfigManager.requestExhibitionCollectInfo(((info, e) -> ThreadToolKit.runOnUi(() -> this.info = info)));
        }
        return info;
    }

    public boolean isShowed(String gift_type) {
        if (info == null || ToolKit.isCollectionEmpty(info.arr)) {
            return false;
        }
        for (int i = 0; i < info.arr.size(); i++) {
            // Compares against each group's current value rather than its item types.
            if (TextUtils.equals(info.arr.get(i).current, gift_type)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike the lazy load in getExhibitionCollectInfo, a null response here keeps the existing
     * data.
     */
    public void refreshExhibitionCollectInfo() {
        ServerConfigManager.requestExhibitionCollectInfo(((info, e) -> ThreadToolKit.runOnUi(() -> {
            if (info != null) {
                this.info = info;
            }
        })));
    }


    public void updateExhibitionCollectInfo(ExhibitionCollectInfo config) {
        if (config != null) {
            info = config;
        }
    }

    public void updateExhibitionCollectInfo(ExhibitionCollectInfo.ExhibitionCollection config) {
        if (config != null && info != null && !ToolKit.isCollectionEmpty(info.arr)) {
            for (int i = 0; i < info.arr.size(); i++) {
                // Groups are matched by name, and only the first match is replaced. A config whose
                // name matches no group changes nothing.
                if (TextUtils.equals(info.arr.get(i).name, config.name)) {
                    info.arr.set(i, config);
                    return;
                }
            }
        }
    }
}
