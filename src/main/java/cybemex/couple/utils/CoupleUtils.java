/*
 * Opens a couple's home screen. With no couple id it falls back to the ranking list. Otherwise it
 * builds a web URL from the couple id and the signed-in user's token, and adds a visit marker when
 * that user is neither partner. It then reports the open and loads the URL in a full-screen web
 * view.
 */
package cybemex.couple.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nornedex.GlobalUserState;
import com.norvenex.transport.Constant;

import cybemex.couple.activity.CoupleListActivity;
import cybemex.project.common.utils.ReportUtils;
import cybemex.project.common.web.FullWebViewActivity;

public class CoupleUtils {


    public static void openCoupleHome(Context context, String user1Id, String user2Id, String couple, String from) {
        // TextUtils.isEmpty treats both null and "" as missing, so either value leads to the list
        // screen instead of the web page.
        if (TextUtils.isEmpty(couple)) {
            Intent intent = new Intent(context, CoupleListActivity.class);
            intent.putExtra("list_type", "ranking_list");
            intent.putExtra("frome", true);

            if (context != null) {
                context.startActivity(intent);
            }
        } else {
            boolean isMine = false;
            String url = Constant.getRequestUrl() + "/hl/cp/home" +
                    "?couple_info_id=" + couple +
                    "&access_token=" + GlobalUserState.getGlobalState().getToken();

            // A match on either user id counts as the couple's own page; otherwise the query grows
            // to ?couple_info_id=42&access_token=<token>&visit=1.
            if (GlobalUserState.getGlobalState().isSelf(user1Id) || GlobalUserState.getGlobalState().isSelf(user2Id)) {
                isMine = true;
            } else {
                url = url + "&visit=1";
            }

            ReportUtils.INSTANCE.openCpHome(isMine, from);

            // The couple id is passed again as its own extra next to the full URL, and
            // LOAD_WITH_TOKEN is set for the web screen.
            Intent request = new Intent(context, FullWebViewActivity.class);
            request.putExtra("LOAD_WITH_TOKEN", true);
            request.putExtra("LOAD_URL", url);
            request.putExtra("LOAD_COUPLE", couple);
            context.startActivity(request);
        }
    }

}
