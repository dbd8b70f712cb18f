/*
 * Copies the dim and gold balances from a money info reply into the two text views of the fragment
 * held by $this.
 */
package cybemex.project.common.exhibition;

import cybemex.project.common.model.action.ServerActionMoneyInfo;

public final class MoneyInfoUpdateRunnable implements Runnable {
    public final ExhibitionsFragment$3 $this;
    public final ServerActionMoneyInfo info;

    public MoneyInfoUpdateRunnable(final ExhibitionsFragment$3 $this, final ServerActionMoneyInfo info) {
        this.$this = $this;
        this.info = info;
    }

    @Override
    public final void run() {
        final ExhibitionsFragment$3 $this = this.$this;
        // Any exception in the update is printed and swallowed, so run never throws to whoever
        // runs it.
        try {
            final ServerActionMoneyInfo info = this.info;
            // A reply without data or without money leaves both text views as they are.
            if (info.data == null || info.data.money == null)
                return;
            ExhibitionsFragment.getTvDim($this.fragment).setText(String.valueOf(info.data.money.dim));
            ExhibitionsFragment.getTvGold($this.fragment).setText(String.valueOf(info.data.money.gold));
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
}
