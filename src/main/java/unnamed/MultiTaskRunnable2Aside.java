package unnamed;

import com.facebook.react.modules.toast.ToastModule;
import cybemex.project.common.effect.namedecor.NameDecorManiFest;
import cybemex.project.common.effect.wealthdecor.WealthDecorManiFest;
import cybemex.project.common.exhibition.gift.model.GiftManifestItem;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.view.NameDecorView;
import cybemex.project.voice.component.AnonymousBottomViewAddManager;

/**
 * Types 0, 4-6 and the default type of MultiTaskRunnable2, moved aside: no caller constructs these
 * types (callers construct 1 and 3, nothing calls the AnonymousBottomViewAddManager constructor of
 * type 0), and they call members that exist nowhere or are closed to the app
 * (AnonymousBottomViewAddManager.handleBottomViewTimeout, NameDecorateImageView.applyNameDecor/
 * applyGiftDecor/applyWealthDecor, React Native's ToastModule.d).
 */
final class MultiTaskRunnable2Aside {
    public int type;
    public int firstValue;
    public int secondValue;
    public Object argument;
    public Object target;

    void cases() {
        switch (this.type) {
            case 0:
                AnonymousBottomViewAddManager.handleBottomViewTimeout(this.firstValue, this.secondValue, (EnterRoomResult.EnterRoomUserItem) this.argument, (AnonymousBottomViewAddManager) this.target);
                return;
            case 4:
                NameDecorView.NameDecorateImageView.applyNameDecor((NameDecorView.NameDecorateImageView) this.target, (NameDecorManiFest.NameDecorManiFestItem) this.argument, this.firstValue, this.secondValue);
                return;
            case 5:
                NameDecorView.NameDecorateImageView.applyGiftDecor((NameDecorView.NameDecorateImageView) this.target, (GiftManifestItem) this.argument, this.firstValue, this.secondValue);
                return;
            case 6:
                NameDecorView.NameDecorateImageView.applyWealthDecor((NameDecorView.NameDecorateImageView) this.target, (WealthDecorManiFest.WealthDecorManiFestItem) this.argument, this.firstValue, this.secondValue);
                return;
            default:
                ToastModule.d((ToastModule) this.target, (String) this.argument, this.firstValue, this.secondValue);
                return;
        }
    }
}
