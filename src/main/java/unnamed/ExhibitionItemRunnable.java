/*
 * Reports a send error for an exhibition item when run, passing the stored position, text and
 * exhibition to ExhibitionItemFragment.showSendError. All type values lead to the same call.
 */
package unnamed;

import cybemex.project.common.exhibition.ExhibitionItemFragment;
import cybemex.project.common.exhibition.IExhibition;

public final class ExhibitionItemRunnable implements Runnable {
    public final int type;
    public final IExhibition exhibition;
    public final int position;
    public final String text;

    public ExhibitionItemRunnable(ExhibitionItemFragment exhibitionItemFragment, IExhibition iExhibition, int i, String str, int i2) {
        this.type = i2;
        this.exhibition = iExhibition;
        this.position = i;
        this.text = str;
    }

    @Override
    public final void run() {
        int i = this.type;
        int i2 = this.position;
        String str = this.text;
        IExhibition iExhibition = this.exhibition;
        switch (i) {
            case 0:
                // String.valueOf turns a null text into the string "null" instead of passing null
                // on, so showSendError always receives a non-null string.
                ExhibitionItemFragment.showSendError(i2, String.valueOf(str), iExhibition);
                return;
            case 1:
                ExhibitionItemFragment.showSendError(i2, String.valueOf(str), iExhibition);
                return;
            default:
                ExhibitionItemFragment.showSendError(i2, String.valueOf(str), iExhibition);
                return;
        }
    }
}
