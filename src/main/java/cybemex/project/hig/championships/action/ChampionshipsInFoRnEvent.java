/*
 * Combines gift-history user data items with a room id and a table-info map of the same bean type
 * ChampionshipsInFo uses.
 */
package cybemex.project.hig.championships.action;

import com.mirezo.action.Keepable;

import java.util.ArrayList;
import java.util.Map;

import cybemex.project.common.model.GiftHistoryResult;

//发送给RN 的事件对象
public class ChampionshipsInFoRnEvent implements Keepable {
    public ArrayList<GiftHistoryResult.GiftHistoryUserDataItem> userInfos;
    public String room_id;
    public Map<String, TableInfoChampionshipsBean> table_info;
}
