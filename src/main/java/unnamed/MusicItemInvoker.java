/*
 * Kotlin three-argument function that handles a song pick for a MusicDataEntity. The first
 * argument is a target for ordering the song, the second is a target for a large chorus, and the
 * third is a JSONArray of chorus data. A non-empty chorus target books the chorus; otherwise a
 * non-null order target orders the song. Both mode values take this path and return Unit.
 */
package unnamed;

import android.text.TextUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import cybemex.project.music.daoentity.MusicDataEntity;
import cybemex.project.music.musiccompany.adapter.MusicStockAdapterKt;
import cybemex.project.music.musiccompany.item.ItemDisplayer;

import org.json.JSONArray;

public final class MusicItemInvoker implements Function3 {

    public final int mode;
    public final MusicDataEntity entity;

    public MusicItemInvoker(MusicDataEntity musicDataEntity, int i) {
        this.mode = i;
        this.entity = musicDataEntity;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        int i = this.mode;
        Unit unit = Unit.INSTANCE;
        MusicDataEntity musicDataEntity = this.entity;
        // Each cast throws ClassCastException on a wrong type, while null values pass.
        String orderTarget = (String) p1;
        String chorusTarget = (String) p2;
        JSONArray chorusData = (JSONArray) p3;
        switch (i) {
            case 0:
                // TextUtils.isEmpty treats null and "" alike, so either one falls back to
                // ordering, and nothing runs when the order target is also null.
                if (TextUtils.isEmpty(chorusTarget)) {
                    if (orderTarget != null) {
                        ItemDisplayer.Companion.orderSongTo(orderTarget, musicDataEntity);
                    }
                } else if (chorusTarget != null) {
                    ItemDisplayer.Companion.bookLargeChorus(musicDataEntity, chorusTarget, chorusData);
                }
                return unit;
            default:
                if (TextUtils.isEmpty(chorusTarget)) {
                    if (orderTarget != null) {
                        ItemDisplayer.Companion.orderSongTo(orderTarget, musicDataEntity);
                    }
                } else if (chorusTarget != null) {
                    ItemDisplayer.Companion.bookLargeChorus(musicDataEntity, chorusTarget, chorusData);
                }
                return unit;
        }
    }
}
