/*
 * Fetches every page of a nexus list by chaining ApiManager.getNexusList calls. Each call gets a
 * new fetcher that shares the same holder array and item list. The first page's bean serves as the
 * container, and each page's items are appended to the shared list. When paging stops, the
 * container receives the whole list and goes to the caller's callback once.
 */
package unnamed;

import com.mirezo.action.ApiResult;

import java.util.ArrayList;

import cybemex.project.common.manager.ApiManager;
import cybemex.project.guard.event.UserIdsListBean;

public final class NexusListFetcher implements ApiResult {
    /**
     * A one-element array, so every fetcher in the chain sees the same first-page bean.
     */
    public final UserIdsListBean[] aggregatedDatas;
    public final ArrayList<UserIdsListBean.UserIdsListBeanListItem> datas;
    public final ApiResult callback;
    public final int pageIndex;
    public final String type;
    public final int viewCount;

    public NexusListFetcher(UserIdsListBean[] userIdsListBeanArr, ArrayList<UserIdsListBean.UserIdsListBeanListItem> arrayList, ApiResult apiResult, int i, String str, int i2) {
        this.aggregatedDatas = userIdsListBeanArr;
        this.datas = arrayList;
        this.callback = apiResult;
        this.pageIndex = i;
        this.type = str;
        this.viewCount = i2;
    }

    @Override // com.mirezo.action.ApiResult
    public final void onResult(Exception exc, Object obj) {
        UserIdsListBean userIdsListBean = (UserIdsListBean) obj;
        UserIdsListBean[] userIdsListBeanArr = this.aggregatedDatas;
        ArrayList<UserIdsListBean.UserIdsListBeanListItem> arrayList = this.datas;
        ApiResult apiResult = this.callback;
        // After at least one page, an error or null result delivers the items gathered so far as a
        // success. With no page yet, the error is reported, or a generic one when exc is null.
        if (exc != null || userIdsListBean == null) {
            UserIdsListBean userIdsListBean2 = userIdsListBeanArr[0];
            if (userIdsListBean2 != null) {
                userIdsListBean2.datas = arrayList;
                apiResult.onResult(null, userIdsListBean2);
                return;
            }
            if (exc == null) {
                exc = new Exception("getNexusListAll failed");
            }
            apiResult.onResult(exc, null);
            return;
        }
        if (userIdsListBeanArr[0] == null) {
            userIdsListBeanArr[0] = userIdsListBean;
        }
        if (userIdsListBean.datas != null) {
            arrayList.addAll(userIdsListBean.datas);
        }
        // A further page is requested only when this page was full at 20 items and the total is
        // unknown (0 or less) or not yet reached. For example, with a total of 45, the list grows
        // to 20, then 40, then 45 when the third page returns 5 items, and paging stops.
        if (userIdsListBean.datas != null && userIdsListBean.datas.size() >= 20 && (userIdsListBean.total <= 0 || arrayList.size() < userIdsListBean.total)) {
            int i = this.pageIndex + 1;
            // The page index stops below 50, which caps the chain. Each request's offset is the
            // previous viewCount plus 20.
            if (i < 50) {
                int i2 = this.viewCount + 20;
                ApiManager.getNexusList(i2, 20, new NexusListFetcher(userIdsListBeanArr, arrayList, apiResult, i, this.type, i2), this.type);
                return;
            }
        }
        UserIdsListBean userIdsListBean3 = userIdsListBeanArr[0];
        userIdsListBean3.datas = arrayList;
        apiResult.onResult(null, userIdsListBean3);
    }
}
