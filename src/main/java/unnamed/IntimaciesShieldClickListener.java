/*
 * Click listener for a shield row of IntimaciesRelEffectAdapter that reports the row's item and
 * its displayed type name to the adapter's callback, along with a Boolean flag. Which constructor
 * is called decides the kind: item-first gives 0, adapter-first gives 1. If the adapter has no
 * callback at click time, the click does nothing.
 */
package unnamed;

import android.view.View;

import cybemex.relationship.adapter.IntimaciesRelEffectAdapter;
import cybemex.relationship.bean.RelEffectListBean;

public final class IntimaciesShieldClickListener implements View.OnClickListener {
    public final int kind;
    public final RelEffectListBean.RelEffectListItem item;
    public final IntimaciesRelEffectAdapter adapter;
    public final IntimaciesRelEffectAdapter.ShieldVH holder;

    public IntimaciesShieldClickListener(RelEffectListBean.RelEffectListItem relEffectListItem, IntimaciesRelEffectAdapter intimaciesRelEffectAdapter, IntimaciesRelEffectAdapter.ShieldVH shieldVH) {
        // Kind 0 selects the branch where the flag depends on the item's is_using state.
        this.kind = 0;
        this.item = relEffectListItem;
        this.adapter = intimaciesRelEffectAdapter;
        this.holder = shieldVH;
    }

    public IntimaciesShieldClickListener(IntimaciesRelEffectAdapter intimaciesRelEffectAdapter, RelEffectListBean.RelEffectListItem relEffectListItem, IntimaciesRelEffectAdapter.ShieldVH shieldVH) {
        // Kind 1 always sends Boolean.FALSE, whatever is_using holds.
        this.kind = 1;
        this.item = relEffectListItem;
        this.adapter = intimaciesRelEffectAdapter;
        this.holder = shieldVH;
    }

    @Override
    public final void onClick(View view) {
        if (this.kind != 0) {
            ItemSelectionHandler callback = this.adapter.getCallback();
            if (callback != null) {
                // The type name is read from the holder's text view at click time rather than
                // stored, so it matches whatever the row displays then.
                String typeName = this.holder.getLtvTypeName().getText().toString();
                callback.invoke(this.item, typeName, Boolean.FALSE);
            }
        } else {
            // toggle: an effect in use is switched off, otherwise switched on
            boolean isUsing = this.item.is_using;
            // is_using is read on every click and this listener never writes it. For example, an
            // item with is_using true sends FALSE, and the flag only changes once something else
            // updates the item.
            if (isUsing) {
                ItemSelectionHandler callback = this.adapter.getCallback();
                if (callback != null) {
                    callback.invoke(this.item, this.holder.getLtvTypeName().getText().toString(), Boolean.FALSE);
                }
            } else {
                ItemSelectionHandler callback = this.adapter.getCallback();
                if (callback != null) {
                    callback.invoke(this.item, this.holder.getLtvTypeName().getText().toString(), Boolean.TRUE);
                }
            }
        }
    }
}
