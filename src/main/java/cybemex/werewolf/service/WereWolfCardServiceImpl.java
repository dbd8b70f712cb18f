/*
 * Maps role-card keys to availability, a display name and an image resource. The same fourteen
 * keys are built in for all three methods. Any other key is resolved through the werewolf manifest
 * holder on EffectsMainFestManager.aManager, which may be null. Availability and name consult that
 * manifest, but the image lookup returns -1 for every non-built-in key, leaving callers such as
 * loadWereWolfImage to fall back to the manifest icon themselves.
 */
package cybemex.werewolf.service;

import android.text.TextUtils;

import com.R;
import com.garteria.Environment;

import cybemex.project.common.effect.EffectsMainFestManager;
import cybemex.project.common.effect.manifest.EffectsManifestHolder;
import cybemex.project.common.effect.manifest.WereWolfManifest;
import cybemex.project.common.effect.manifest.WereWolfManifestHolder;
import cybemex.project.common.service.IWereWolfCardService;

/**
 * Holds no state; every lookup reads constants or the shared manifest holder at call time.
 */
public class WereWolfCardServiceImpl implements IWereWolfCardService {

    @Override
    public boolean isCardAvailable(String card) {
        // A null or empty key is never available and skips the manifest lookup.
        if (TextUtils.isEmpty(card)) {
            return false;
        }
        // String switches compare with equals, so keys are case-sensitive: "Seer" is not built in
        // and falls to the manifest lookup.
        switch (card) {
            case "append_time":
            case "check":
            case "guard":
            case "hunter":
            case "knight":
            case "magician":
            case "cupid":
            case "demon":
            case "people":
            case "seer":
            case "witch":
            case "werewolf":
            case "werewolf_king":
            case "black_werewolf_king": {
                return true;
            }
            default: {
                // cards not built in are looked up in the downloaded manifest
                EffectsManifestHolder holder = EffectsMainFestManager.aManager.mWereWolfManifestHolder;
                // With no holder set, any key outside the built-in list is unavailable.
                if (holder != null) {
                    // The cast assumes the holder's manifest is a WereWolfManifest; a key counts
                    // as available as soon as findItem returns an entry, even one with no display
                    // name.
                    WereWolfManifest manifest = (WereWolfManifest) holder.getManifest();
                    if (manifest != null && manifest.findItem(card) != null) {
                        return true;
                    }
                }
                return false;
            }
        }
    }

    /**
     * 角色卡名字
     */
    @Override
    public String getCardName(String card) {
        // Null or empty keys fall through to the final empty-string return.
        if (!TextUtils.isEmpty(card)) {
            // -1 means no built-in string; only the default branch leaves it at -1, and that
            // branch returns directly when the manifest supplies a name.
            int stringId = -1;
            switch (card) {
                case "append_time": {
                    stringId = R.string.card_delay_time;
                    break;
                }
                case "check": {
                    stringId = R.string.card_check;
                    break;
                }
                case "guard": {
                    stringId = R.string.card_guard;

                    break;
                }
                case "hunter": {
                    stringId = R.string.card_hunter;
                    break;
                }
                case "knight": {
                    // Some keys read ids from com.calmelix.R rather than com.R; both are plain int
                    // ids handed to getString below.
                    stringId = com.calmelix.R.string.werewolf_role_card_knight;
                    break;
                }
                case "magician": {
                    stringId = com.calmelix.R.string.werewolf_role_card_magican;

                    break;
                }

                case "cupid": {
                    stringId = R.string.card_cupid;

                    break;
                }

                case "people": {
                    stringId = R.string.card_people;

                    break;
                }
                case "seer": {
                    stringId = R.string.card_checker;
                    break;
                }

                case "witch": {
                    stringId = R.string.card_witch;
                    break;
                }
                case "werewolf": {
                    stringId = R.string.card_wolf;
                    break;
                }
                case "werewolf_king": {
                    stringId = R.string.card_werewolf_king;
                    break;
                }
                case "black_werewolf_king": {
                    stringId = com.calmelix.R.string.werewolf_role_card_black_wolf_king;
                    break;
                }
                case "demon": {
                    stringId = com.calmelix.R.string.werewolf_role_card_demon;
                    break;
                }
                default: {
                    // cards not built in take their name from the downloaded manifest
                    WereWolfManifestHolder holder = EffectsMainFestManager.aManager.mWereWolfManifestHolder;
                    // Unlike isCardAvailable this uses getDisplayItem, so a card can be available
                    // yet still yield an empty name when its display entry, card or name is
                    // missing.
                    WereWolfManifest.WereWolfManifestItemDisplayItem item = holder != null ? holder.getDisplayItem(card) : null;
                    if (item != null && item.card != null && item.card.name != null) {
                        return item.card.name;
                    }
                    break;
                }
            }
            // Reached only for built-in keys; the id is resolved through the application context.
            if (stringId != -1) {
                return Environment.app.getString(stringId);
            }
        }
        // Example: "seer" gives the card_checker text, while "foo" with no manifest name gives "".
        return "";
    }

    /**
     * Returns a mipmap drawable id for a built-in key, not a count, and -1 for every other key.
     */
    @Override
    public int getCardCount(String card) {
        // card must be non-null: switching on a null String throws NullPointerException, whereas
        // the two methods above check first.
        switch (card) {
            case "append_time": {
                return R.mipmap.room_card_delay;
            }
            case "check": {
                return R.mipmap.room_card_check;
            }
            case "guard": {
                return R.mipmap.room_card_guard;

            }
            case "hunter": {
                return R.mipmap.room_card_hunter;
            }
            case "knight": {
                return R.mipmap.room_card_knight;
            }
            case "magician": {
                return R.mipmap.room_card_magician;
            }

            case "cupid": {
                return R.mipmap.room_card_cupid;
            }

            case "people": {
                return R.mipmap.room_card_people;
            }

            case "seer": {
                return R.mipmap.room_card_seer;
            }

            case "witch": {
                return R.mipmap.room_card_witch;
            }
            case "werewolf": {
                return R.mipmap.room_card_werewolf;
            }
            case "werewolf_king": {
                return R.mipmap.room_card_werewolf_king;
            }
            case "demon": {
                return R.mipmap.room_card_demon;
            }
            case "black_werewolf_king": {
                return R.mipmap.room_card_black_werewolf_king;
            }
            default: {
                // No manifest lookup happens here; -1 is the value loadWereWolfImage tests to
                // switch to the manifest icon.
                return -1;
            }
        }
    }
}
