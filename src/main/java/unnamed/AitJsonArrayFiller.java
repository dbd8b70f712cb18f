/*
 * Flattens one map entry, whose key is a user id and whose value is an AitBlock, into rows added
 * to a shared JSONArray. Each call appends one object per segment, so the array keeps growing
 * across calls.
 */
package unnamed;

import java.util.Map;
import java.util.function.Consumer;

import cybemex.project.view.ait.AitBlock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AitJsonArrayFiller implements Consumer {

    public final JSONArray jsonArray;

    public AitJsonArrayFiller(JSONArray jsonArray)
    {
        this.jsonArray = jsonArray;
    }

    @Override
    public final void accept(Object object) {
        Map.Entry entry = (Map.Entry)object;
        JSONArray jsonArray = this.jsonArray;

        try {
            // The segment list is read again on each pass. A block with two segments, say 3–7 and
            // 10–12, gives two objects that share user_id and name, with start_index/end_index of
            // 3/7 and 10/12.
            for(int i = 0; i < ((AitBlock)entry.getValue()).segments.size(); ++i) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("user_id", entry.getKey());
                jsonObject.put("name", ((AitBlock)entry.getValue()).name);
                int aitStart = ((AitBlock.AitSegment)((AitBlock)entry.getValue()).segments.get(i)).start;
                int aitEnd = ((AitBlock.AitSegment)((AitBlock)entry.getValue()).segments.get(i)).end;
                jsonObject.put("start_index", aitStart);
                jsonObject.put("end_index", aitEnd);
                jsonArray.put(jsonObject);
            }

        }
        catch(JSONException e) {
            e.printStackTrace();
        }
    }
}
