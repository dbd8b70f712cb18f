/*
 * Holds the list of title action items for the title view's right side.
 */
package cybemex.project.common.model;

import com.mirezo.action.Keepable;

import java.util.List;

import cybemex.project.common.view.TitleView;

public class JSActionTitleActions implements Keepable {
    public List<TitleView.TitleActionItem> rightComponents;
}
