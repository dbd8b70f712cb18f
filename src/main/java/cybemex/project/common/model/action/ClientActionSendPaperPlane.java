/*
 * Describes a paper plane message from one sender to a set of recipients, and turns itself into an
 * org.json JSONObject through the project's Gson helper.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.ActionToJson;
import com.mirezo.action.Keepable;

import java.util.ArrayList;

import cybemex.project.common.tool.GsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientActionSendPaperPlane implements Keepable, ActionToJson {

    public String type = "page_plane";
    public String message = "";
    public ClientActionSendPaperItem from; //发送者
    public ClientActionSendPaperPlaneTo to; //接受者

    @Override
    public JSONObject toJson() {
        JSONObject send = new JSONObject();
        try {
            // If the helper's text does not parse, the exception is printed and the empty object
            // created above is returned, so toJson never returns null.
            send = new JSONObject(GsonParser.toJsonOrEmpty(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return send;
    }

    public static class ClientActionSendPaperItem implements Keepable {
        public String id;
        public String name;
        public String image;
        public int sex;
        public int position;
    }

    public static class ClientActionSendPaperPlaneTo implements Keepable {
        public boolean unseat_users = false;
        public ArrayList<ClientActionSendPaperItem> users; //接收者名单
    }
}
