/*
 * LiveData observer that passes every changed value to the held Function1Dispatcher's invoke. Both
 * branches do the same thing, so kind does not change behavior.
 */
package unnamed;

import androidx.lifecycle.Observer;

public final class ForwardingObserver implements Observer {
    public final int kind;
    public final Function1Dispatcher target;

    public ForwardingObserver(Function1Dispatcher function1Dispatcher, int i) {
        this.kind = i;
        this.target = function1Dispatcher;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                this.target.invoke(obj);
                return;
            default:
                this.target.invoke(obj);
                return;
        }
    }
}
