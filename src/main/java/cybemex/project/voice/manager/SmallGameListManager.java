/*
 * Loads two small-game manifests from asset JSON when constructed, one general and one for video.
 * Lookups by type are served from the general manifest's data list. updateIsVideo swaps that list
 * between the general list saved at construction and the video manifest's list. find, hasSmallGame
 * and getSmallGameList therefore see the set for the current mode.
 */
package cybemex.project.voice.manager;

import android.content.Context;
import android.text.TextUtils;

import com.mirezo.action.Destroyable;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Scanner;

import cybemex.project.common.effect.smallgame.SmallGameManiFest;
import cybemex.project.common.tool.GsonTurnToolKit;

/**
 * 小游戏管理文件
 */
public class SmallGameListManager implements Destroyable {

    private static final String TAG = "SmallGameListManager";

    private SmallGameManiFest mSmallGame;
    private SmallGameManiFest mVideoSmallGame;
    private List<SmallGameManiFest.SmallGame> mAllSmallGameList;

    private boolean mIsVideo = false;

    public SmallGameListManager(Context context) {
        this.mSmallGame = loadSmallGame(context, "small_game_local.json");
        this.mVideoSmallGame = loadSmallGame(context, "small_game_video_local.json");
        // The general list is kept here because updateIsVideo overwrites mSmallGame.data.
        // Switching back from video restores the list from this field.
        mAllSmallGameList = mSmallGame != null ? mSmallGame.data : null;
    }

    /**
     * Reads the whole asset into one string and parses it with GsonTurnToolKit. If the asset
     * cannot be opened, the parser gets "". If the file is empty, it gets null.
     */
    private SmallGameManiFest loadSmallGame(Context context, String smallGameName) {
        String json;
        try {
            InputStream is = context.getAssets().open(smallGameName);
            json = null;
            try {
                // The \A delimiter matches only at the start of input, so next() returns the
                // entire stream as one token.
                Scanner scanner = new Scanner(is, "UTF-8").useDelimiter("\\A");
                json = scanner.hasNext() ? scanner.next() : null;
                // Closing happens only after a successful read, inside the inner try.
                is.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            json = "";
        }
        SmallGameManiFest smallGameManiFest = GsonTurnToolKit.fromJsonOrFastjson(SmallGameManiFest.class, json);
        return smallGameManiFest;
    }

    @Override
    public void destroy() {
        this.mSmallGame = null;
        this.mVideoSmallGame = null;
        this.mAllSmallGameList = null;
        this.mIsVideo =false;
    }

    /**
     * Linear search that returns the first game whose type matches. TextUtils.equals treats two
     * nulls as equal, so a null type matches a game with a null type.
     */
    public SmallGameManiFest.SmallGame find(String type) {
        List<SmallGameManiFest.SmallGame> smallGameList = getSmallGameList();
        if (smallGameList == null) return null;
        for (SmallGameManiFest.SmallGame game : smallGameList) {
            if (TextUtils.equals(game.type, type)) {
                return game;
            }
        }
        return null;
    }

    public List<SmallGameManiFest.SmallGame> getSmallGameList() {
        return mSmallGame != null ? mSmallGame.data : null;
    }

    public boolean hasSmallGame(String type) {
        return find(type) != null;
    }

    /**
     * 更新小游戏列表
     */
    public void updateIsVideo(boolean isVideo) {
        // Nothing happens without a general manifest, or when the mode is already the requested
        // one. A switch to video is abandoned when the video manifest or its list is missing, and
        // mIsVideo keeps its old value. For example, false to true with a video list puts that
        // list into data, and true to false restores mAllSmallGameList.
        if (mSmallGame != null) {
            if (mIsVideo == isVideo) return;
            List<SmallGameManiFest.SmallGame> smallGameList = mAllSmallGameList;
            if (isVideo) {
                // Returning here leaves mIsVideo false, so a later call with true tries again.
                if (mVideoSmallGame == null) return;
                if ((smallGameList = mVideoSmallGame.data) == null) return;
            }
            mIsVideo = isVideo;
            mSmallGame.data = smallGameList;
        }
    }

}
