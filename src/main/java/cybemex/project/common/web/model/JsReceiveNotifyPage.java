/*
 * Wraps an arbitrary params object, set once through the constructor, for a page-notify message.
 */
package cybemex.project.common.web.model;

import com.mirezo.action.Keepable;

public class JsReceiveNotifyPage implements Keepable {
    public Object params;

    public JsReceiveNotifyPage(Object params) {
        this.params = params;
    }
}
