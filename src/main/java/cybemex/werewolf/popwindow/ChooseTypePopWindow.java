/*
 * Popup window with public fields for a ListView, an ArrowRectangleViewGroup, a choose-type
 * listener, a context and a raw List; the constructor only calls the PopupWindow constructor and
 * sets none of them.
 */
package cybemex.werewolf.popwindow;

import android.content.Context;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

import cybemex.project.common.view.ArrowRectangleViewGroup;
import cybemex.werewolf.adapter.ChooseTypeAdapter;

public class ChooseTypePopWindow extends PopupWindow {

    public ListView listView;

    public ArrowRectangleViewGroup arrowView;

    public ChooseTypeAdapter.OnChooseTypeListener listener;

    public Context context;

    public List items;

    public ChooseTypePopWindow(Context context) {
        super(context);
    }

}
