/*
 * Shows one page of a shared MiniGameItem list, where mCurIndex is the page number and mMaxSize
 * the page size, so every position is offset by mCurIndex * mMaxSize. The constructor registers
 * the adapter as a download observer and destroy unregisters it. Each download callback passes a
 * progress value to updateProgress: 0 on start, the reported value during download, 101 on finish
 * and -1 on error. updateProgress changes the matching item in place and redraws only when that
 * item falls on the page being shown.
 */
package cybemex.project.minigame.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.garteria.PicassoUtils;
import com.garteria.ToastToolKit;
import com.mirezo.action.Destroyable;

import java.util.Iterator;
import java.util.List;

import cybemex.project.common.model.minigame.MiniGameItem;
import cybemex.project.minigame.manager.MiniGameDownloadManager;
import cybemex.project.minigame.view.MiniGameRoundProgressBar;

import org.jetbrains.annotations.NotNull;

public class MiniGamesListAdapter extends BaseAdapter implements Destroyable, MiniGameDownloadManager.MiniGameDownloadObserver {

    /**
     * Items are changed in place by updateProgress, so other holders of this list see the new
     * progress and flags.
     */
    private List<MiniGameItem> mData;
    private int mCurIndex;
    private int mMaxSize;
    private Context mContext;

    public MiniGamesListAdapter(Context context, List<MiniGameItem> data, int curIndex, int maxSize) {
        mData = data;
        mCurIndex = curIndex;
        mMaxSize = maxSize;
        mContext = context;

        MiniGameDownloadManager.addObserver(this);
    }

    /**
     * Absolute index of this page's first item, e.g. page 2 with size 8 starts at 16.
     */
    private int getCurIndexStartIndex() {
        return mCurIndex * mMaxSize;
    }

    /**
     * Finds the first item whose type equals gameType, while index counts its position in the
     * whole list rather than in the page.
     */
    private void updateProgress(String gameType, int progress) {
        MiniGameItem targetItem = null;
        int index = 0;
        for (MiniGameItem item : mData) {
            if (TextUtils.equals(item.type, gameType)) {
                targetItem = item;
                break;
            }
            index++;
        }
        if (targetItem != null) {
            // 101 from onDownloadFinish lands here, so the item is stored as finished at 100.
            if (progress > 100) {
                targetItem.progress = 100;
                targetItem.isDownloading = false;
                targetItem.isFinish = true;
            } else if (progress < 0 || progress > 100) {
                targetItem.progress = -1;
                targetItem.isDownloading = false;
                targetItem.isFinish = false;
            } else {
                targetItem.progress = progress;
                targetItem.isDownloading = true;
                targetItem.isFinish = false;
            }
            //只有在当前屏幕内才刷新
            int currentStart = mCurIndex * mMaxSize;
            int currentEnd = currentStart + mMaxSize;
            if (index >= currentStart && index < currentEnd) {
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public void destroy() {
        MiniGameDownloadManager.removeObserver(this);
    }

    @Override
    public int getCount() {
        // A full page is returned while items remain past this page's end; otherwise the
        // remainder, e.g. 20 items, size 8, page 2 gives 20 - 16 = 4.
        if (mData.size() > (mCurIndex + 1) * mMaxSize) {
            return mMaxSize;
        } else {
            return mData.size() - getCurIndexStartIndex();
        }
    }

    @Override
    public MiniGameItem getItem(int position) {
        // position counts within the page, so it is shifted to the absolute index.
        return mData.get(position + getCurIndexStartIndex());
    }

    @Override
    public long getItemId(int position) {
        // The id is the absolute list index, so it stays the same for an item whatever page is
        // shown.
        return position + getCurIndexStartIndex();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The views are created once per row and cached in a ViewHolder stored as the tag;
        // recycled rows reuse them.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.layout_minigame_item, null);
            holder = new ViewHolder();
            holder.mImageView = (ImageView) convertView.findViewById(R.id.id_minigame_iv);
            holder.mTextView = (TextView) convertView.findViewById(R.id.id_minigame_tv);
            holder.mProgressBar = convertView.findViewById(R.id.id_mini_game_progress);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MiniGameItem item = getItem(position);
        PicassoUtils.loadSimple(mContext, item.icon, holder.mImageView);
        holder.mTextView.setText(item.name);
        // The bar is shown with progress only while downloading, and it is hidden whenever the item
        // is not downloading.
        if (!item.isFinish && item.isDownloading) {
            holder.mProgressBar.setVisibility(View.VISIBLE);
            holder.mProgressBar.setProgress(item.progress);
        }

        // Recycled rows may still show a bar from an earlier item, so visibility is reset here.
        if (!item.isDownloading) {
            holder.mProgressBar.setVisibility(View.GONE);
        }

        if (item.progress < 0 && item.isFinish && !item.isDownloading) {
            holder.mProgressBar.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public void onDownloadStart(@NotNull String gameType) {
        updateProgress(gameType, 0);
    }

    @Override
    public void onDownloadProgress(@NotNull String gameType, int progress) {
        updateProgress(gameType, progress);
    }

    @Override
    public void onDownloadFinish(@NotNull String gameType) {
        updateProgress(gameType, 101);
    }

    @Override
    public void onDownloadError(@NotNull String gameType, @NotNull Exception e) {
        // A toast for the network string is shown in addition to resetting the item.
        updateProgress(gameType, -1);
        ToastToolKit.showRes(R.string.network_is_unavailable);
    }

    /**
     * Caches the icon, name and progress bar views of one row so findViewById runs only when the
     * row is inflated.
     */
    public static class ViewHolder {
        public ImageView mImageView;
        public TextView mTextView;
        public MiniGameRoundProgressBar mProgressBar;
    }
}
