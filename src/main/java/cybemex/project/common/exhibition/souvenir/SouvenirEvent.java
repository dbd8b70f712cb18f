/*
 * Wraps a souvenir together with its exhibition package so that both can be posted as a single
 * event when the package comes from the main page.
 */
package cybemex.project.common.exhibition.souvenir;

import cybemex.project.common.exhibition.ExhibitionPackage;

public class SouvenirEvent {

    public static class SouvenirForMainPageWrapperEvent {

        private Souvenir mSouvenir;
        private ExhibitionPackage mExhibitionPackage;

        public SouvenirForMainPageWrapperEvent(Souvenir souvenir, ExhibitionPackage exhibitionPackage) {
            this.mSouvenir = souvenir;
            this.mExhibitionPackage = exhibitionPackage;
        }

        public final Souvenir getSouvenir() {
            return mSouvenir;
        }
    }


}
