/*
 * Groups the event types for cards. The two wrapper events each carry a card together with the
 * package it was set into. Card.setPackage posts them on RxToolKit, choosing between them by the
 * package title. The remaining types carry no data, or in one case a point.
 */
package cybemex.project.common.exhibition.card;

import android.graphics.PointF;

import cybemex.project.common.exhibition.ExhibitionPackage;

public class CardEvent {

    public static class CardForMainPageWrapperEvent {
        private ExhibitionPackage mExhibitionPackage;
        private Card mCard;

        public CardForMainPageWrapperEvent(Card card, ExhibitionPackage exhibitionPackage) {
            this.mCard = card;
            this.mExhibitionPackage = exhibitionPackage;
        }

        public final Card getCard() {
            return mCard;
        }
    }

    public static class CardForGameWrapperEvent {
        private ExhibitionPackage mExhibitionPackage;
        private Card mCard;

        public CardForGameWrapperEvent(Card card, ExhibitionPackage exhibitionPackage) {
            this.mCard = card;
            this.mExhibitionPackage = exhibitionPackage;
        }

        public final Card getCard() {
            return this.mCard;
        }

        public final ExhibitionPackage getExhibitionPackage() {
            return this.mExhibitionPackage;
        }
    }


    /**
     * Empty event: its type alone is the signal, so a receiver learns only that it was posted.
     */
    public static class WereWolfTryUseCheckCardEvent {

    }

    public static class UseCardCheckEvent {
    }

    public static class WereWolfKeyBoardChangeEvent {
        private PointF pointF;

        public WereWolfKeyBoardChangeEvent(PointF keyBoardPoint) {
            this.pointF = keyBoardPoint;
        }
    }

}
