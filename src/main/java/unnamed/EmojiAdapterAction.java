/*
 * Kotlin no-argument function that passes the captured value to the emoji adapter's click listener
 * and returns Unit. Both kinds do the same thing, so the kind given at construction does not
 * change the result.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import cybemex.project.emoji.EmojiAdapter;

public final /* synthetic */ class EmojiAdapterAction implements Function0 {
    public final /* synthetic */ int kind;
    public final /* synthetic */ EmojiAdapter adapter;
    public final /* synthetic */ Object value;

    public /* synthetic */ EmojiAdapterAction(EmojiAdapter emojiAdapter, Object obj, int i) {
        this.kind = i;
        this.adapter = emojiAdapter;
        this.value = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // The listener is read at call time, so a listener swapped in after construction
                // is the one that gets the click.
                this.adapter.clickListener.onItemClick(this.value);
                break;
            default:
                this.adapter.clickListener.onItemClick(this.value);
                break;
        }
        return Unit.INSTANCE;
    }
}
