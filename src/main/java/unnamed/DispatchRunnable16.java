/*
 * Runnable that carries a position, a mode and three untyped argument slots, and on run casts the
 * slots to the types its mode expects before doing the work: marking a couple comment as pinned,
 * passing a position and two strings to LogManager.a, starting a music download, or writing song
 * bytes to an mp3 file. The constructors differ only in how their parameters map onto first,
 * second and third, so each caller must pair a mode with the argument order that case 1, 3, 4 or 5
 * casts back. A wrong pairing fails with ClassCastException when run executes. Modes without a
 * case return without doing anything.
 */
package unnamed;

import com.garteria.Environment;
import com.garteria.FileToolKit;
import com.garteria.PLog;
import com.garteria.StorageToolKit;
import com.garteria.StreamToolKit;
import com.garteria.ToastToolKit;
import com.cybemex.room_robsing.api.RobSingApi;
import com.cybemex.room_robsing.context.RobSingContextImpl;

import io.agora.karaoke_view.v11.logging.LogManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.Random;

import kotlin.Lazy;

import okhttp3.OkHttpClient;

import cybemex.couple.R;
import cybemex.couple.fragment.CoupleCommentListFragment;
import cybemex.couple.model.CoupleCommentListItem;
import cybemex.project.common.utils.ReportEventUtils;
import cybemex.project.music.FMMusicDownLoader;
import cybemex.project.music.adapter.MusicAdapterItemHelper;
import cybemex.project.music.adapter.MusicListAdapter;
import cybemex.project.music.daoentity.MusicInfo;


public final class DispatchRunnable16 implements Runnable {
    public final int position;
    public final Object first;
    public final Object second;
    public final Object third;
    public final int mode;

    /**
     * Stores the arguments in the order given; because run casts the slots back by mode, swapping
     * first, second or third breaks the matching case.
     */
    public DispatchRunnable16(int position, int mode, Object first, Object second, Object third) {
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.position = position;
        this.third = third;
    }

    @Override
    public final void run() {
        int i = mode;
        switch (i) {
            case 1:
                CoupleCommentListFragment fragment = (CoupleCommentListFragment) second;
                Exception exception = (Exception) first;
                CoupleCommentListItem coupleCommentListItem = (CoupleCommentListItem) third;
                int itemPosition = position;
                // A null exception means success; on failure the item is left unchanged and no
                // toast is shown.
                if (exception == null) {
                    // nextInt(900000000) yields 0 to 899999999, so adding 100000000 gives a
                    // nine-digit value from 100000000 to 999999999.
                    coupleCommentListItem.top_time = String.valueOf(new Random().nextInt(900000000) + 100000000);
                    fragment.adapter.updateItem(itemPosition, coupleCommentListItem);
                    ToastToolKit.showRes(R.string.couple_message_board_top_success);
                }
                // Reset whether or not an exception was passed.
                fragment.pending = Boolean.FALSE;
                return;
            case 3:
                LogManager.a((LogManager) first, position, (String) second, (String) third);
                return;
            case 4:
                MusicInfo musicInfo = (MusicInfo) first;
                int downloadPosition = position;
                String source = (String) second;
                MusicListAdapter.MusicListViewHolderNew musicListViewHolderNew = (MusicListAdapter.MusicListViewHolderNew) third;
                // When canDownLoad refuses, only a toast is shown; nothing is downloaded or
                // reported.
                if (FMMusicDownLoader.canDownLoad()) {
                    Lazy daoHelper = MusicAdapterItemHelper.daoHelperLazy;
                    LogStringUtils.debugLogConcat("click download: ", musicInfo.getSong_name(), "MusicAdapterItemHelper");
                    FMMusicDownLoader.download(musicInfo, downloadPosition, source);
                    ReportEventUtils.reportType("FM_ACTION_MIC_DOWNLOAD_UPLOAD_MUSIC");
                    // After starting the download, the first action button gets a new listener
                    // with mode 22, which replaces whatever listener it had.
                    musicListViewHolderNew.getFirstAction().setOnClickListener(new ViewClickDispatcher(musicInfo, 22));
                } else {
                    ToastToolKit.showRes(com.R.string.str_fm_down_max_8);
                }
                return;
            case 5:
                String musicKey = (String) first;
                byte[] data = (byte[]) second;
                RobSingContextImpl robSingContextImpl = (RobSingContextImpl) third;
                int songPosition = position;
                OkHttpClient okHttpClient = RobSingApi.client;
                CommonHelper.logInfoConcatenated("saveToMp3: ", musicKey, "RobSingApi");
                String storagePath = StorageToolKit.getStoragePath(Environment.app, "robsing_music");
                boolean saved = true;
                // A null key or null data skips writing, and the result is logged as false.
                if (musicKey != null && data != null) {
                    String md5Name = FileToolKit.md5Name(musicKey);
                    // The name is the key's md5Name plus .mp3; FileOutputStream without append
                    // overwrites an existing file of that name.
                    File file = new File(storagePath, ObfuscationFreeHelpers.concatStrings(md5Name, ".mp3"));
                    FileOutputStream fileOutputStream = null;
                    try {
                        fileOutputStream = new FileOutputStream(file);
                        fileOutputStream.write(data);
                        PLog.logInfo("RobSingApi", "saveFile: " + file.getAbsolutePath());
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        saved = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                        saved = false;
                    } finally {
                        StreamToolKit.closeQuietly(fileOutputStream);
                    }
                } else {
                    saved = false;
                }
                // The outcome is only logged under the context's tag; run returns nothing, so
                // callers cannot learn whether the save worked.
                PLog.debug(robSingContextImpl.TAG, LogStringUtils.buildStringWithInt(songPosition, "onSuccess:", musicKey, "  position====", " savr=").append(saved).toString());
                return;
        }
    }

    /**
     * Like the first constructor, but the fourth argument goes to third and the String goes to
     * second, which fits the casts in cases 3 and 4.
     */
    public DispatchRunnable16(int position, int mode, Object first, Object third, String second) {
        this.mode = mode;
        this.first = first;
        this.position = position;
        this.second = second;
        this.third = third;
    }

    /**
     * Puts the Serializable into first and takes position and mode as the last two arguments.
     */
    public DispatchRunnable16(Serializable serializable, Object second, Object third, int position, int mode) {
        this.mode = mode;
        this.first = serializable;
        this.second = second;
        this.third = third;
        this.position = position;
    }

    /**
     * Fixes mode 1 and places the exception in first and the fragment in second, matching the
     * casts in case 1.
     */
    public DispatchRunnable16(CoupleCommentListFragment fragment, Exception exception, CoupleCommentListItem coupleCommentListItem, int position) {
        mode = 1;
        second = fragment;
        first = exception;
        third = coupleCommentListItem;
        this.position = position;
    }
}
