/*
 * Receives a gift award outcome over two channels, an ApiResult and a SocketCallBack. Each is
 * handed to the exhibition fragment as a posted CallbackRunnable2 that carries the fragment and
 * the exhibition item. The follow-up work therefore runs where the fragment's post schedules it,
 * not inside the callback.
 */
package unnamed;

import com.mirezo.action.ApiResult;

import cybemex.project.common.engine.task.SocketCallBack;
import cybemex.project.common.exhibition.ExhibitionItemFragment;
import cybemex.project.common.exhibition.IExhibition;
import cybemex.project.common.model.GiftAwardResult;

public final class GiftAwardResultHandler implements ApiResult, SocketCallBack {
    public final ExhibitionItemFragment fragment;
    public final IExhibition exhibition;

    public GiftAwardResultHandler(ExhibitionItemFragment exhibitionItemFragment, IExhibition iExhibition) {
        this.fragment = exhibitionItemFragment;
        this.exhibition = iExhibition;
    }

    @Override
    public final void onResult(Exception exc, Object obj) {
        // exc is not read; work is posted only when the result is non-null.
        GiftAwardResult giftAwardResult = (GiftAwardResult) obj;
        if (giftAwardResult != null) {
            ExhibitionItemFragment exhibitionItemFragment = this.fragment;
            IExhibition iExhibition = this.exhibition;
            // index 22 selects the task that handles the award result
            exhibitionItemFragment.post(new CallbackRunnable2(exhibitionItemFragment, 22, giftAwardResult, iExhibition));
        }
    }

    /**
     * Posts on every call and passes the message string through; the numeric code i is not used.
     */
    @Override
    public final void onCallBack(int i, String str) {
        ExhibitionItemFragment exhibitionItemFragment = this.fragment;
        IExhibition iExhibition = this.exhibition;
        // index 23 selects the task that handles the failure message
        exhibitionItemFragment.post(new CallbackRunnable2(str, 23, exhibitionItemFragment, iExhibition));
    }
}
