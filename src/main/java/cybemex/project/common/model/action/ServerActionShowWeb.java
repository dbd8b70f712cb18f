/*
 * Request to open a web page by url, with a type, popup data, a position and a direct-go flag.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

public class ServerActionShowWeb implements Keepable {
    public String url;
    public String type;
    public PopData pop_data;
    /**
     * "0","1"
     */
    public int position = 1;
    /**
     * 文案控制 有无，默认都弹窗表现
     */
    public boolean directGoto;
}
