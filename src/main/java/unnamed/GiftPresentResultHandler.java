/*
 * Handles the outcome of a gift purchase for a couple on an exhibition item and reports it to the
 * user. On success it posts a CoupleEvent.SendBlessEvent on the default EventBus with the
 * exhibition title and newPopular. Some kinds also refresh the fragment's souvenir count, and
 * others apply a gift upgrade through GiftConfigManager. Either way it then shows the
 * present_success toast. An ApiFailedException goes to ExhibitionItemFragment.showSendError; any
 * other error shows a toast. The kind given at construction picks which variant run executes.
 */
package unnamed;

import android.text.TextUtils;

import com.R;
import com.garteria.ToastToolKit;

import cybemex.project.common.event.CoupleEvent;
import cybemex.project.common.exception.ApiFailedException;
import cybemex.project.common.exhibition.ExhibitionItemFragment;
import cybemex.project.common.exhibition.IExhibition;
import cybemex.project.common.exhibition.gift.GiftConfigManager;
import cybemex.project.common.exhibition.gift.GiftEvent;
import cybemex.project.common.exhibition.gift.model.ExhibitionCollectInfo;
import cybemex.project.common.model.PurchaseGiftForCoupleResult;

import org.greenrobot.eventbus.EventBus;

public final class GiftPresentResultHandler implements Runnable {

    /**
     * Kinds 0 and 1 leave the position out of the event; kinds 2 and 4 put it in. Those four
     * update the fragment and toast network_is_unavailable for other errors. Kinds 3, 5, 6 and any
     * other value skip the fragment, apply gift upgrades and toast the error's own message.
     */
    public final int kind;
    /**
     * Null means the purchase succeeded, and every branch of run tests it first.
     */
    public final Exception error;
    /**
     * Read only by kinds 0, 1, 2 and 4, which pass it the exhibition and position through
     * updateSouvenirCount; the other kinds never touch it.
     */
    public final ExhibitionItemFragment fragment;
    public final IExhibition exhibition;
    /**
     * Passed to updateSouvenirCount. For every kind except 0 and 1 it is also the third argument
     * of SendBlessEvent.
     */
    public final int position;
    /**
     * Read only on success. Its newPopular goes into the event, and in the upgrade kinds its
     * gift_upgrade is applied.
     */
    public final PurchaseGiftForCoupleResult result;

    /**
     * The two constructors take the same six values in different parameter orders and store them
     * unchanged. A caller must follow the order of the constructor it calls, or values of the same
     * type, such as two ints, land in the wrong field.
     */
    public GiftPresentResultHandler(final Exception error,
                                    final ExhibitionItemFragment fragment,
                                    final IExhibition exhibition,
                                    final int position,
                                    final PurchaseGiftForCoupleResult result,
                                    final int kind) {
        this.kind = kind;
        this.error = error;
        this.fragment = fragment;
        this.exhibition = exhibition;
        this.position = position;
        this.result = result;
    }

    public GiftPresentResultHandler(final Exception error,
                                    final IExhibition exhibition,
                                    final PurchaseGiftForCoupleResult result,
                                    final int position,
                                    final ExhibitionItemFragment fragment,
                                    final int kind) {
        this.kind = kind;
        this.error = error;
        this.exhibition = exhibition;
        this.result = result;
        this.position = position;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                final int position = this.position;
                final PurchaseGiftForCoupleResult result = this.result;
                final Exception error = this.error;

                final ExhibitionItemFragment fragment = this.fragment;
                final IExhibition exhibition = this.exhibition;
                // The souvenir update and the event post share a try block. An exception from
                // either is only printed, and the success toast below still shows.
                if (error == null) {
                    try {
                        fragment.updateSouvenirCount(exhibition, position);
                        // This variant builds SendBlessEvent without a position.
                        EventBus.getDefault().post(new CoupleEvent.SendBlessEvent(exhibition.getTitle(), result.newPopular));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ToastToolKit.showRes(R.string.present_success);
                } else if (error instanceof ApiFailedException) {
                    final ApiFailedException e2 = (ApiFailedException) error;
                    ExhibitionItemFragment.showSendError(e2.getCode(), String.valueOf(error.getMessage()), exhibition);
                } else {
                    // Any other non-null error gets the fixed network_is_unavailable toast, and
                    // its own message is not shown.
                    ToastToolKit.showRes(R.string.network_is_unavailable);
                }
                break;
            }
            // Kind 1 repeats kind 0 step for step.
            case 1: {
                final int position2 = this.position;
                final PurchaseGiftForCoupleResult result2 = this.result;
                final Exception error2 = this.error;

                final ExhibitionItemFragment fragment2 = this.fragment;
                final IExhibition exhibition2 = this.exhibition;
                if (error2 == null) {
                    try {
                        fragment2.updateSouvenirCount(exhibition2, position2);
                        EventBus.getDefault().post(new CoupleEvent.SendBlessEvent(exhibition2.getTitle(), result2.newPopular));
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                    ToastToolKit.showRes(R.string.present_success);
                } else if (error2 instanceof ApiFailedException) {
                    final ApiFailedException e4 = (ApiFailedException) error2;
                    ExhibitionItemFragment.showSendError(e4.getCode(), String.valueOf(error2.getMessage()), exhibition2);
                } else {
                    ToastToolKit.showRes(R.string.network_is_unavailable);
                }
                break;
            }
            // Kind 2 differs from kind 0 only in passing the position into the event.
            case 2: {
                final int position3 = this.position;
                final PurchaseGiftForCoupleResult result3 = this.result;
                final Exception error3 = this.error;

                final ExhibitionItemFragment fragment3 = this.fragment;
                final IExhibition exhibition3 = this.exhibition;
                if (error3 == null) {
                    try {
                        fragment3.updateSouvenirCount(exhibition3, position3);
                        EventBus.getDefault().post(new CoupleEvent.SendBlessEvent(exhibition3.getTitle(), result3.newPopular, position3));
                    } catch (Exception e5) {
                        e5.printStackTrace();
                    }
                    ToastToolKit.showRes(R.string.present_success);
                } else if (error3 instanceof ApiFailedException) {
                    final ApiFailedException e6 = (ApiFailedException) error3;
                    ExhibitionItemFragment.showSendError(e6.getCode(), String.valueOf(error3.getMessage()), exhibition3);
                } else {
                    ToastToolKit.showRes(R.string.network_is_unavailable);
                }
                break;
            }
            // Kind 3 never reads the fragment. It posts the event with the position, then applies
            // any gift upgrade carried by the result.
            case 3: {
                final PurchaseGiftForCoupleResult result4 = this.result;
                final int position4 = position;
                final Throwable error4 = error;

                final IExhibition exhibition4 = this.exhibition;
                if (error4 == null) {
                    try {
                        EventBus.getDefault().post(new CoupleEvent.SendBlessEvent(exhibition4.getTitle(), result4.newPopular, position4));
                        // gift_upgrade is optional. When it is null, no upgrade toast, level-up
                        // event or config update happens.
                        final ExhibitionCollectInfo.ExhibitionCollection var4 = result4.gift_upgrade;
                        if (var4 != null) {
                            // Non-empty upgrade_text is toasted and announced with
                            // GiftLevelUpEvent. Empty or null text skips both, but the collect
                            // info below is still stored.
                            if (!TextUtils.isEmpty(var4.upgrade_text)) {
                                ToastToolKit.showSafe(var4.upgrade_text);
                                EventBus.getDefault().post(new GiftEvent.GiftLevelUpEvent());
                            }
                            // The collect info is handed to the GiftConfigManager singleton
                            // whenever gift_upgrade is present, whether or not the text was shown.
                            GiftConfigManager.INSTANCE.updateExhibitionCollectInfo(var4);
                        }
                    } catch (Exception e7) {
                        // Any exception here, including one from a null result, is only printed,
                        // so the success toast still follows.
                        e7.printStackTrace();
                    }
                    ToastToolKit.showRes(R.string.present_success);
                } else if (error4 instanceof ApiFailedException) {
                    final ApiFailedException e8 = (ApiFailedException) error4;
                    ExhibitionItemFragment.showSendError(e8.getCode(), String.valueOf(error4.getMessage()), exhibition4);
                } else {
                    // Unlike kinds 0, 1, 2 and 4, a non-API error here shows the exception's own
                    // message as the toast.
                    ToastToolKit.showSafe(error4.getMessage());
                }
                break;
            }
            // Kind 4 takes the same steps as kind 2: souvenir update, event with position, network
            // toast on other errors.
            case 4: {
                final int position5 = this.position;
                final PurchaseGiftForCoupleResult result5 = this.result;
                final Exception error5 = this.error;

                final ExhibitionItemFragment fragment4 = this.fragment;
                final IExhibition exhibition5 = this.exhibition;
                if (error5 == null) {
                    try {
                        fragment4.updateSouvenirCount(exhibition5, position5);
                        EventBus.getDefault().post(new CoupleEvent.SendBlessEvent(exhibition5.getTitle(), result5.newPopular, position5));
                    } catch (Exception e9) {
                        e9.printStackTrace();
                    }
                    ToastToolKit.showRes(R.string.present_success);
                } else if (error5 instanceof ApiFailedException) {
                    final ApiFailedException e10 = (ApiFailedException) error5;
                    ExhibitionItemFragment.showSendError(e10.getCode(), String.valueOf(error5.getMessage()), exhibition5);
                } else {
                    ToastToolKit.showRes(R.string.network_is_unavailable);
                }
                break;
            }
            // Kind 5 repeats kind 3 exactly.
            case 5: {
                final PurchaseGiftForCoupleResult result6 = this.result;
                final int position6 = position;
                final Throwable error6 = error;

                final IExhibition exhibition6 = this.exhibition;
                if (error6 == null) {
                    try {
                        EventBus.getDefault().post(new CoupleEvent.SendBlessEvent(exhibition6.getTitle(), result6.newPopular, position6));
                        final ExhibitionCollectInfo.ExhibitionCollection var7 = result6.gift_upgrade;
                        if (var7 != null) {
                            if (!TextUtils.isEmpty(var7.upgrade_text)) {
                                ToastToolKit.showSafe(var7.upgrade_text);
                                EventBus.getDefault().post(new GiftEvent.GiftLevelUpEvent());
                            }
                            GiftConfigManager.INSTANCE.updateExhibitionCollectInfo(var7);
                        }
                    } catch (Exception e11) {
                        e11.printStackTrace();
                    }
                    ToastToolKit.showRes(R.string.present_success);
                } else if (error6 instanceof ApiFailedException) {
                    final ApiFailedException e12 = (ApiFailedException) error6;
                    ExhibitionItemFragment.showSendError(e12.getCode(), String.valueOf(error6.getMessage()), exhibition6);
                } else {
                    ToastToolKit.showSafe(error6.getMessage());
                }
                break;
            }
            // Kind 6 repeats kind 3 exactly.
            case 6: {
                final PurchaseGiftForCoupleResult result7 = this.result;
                final int position7 = position;
                final Throwable error7 = error;

                final IExhibition exhibition7 = this.exhibition;
                if (error7 == null) {
                    try {
                        EventBus.getDefault().post(new CoupleEvent.SendBlessEvent(exhibition7.getTitle(), result7.newPopular, position7));
                        final ExhibitionCollectInfo.ExhibitionCollection var8 = result7.gift_upgrade;
                        if (var8 != null) {
                            if (!TextUtils.isEmpty(var8.upgrade_text)) {
                                ToastToolKit.showSafe(var8.upgrade_text);
                                EventBus.getDefault().post(new GiftEvent.GiftLevelUpEvent());
                            }
                            GiftConfigManager.INSTANCE.updateExhibitionCollectInfo(var8);
                        }
                    } catch (Exception e13) {
                        e13.printStackTrace();
                    }
                    ToastToolKit.showRes(R.string.present_success);
                } else if (error7 instanceof ApiFailedException) {
                    final ApiFailedException e14 = (ApiFailedException) error7;
                    ExhibitionItemFragment.showSendError(e14.getCode(), String.valueOf(error7.getMessage()), exhibition7);
                } else {
                    ToastToolKit.showSafe(error7.getMessage());
                }
                break;
            }
            // Any kind not matched above, including negative values, runs the same steps as kind
            // 3.
            default: {
                final PurchaseGiftForCoupleResult result8 = this.result;
                final int position8 = position;
                final Throwable error8 = error;

                final IExhibition exhibition8 = this.exhibition;
                if (error8 == null) {
                    try {
                        EventBus.getDefault().post(new CoupleEvent.SendBlessEvent(exhibition8.getTitle(), result8.newPopular, position8));
                        final ExhibitionCollectInfo.ExhibitionCollection var9 = result8.gift_upgrade;
                        if (var9 != null) {
                            if (!TextUtils.isEmpty(var9.upgrade_text)) {
                                ToastToolKit.showSafe(var9.upgrade_text);
                                EventBus.getDefault().post(new GiftEvent.GiftLevelUpEvent());
                            }
                            GiftConfigManager.INSTANCE.updateExhibitionCollectInfo(var9);
                        }
                    } catch (Exception e15) {
                        e15.printStackTrace();
                    }
                    ToastToolKit.showRes(R.string.present_success);
                } else if (error8 instanceof ApiFailedException) {
                    final ApiFailedException e16 = (ApiFailedException) error8;
                    ExhibitionItemFragment.showSendError(e16.getCode(), String.valueOf(error8.getMessage()), exhibition8);
                } else {
                    ToastToolKit.showSafe(error8.getMessage());
                }
                break;
            }
        }
    }
}
