/*
 * Screen for editing a family or couple photo wall, chosen by the Edit_Photos_Type extra, which
 * sets the background, titles, photo limit and couple flag. It first calls loadPhotos with an
 * empty list to create the grid adapter, then requests the existing photos with an
 * EditPhotosResultCallback. photoBeans is the shared list that the adapter shows and that the
 * picker observer and upload runnables change. The picker, created on the first add click,
 * receives activity results here and is destroyed with the activity.
 */
package cybemex.project.photo;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.activity.SafeActivity;
import cybemex.project.common.manager.ApiManager;
import cybemex.project.common.manager.FamilyApiManager;
import cybemex.project.common.tool.WrapContentGridLayoutManager;
import cybemex.project.common.tool.WrapImagePicker;
import cybemex.project.common.utils.MessageUtils;

import unnamed.EditPhotosClickListener;
import unnamed.EditPhotosResultCallback;

public class EditPhotosActivity extends SafeActivity implements EditPhotoWallAdapter.OnAddPhotoListener {
    public static final int DEFAULT_FLAG = 0;
    /**
     * Raw-typed list of EditPhotosBean, shared with photoAdapter.photos; EditPhotosPickerObserver
     * and UploadStartRunnable add and remove entries here directly and then refresh the adapter.
     */
    public final ArrayList photoBeans = new ArrayList();
    public EditPhotoWallAdapter photoAdapter;
    public RecyclerView photoRecyclerView;
    /**
     * Copied into the adapter once in loadPhotos, so it has to be set before the first loadPhotos
     * call.
     */
    public boolean isCouple;
    public String familyId = "";
    /**
     * Created lazily by AddPhotoClickListener on the first add click; it stays null until then,
     * which onActivityResult and onDestroy both check.
     */
    public WrapImagePicker imagePicker;
    public boolean destroyed;
    public String pageType;
    public TextView saveButton;
    public ImageView backButton;
    /**
     * Stays 1 when the page type matches neither known value, leaving room for a single photo.
     */
    public int maxPhotos = 1;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_photos);
        // Window styling is wrapped so that a failure there is only logged and the screen still
        // builds.
        try {
            //**************************************** 适配沉浸式状态栏  *****************************************/
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        // getStringExtra returns null when the extra is absent, which replaces the empty default;
        // the value is passed unchanged to both photo requests.
        familyId = this.getIntent().getStringExtra("FAMILY_ID");
        this.pageType = this.getIntent().getStringExtra("Edit_Photos_Type");
        this.backButton = (ImageView) findViewById(R.id.back);
        this.saveButton = (TextView) findViewById(R.id.save);
        this.photoRecyclerView = (RecyclerView) findViewById(R.id.photo_wall_recyclerview);
        ImageView bgImageView = (ImageView) findViewById(R.id.family_bg);
        TextView titleTextView = (TextView) findViewById(R.id.ltv_title);
        TextView captionTextView = (TextView) findViewById(R.id.textView);
        // 根据页面类型设置标题和描述
        if (TextUtils.equals(pageType, "edit_photos_family")) {
            bgImageView.setImageResource(R.drawable.drawable_ico_family_badge_bg);
            titleTextView.setText(MessageUtils.getString(R.string.string_family_photos_title));
            captionTextView.setText(MessageUtils.getString(R.string.string_family_photos_caption, 15));
            maxPhotos = 15;
            isCouple = false;
        } else if (TextUtils.equals(pageType, "edit_photos_cp")) {
            bgImageView.setImageResource(R.drawable.drawable_couple_relieve_bg);
            titleTextView.setText(MessageUtils.getString(R.string.string_cp_photos_title));
            captionTextView.setText(MessageUtils.getString(R.string.string_family_photos_caption, 12));
            maxPhotos = 12;
            isCouple = true;
        }

        // 初始化照片列表（空）
        List<String> initialPhotos = new ArrayList<>();
        // This runs after maxPhotos and isCouple are set because this first call creates the
        // adapter, which copies both values; calling it earlier would fix the limit at 1.
        loadPhotos(initialPhotos);


        // 加载已有照片
        if (TextUtils.equals(pageType, "edit_photos_family")) {
            // The callback gets 0 for the family request and 1 for the couple request; no request
            // is made when pageType matches neither type.
            FamilyApiManager.getGroupPhotos(new EditPhotosResultCallback(this, 0), familyId);
        } else if (TextUtils.equals(pageType, "edit_photos_cp")) {
            ApiManager.getCouplePhoto(new EditPhotosResultCallback(this, 1), familyId);
        }


        backButton.setOnClickListener(new EditPhotosClickListener(this, 0));
        saveButton.setOnClickListener(new EditPhotosClickListener(this, 1));


    }

    // 加载照片
    public final void loadPhotos(List<String> urls) {
        // 转换为照片对象
        if (urls != null) {
            // Appends to photoBeans without clearing it, so each call adds to whatever entries,
            // loading ones included, are already there; a null list changes nothing, not even the
            // adapter.
            for (String url : urls) {
                EditPhotosBean photoBean = new EditPhotosBean();
                photoBean.url = url;
                photoBeans.add(photoBean);
            }
            // Later calls reuse the adapter: the list reference is reassigned, displayUrls is
            // rebuilt and the whole grid is redrawn.
            if (photoAdapter != null) {
                photoAdapter.photos = photoBeans;
                photoAdapter.rebuildDisplayList(); // 重建显示数据
                photoAdapter.notifyDataSetChanged();
            } else {
                // The first call lays out a three-column grid and wires up the adapter; listener
                // must be set so that AddPhotoClickListener can reach this activity.
                photoRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(this, 3));
                photoAdapter = new EditPhotoWallAdapter(this, photoBeans, maxPhotos);
                photoAdapter.isCouple = isCouple; // 设置CP模式
                photoAdapter.listener = this;
                photoRecyclerView.setAdapter(photoAdapter);
            }
        }
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only once the picker exists; before the first add click they are
        // ignored here.
        if (this.imagePicker != null) {
            this.imagePicker.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The flag is set after super.onDestroy, and then the picker, if one exists, is released.
        this.destroyed = true;
        if (this.imagePicker != null) {
            this.imagePicker.destroy();
        }
    }

}
