/*
 * Shows whisper-mode covers as images in a RecyclerView, loaded at a fixed 270 by 76 dp. A tap on
 * a row reports only its index to OnAnonymousClickListener. The list itself is supplied through
 * updateList.
 */
package cybemex.project.voice.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.garteria.PicassoUtils;
import com.garteria.view.ScreenUtils;

import java.util.List;

import cybemex.project.voice.model.AnonymousListResult;

public class VoiceWhisperModeItemAdapter extends RecyclerView.Adapter<VoiceWhisperModeItemAdapter.ViewHolder> {
    private static final String TAG = "VoiceWhisperModeItemAdapter";
    private Context mContext;
    /**
     * Null until updateList gets a non-null list, and getItemCount reports zero meanwhile; it is
     * held by reference, not copied.
     */
    private List<AnonymousListResult.Anonymous> mAnonymousList;

    public VoiceWhisperModeItemAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getItemCount() {
        return mAnonymousList != null ? mAnonymousList.size() : 0;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AnonymousListResult.Anonymous anonymous = mAnonymousList.get(position);
        // A cover is loaded only when its URL is non-empty.
        if (!TextUtils.isEmpty(anonymous.cover)) {
            // The fixed dp size is turned into pixels for the current screen density before the
            // load is sized.
            int width =  ScreenUtils.dpToPx(270.0F);
            int height = ScreenUtils.dpToPx(76.0F);
            PicassoUtils.loadSizedSafe(mContext, anonymous.cover, holder.whisperMode, width, height);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_voice_item_anonymous_list, parent, false);
        return new ViewHolder(view);
    }

    public void setAnonymousClickedListener(OnAnonymousClickListener listener) {
        mAnonymousClickListener = listener;
    }

    public void updateList(List<AnonymousListResult.Anonymous> anonymousList) {
        // A null argument is ignored and keeps the previous list and rows.
        if (anonymousList != null) {
            mAnonymousList = anonymousList;
            notifyDataSetChanged();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView whisperMode;

        public ViewHolder(View itemView) {
            super(itemView);
            whisperMode = itemView.findViewById(R.id.whisperMode);

            // The listener is checked once, when the holder is built, so it must be set before
            // rows are created for their taps to register.
            if (mAnonymousClickListener != null) {
                itemView.setOnClickListener(this::dispatchAnonymousClick);
            }
        }

        void dispatchAnonymousClick(View view) {
            // Reports the holder's current position, not the item or its cover.
            mAnonymousClickListener.onAnonymousClick(getPosition());
        }
    }

    public interface OnAnonymousClickListener {
        void onAnonymousClick(int position);
    }

    private OnAnonymousClickListener mAnonymousClickListener;
}
