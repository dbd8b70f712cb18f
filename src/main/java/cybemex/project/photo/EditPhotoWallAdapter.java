/*
 * Backs a photo grid in which each EditPhotosBean gets a cell, followed by one add cell while
 * there is room. photos is the activity's own list, so the activity and the upload classes change
 * it directly and then call rebuildDisplayList and notifyDataSetChanged. displayUrls mirrors the
 * URLs of the entries that are not loading. A bound cell shows either the add entry or an image
 * with delete and progress views, and wires the click handlers for that cell.
 */
package cybemex.project.photo;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garteria.picture.ImageLoader;
import com.cybemex.lib_tools.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdapterClickListener;
import unnamed.ClickActionDispatcher;

public class EditPhotoWallAdapter extends RecyclerView.Adapter<EditPhotoWallAdapter.EditPhotoWallViewHolder> {
    /**
     * Raw-typed list of EditPhotosBean cast on read; after loadPhotos it is the same list the
     * activity holds as photoBeans, so entries the activity adds or removes appear here with no
     * copy in between.
     */
    public List photos;
    /**
     * Separate from activity: AddPhotoClickListener reads this field, so the add cell does nothing
     * while it is null; the activity sets it after construction.
     */
    public EditPhotosActivity listener;
    public final EditPhotosActivity activity;
    // 最大照片数量（可配置）
    public int maxCount = 15;
    // 已上传完成的图片URL集合（不含loading占位）
    public final ArrayList displayUrls = new ArrayList();
    // 判断是否为情侣主页（可配置）
    public boolean isCouple = false;
    /**
     * The maxCount passed here replaces the default of 15, and displayUrls is built from the
     * initial list straight away.
     */
    public EditPhotoWallAdapter(EditPhotosActivity activity, ArrayList photos, int maxCount) {
        this.activity = activity;
        this.photos = photos;
        this.maxCount = maxCount;
        // 初始化时重建显示数据
        rebuildDisplayList();
    }

    // 重建显示数据集合
    public final void rebuildDisplayList() {
        // Cleared first, so the set mirrors photos exactly as of this call; callers run this
        // before notifyDataSetChanged so both views of the data stay in step.
        this.displayUrls.clear();
        // 只把“已加载完成”的图片加入显示集合（排除loading占位）
        if (this.photos != null) {
            for (EditPhotosBean photo : (List<EditPhotosBean>) this.photos) {
                if (!TextUtils.equals(photo.status, "loading")) {
                    this.displayUrls.add(photo.url);
                }
            }
        }
    }


    /**
     * Worked counts with maxCount 12: 5 photos give 6 cells, the sixth being the add cell; 11 give
     * 12; 12 give 12 with no add cell; 14 would also give 12, so the last two entries are never
     * bound.
     */
    @Override
    public final int getItemCount() {
        if (this.photos == null) {
            return 1; // 空数据：只显示添加入口
        }
        // 有图片时：若未到上限，加1个添加入口；到上限则只显示上限数量
        return this.photos.size() < maxCount ? this.photos.size() + 1 : maxCount;
    }

    /**
     * Any position past the last photo index binds as the add cell, and getItemCount allows at
     * most one such position. Both branches set delete, image and add visibility because holders
     * are recycled and would otherwise keep the previous row's state.
     */
    @Override
    public final void onBindViewHolder(@NonNull EditPhotoWallViewHolder holder, int position) {
        EditPhotoWallViewHolder editPhotoWallViewHolder = holder;
        // 处理“添加入口”（显示条件：position>photos.size()-1）
        if(position>this.photos.size()-1){
            EditPhotoWallViewHolder.getDeleteView(editPhotoWallViewHolder).setVisibility(View.GONE);
            EditPhotoWallViewHolder.getImageView(editPhotoWallViewHolder).setVisibility(View.GONE);
            EditPhotoWallViewHolder.getAddView(editPhotoWallViewHolder).setVisibility(View.VISIBLE);
            // 点击“添加入口”：打开图片选择
            editPhotoWallViewHolder.itemView.setOnClickListener(new AddPhotoClickListener(this));
            return;
        }else{
            EditPhotoWallViewHolder.getDeleteView(editPhotoWallViewHolder).setVisibility(View.VISIBLE);
            EditPhotoWallViewHolder.getImageView(editPhotoWallViewHolder).setVisibility(View.VISIBLE);
            EditPhotoWallViewHolder.getAddView(editPhotoWallViewHolder).setVisibility(View.GONE);

        }

        // 处理正常图片（包括loading占位）
        EditPhotosBean photo = (EditPhotosBean) this.photos.get(position);
        // A loading entry has no url yet, so its localPath is shown until the upload fills url in.
        String imageUrl = TextUtils.isEmpty(photo.url) ? photo.localPath : photo.url;


        // If loading fails, the image view shows the dialog_loading_img resource instead.
        ImageLoader.loadWithErrorResId(activity,imageUrl,EditPhotoWallViewHolder.getImageView(editPhotoWallViewHolder),R.mipmap.dialog_loading_img);
        // 处理loading状态（显示进度条）
        if (TextUtils.equals(photo.status, "loading")) {
            EditPhotoWallViewHolder.getProgressContainerView(editPhotoWallViewHolder).setVisibility(View.VISIBLE);
            EditPhotoWallViewHolder.getProgressView(editPhotoWallViewHolder).setVisibility(View.VISIBLE);
        } else {
            EditPhotoWallViewHolder.getProgressContainerView(editPhotoWallViewHolder).setVisibility(View.GONE);
            EditPhotoWallViewHolder.getProgressView(editPhotoWallViewHolder).setVisibility(View.GONE);
        }


        // 点击删除按钮
        EditPhotoWallViewHolder.getDeleteView(editPhotoWallViewHolder).setOnClickListener(new ClickActionDispatcher(24,this,photo));
        // 点击图片
        editPhotoWallViewHolder.itemView.setOnClickListener(new AdapterClickListener(this, photo, position, 4));
    }


    /**
     * Inflates with the adapter's activity and without attaching, so that RecyclerView can add the
     * view itself.
     */
    @NonNull
    @Override
    public final EditPhotoWallViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EditPhotoWallViewHolder(LayoutInflater.from(this.activity).inflate(com.R.layout.layout_edit_photo_wall_item, parent, false));
    }

    /**
     * Inner, non-static class so it can read the adapter's isCouple; the flag is read once, when
     * the holder is created, so changing isCouple later affects only holders created afterwards.
     */
    public class EditPhotoWallViewHolder extends RecyclerView.ViewHolder {
        private final ImageView image;
        private final View delete;
        private final View add;
        private final View progressContainer;
        private final View progress;

        public EditPhotoWallViewHolder(View itemView) {
            super(itemView);
            this.image = (ImageView) itemView.findViewById(com.R.id.photo_image);
            this.delete = (View) itemView.findViewById(com.R.id.photo_delete);
            this.add = (View) itemView.findViewById(com.R.id.photo_add);
            this.progressContainer = itemView.findViewById(com.R.id.progress_container);
            this.progress = itemView.findViewById(com.R.id.progress);

            // 情侣相册显示选中背景
            if (isCouple) {
                this.image.setBackgroundResource(com.R.drawable.bg_tab_select);
            } else {
                this.image.setBackground(null);
            }
        }

        /**
         * These static accessors take the holder explicitly and return the views looked up once in
         * the constructor.
         */
        public static View getAddView(EditPhotoWallViewHolder holder) {
            return holder.add;
        }

        public static View getProgressView(EditPhotoWallViewHolder holder) {
            return holder.progress;
        }

        public static View getProgressContainerView(EditPhotoWallViewHolder holder) {
            return holder.progressContainer;
        }

        public static View getDeleteView(EditPhotoWallViewHolder holder) {
            return holder.delete;
        }

        public static ImageView getImageView(EditPhotoWallViewHolder holder) {
            return holder.image;
        }
    }

    public interface OnAddPhotoListener {
    }
}
