/*
 * Produces what the send-red-packet dialog asks for on demand, as a Kotlin Function0. The two
 * adapter kinds return a fresh adapter bound to the fragment's context on every call. The send
 * kind reads the amount, count and wish inputs and gates them on the fragment's two range checks.
 * It then sends either a normal packet or a word packet over the room socket and dismisses the
 * dialog once the send call returns.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.nornedex.GlobalUserState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.redpacket.adapter.RedPacketHistoryAdapter;
import cybemex.redpacket.adapter.RedPacketInfoAdapter;
import cybemex.redpacket.dialog.SendRedPacketDialogFragment;

/**
 * Kind 0 and 1 build the history and info adapters from the fragment's context. Any other kind is
 * the send button's action: it checks the amount and count, then sends the packet to the room.
 */
public final class RedPacketDialogFunction implements Function0 {

    public final int kind;
    public final SendRedPacketDialogFragment fragment;

    public RedPacketDialogFunction(SendRedPacketDialogFragment sendRedPacketDialogFragment, int i) {
        this.kind = i;
        this.fragment = sendRedPacketDialogFragment;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: return new RedPacketHistoryAdapter(this.fragment.getMContext());
            case 1: return new RedPacketInfoAdapter(this.fragment.getMContext());
            default: {
                SendRedPacketDialogFragment fragment = this.fragment;
                // Type 0 is a normal packet, where the wish is optional; any other type is a word
                // packet, which needs a non-empty wish.
                if (fragment.redPacketType == 0) {
                    // Both range checks must return false for the send to go ahead; otherwise
                    // nothing is changed or sent.
                    if (!fragment.checkDiamondRange() && !fragment.checkPacketRange()) {
                        // The button becomes unclickable before the send, so a second tap cannot
                        // start another send.
                        View sendButton = fragment.getSendBtn();
                        if (sendButton != null) {
                            sendButton.setClickable(false);
                        }
                        AppCompatEditText wishInput = fragment.getWishEt();
                        // The wish is trimmed and then line breaks and tabs become spaces, so "
                        // hi\nthere " becomes "hi there".
                        String wish = StringsKt.trim((CharSequence) String.valueOf(wishInput != null ? wishInput.getText() : null)).toString()
                                .replace('\n', ' ').replace('\r', ' ').replace('\t', ' ');
                        StringsKt.trim((CharSequence) wish).toString();
                        try {
                            AppCompatEditText amountInput = fragment.getDiamondNumEt();
                            // A missing input field gives the text "null" through String.valueOf.
                            // Long.parseLong rejects it just as it rejects empty, non-numeric or
                            // overflowing text, so control jumps to the catch; "12" parses to 12.
                            long amount = Long.parseLong(String.valueOf(amountInput != null ? amountInput.getText() : null));
                            AppCompatEditText countInput = fragment.getPacketNumEt();
                            long count = Long.parseLong(String.valueOf(countInput != null ? countInput.getText() : null));
                            String message = null;
                            // An empty wish is replaced by the default wish string; if the
                            // fragment has no context, the message goes out as null.
                            if (wish.length() == 0) {
                                Context context = fragment.getMContext();
                                if (context != null) {
                                    message = context.getString(com.ralvero.R.string.str_red_packet_wish_default);
                                }
                            } else {
                                message = wish;
                            }
                            // The packet type comes from the global user state, and the result
                            // callbacks are created with kinds 2 and 15 for this path.
                            RoomSocketEngineHelper.sendRedPackage(amount, count, message,
                                    GlobalUserState.INSTANCE.getDefault_type(), new RedPacketCallback(fragment, 2), new IndexedCallback(15));
                            // The dialog is dismissed only after sendRedPackage returns without
                            // throwing.
                            fragment.dismiss();
                        } catch (Exception e) {
                            // malformed numbers are ignored and the dialog stays open
                        }
                    }
                } else if (!fragment.checkDiamondRange() && !fragment.checkPacketRange()) {
                    AppCompatEditText wishInput = fragment.getWishEt();
                    String wish = StringsKt.trim((CharSequence) String.valueOf(wishInput != null ? wishInput.getText() : null)).toString()
                                .replace('\n', ' ').replace('\r', ' ').replace('\t', ' ');
                    StringsKt.trim((CharSequence) wish).toString();
                    // An empty wish stops a word packet: the empty-wish text is made visible and
                    // faded in, and the send button is left as it was.
                    if (wish.length() == 0) {
                        if (fragment.getWordEmptyTv() != null) {
                            fragment.getWordEmptyTv().setVisibility(View.VISIBLE);
                        }
                        AppCompatTextView wishErrorText = fragment.getWordEmptyTv();
                        if (wishErrorText != null) {
                            fragment.fadeIn(wishErrorText);
                        }
                    } else {
                        View sendButton = fragment.getSendBtn();
                        if (sendButton != null) {
                            sendButton.setClickable(false);
                        }
                        try {
                            AppCompatEditText amountInput = fragment.getDiamondNumEt();
                            long amount = Long.parseLong(String.valueOf(amountInput != null ? amountInput.getText() : null));
                            AppCompatEditText countInput = fragment.getPacketNumEt();
                            // The parsing matches the normal path, with the count parsed inline;
                            // the callbacks use kinds 3 and 16 for the word path.
                            RoomSocketEngineHelper.sendWordRedPackage(amount,
                                    Long.parseLong(String.valueOf(countInput != null ? countInput.getText() : null)), wish,
                                    GlobalUserState.INSTANCE.getDefault_type(), new RedPacketCallback(fragment, 3), new IndexedCallback(16));
                            fragment.dismiss();
                        } catch (Exception e) {
                            // malformed numbers are ignored and the dialog stays open
                        }
                    }
                }
                // Unit.INSTANCE is returned whether or not a packet was sent, as the Function0
                // contract requires.
                return Unit.INSTANCE;
            }
        }
    }
}
