/*
 * Shows emotions in a paged grid, inflating one item layout per cell and binding each emotion's
 * name and thumbnail into its views. The thumbnail comes from a cached file path when the effects
 * manager returns one. Otherwise the thumbnail value itself is passed to PicassoUtils. Taps on the
 * image go to the listener set through setOnItemClickedListener, looked up at click time. destroy
 * releases the handler this group owns.
 */
package cybemex.project.voice.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.R;
import com.garteria.PicassoUtils;
import com.garteria.view.viewpagergroup.GridViewPagerGroup;
import com.garteria.view.viewpagergroup.GridViewPagerGroupHolderCreator;
import com.mirezo.ToolKit;
import com.mirezo.action.Destroyable;

import java.io.File;

import cybemex.project.common.effect.EffectsMainFestManager;
import cybemex.project.common.effect.emotion.EmotionManiFest;
import cybemex.project.common.utils.SafeHandler;

public class EmotionViewPagerGroup extends GridViewPagerGroup<EmotionManiFest.Emotion, EmotionViewHolder>
        implements Destroyable {

    /**
     * Saved so the holder creator can inflate cells and load thumbnails by value with the context
     * the group was created with.
     */
    private Context mContext;

    private SafeHandler mSafeHandler = new SafeHandler();

    public interface OnItemClickedListener {
        void onItemClicked(EmotionManiFest.Emotion emotion);
    }

    private OnItemClickedListener mOnItemClickedListener;

    public EmotionViewPagerGroup(@NonNull Context context) {
        this(context, null);
    }

    public EmotionViewPagerGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmotionViewPagerGroup(@NonNull final Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        setViewPagerGroupHolderCreator(new GridViewPagerGroupHolderCreator<EmotionManiFest.Emotion, EmotionViewHolder>() {
            @Override
            public View createViewHolderView() {
                return View.inflate(getHostContext(EmotionViewPagerGroup.this),
                        R.layout.layout_item_voice_emotion, null);
            }

            @Override
            public void onDestroy() {

            }

            @Override
            public EmotionViewHolder createViewHolder(View view) {
                EmotionViewHolder holder = new EmotionViewHolder();
                holder.mImageView = (ImageView) view.findViewById(R.id.iv_voice_emotion);
                holder.mTextView = view.findViewById(R.id.tv_voice_emotion_name);
                return holder;
            }

            @Override
            public void onBindViewHolder(EmotionManiFest.Emotion entity, EmotionViewHolder holder) {
                if (entity == null || holder == null) {
                    return;
                }
                // ToolKit.isSimplifiedChinese picks the mark's zh_hans text, and otherwise zh_hant
                // is used; unlike the role grid, no language tag is read here.
                if (ToolKit.isSimplifiedChinese) {
                    holder.mTextView.setText(entity.mark.zh_hans);
                } else {
                    holder.mTextView.setText(entity.mark.zh_hant);
                }
                // The thumbnail value is mapped to a cache path. TextUtils.isEmpty treats both
                // null and "" as empty, and either one sends the load to the else branch, which
                // passes entity.thumbnail to PicassoUtils.loadSimple.
                String url = EffectsMainFestManager.aManager.mEmotionManifestHolder.getCachePath(entity.thumbnail);
                if (!TextUtils.isEmpty(url)) {
                    // An exception while loading the file is printed and swallowed. The image view
                    // keeps its previous content, and the thumbnail fallback is not tried.
                    try {
                        PicassoUtils.loadFileView(new File(url), holder.mImageView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    PicassoUtils.loadSimple(getHostContext(EmotionViewPagerGroup.this),
                            entity.thumbnail, holder.mImageView);
                }
                // Reading the listener inside the click handler lets a later
                // setOnItemClickedListener call take effect for cells already bound; with no
                // listener the tap does nothing.
                holder.mImageView.setOnClickListener(v -> {
                    if (getOnItemClickedListener(EmotionViewPagerGroup.this) != null) {
                        getOnItemClickedListener(EmotionViewPagerGroup.this).onItemClicked(entity);
                    }
                });
            }
        });
    }

    private static Context getHostContext(EmotionViewPagerGroup group) {
        return group.mContext;
    }

    private static OnItemClickedListener getOnItemClickedListener(EmotionViewPagerGroup group) {
        return group.mOnItemClickedListener;
    }


    @Override
    public void destroy() {
        mSafeHandler.release();
    }


    public void setOnItemClickedListener(OnItemClickedListener listener) {
        mOnItemClickedListener = listener;
    }
}
