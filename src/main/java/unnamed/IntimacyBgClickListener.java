/*
 * Click handler for background items in the intimacy adapter: its kind code decides whether the
 * item goes to the adapter's two-argument selection listener or to its three-argument callback.
 * Both are read from the adapter at click time, so listeners assigned after construction are the
 * ones used. A null listener makes the click do nothing.
 */
package unnamed;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import android.text.TextUtils;
import android.view.View;

import cybemex.relationship.adapter.IntimaciesBgAdapter;
import cybemex.relationship.bean.RelationshipBgBean;

public final class IntimacyBgClickListener implements View.OnClickListener {
    public final int which;
    public final IntimaciesBgAdapter adapter;
    public final RelationshipBgBean.RelationshipBgBeanItem item;

    /**
     * Shortcut constructor that fixes the kind code at 2, so clicks go to the default branch that
     * calls the three-argument callback.
     */
    public IntimacyBgClickListener(RelationshipBgBean.RelationshipBgBeanItem relationshipBgBeanItem, IntimaciesBgAdapter intimaciesBgAdapter) {
        this.which = 2;
        this.item = relationshipBgBeanItem;
        this.adapter = intimaciesBgAdapter;
    }

    public IntimacyBgClickListener(IntimaciesBgAdapter intimaciesBgAdapter, RelationshipBgBean.RelationshipBgBeanItem relationshipBgBeanItem, int i) {
        this.which = i;
        this.adapter = intimaciesBgAdapter;
        this.item = relationshipBgBeanItem;
    }

    @Override
    public final void onClick(View view) {
        int i = this.which;
        boolean z = true;
        IntimaciesBgAdapter intimaciesBgAdapter = this.adapter;
        RelationshipBgBean.RelationshipBgBeanItem relationshipBgBeanItem = this.item;
        switch (i) {
            case 0:
                // Reports the item together with its current is_using flag.
                Function2 selectionChangeListener = intimaciesBgAdapter.listener;
                if (selectionChangeListener != null) {
                    selectionChangeListener.invoke(relationshipBgBeanItem, Boolean.valueOf(relationshipBgBeanItem.is_using));
                }
                return;
            case 1:
                // Unlike code 0, this reports the item with true whatever its is_using flag holds.
                Function2 selectionChangeListener2 = intimaciesBgAdapter.listener;
                if (selectionChangeListener2 != null) {
                    selectionChangeListener2.invoke(relationshipBgBeanItem, Boolean.TRUE);
                    return;
                }
                return;
            default:
                // Usable items pass their current is_using flag and unusable ones pass true. In
                // both paths the third argument is true only when the url is empty; the usable
                // path also sets it true when the callback is null, but then nothing is invoked.
                // Example: a usable item that is not in use and has a non-empty url gives (item,
                // false, false).
                if (relationshipBgBeanItem.is_can_use) {
                    if (intimaciesBgAdapter.callback != null && !TextUtils.isEmpty(relationshipBgBeanItem.url)) {
                        z = false;
                    }
                    Function3 effectToggleCallback = intimaciesBgAdapter.callback;
                    if (effectToggleCallback != null) {
                        effectToggleCallback.invoke(relationshipBgBeanItem, Boolean.valueOf(relationshipBgBeanItem.is_using), Boolean.valueOf(z));
                    }
                } else {
                    if (!TextUtils.isEmpty(relationshipBgBeanItem.url)) {
                        z = false;
                    }
                    Function3 effectToggleCallback2 = intimaciesBgAdapter.callback;
                    if (effectToggleCallback2 != null) {
                        effectToggleCallback2.invoke(relationshipBgBeanItem, Boolean.TRUE, Boolean.valueOf(z));
                    }
                }
                return;
        }
    }
}
