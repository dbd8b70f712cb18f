/*
 * A list of records, each holding an id, a generated image URL and a hide value that is kept as a
 * String.
 */
package cybemex.project.common.model.couple;

import com.mirezo.action.Keepable;

import java.util.List;

public class AllCpAvatarsAiResult implements Keepable {

    public List<AllCpAvatarsAiItem> records;

    public class AllCpAvatarsAiItem implements Keepable{

        public String _id;
        public String generated_image_url;
        public String hide;
    }
}
