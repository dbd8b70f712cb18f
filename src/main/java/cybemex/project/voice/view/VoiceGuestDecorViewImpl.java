/*
 * A screen for picking a guest seat decoration, drawn as a two-column list. Render data of the
 * crown-info kind fills the adapter. Tapping an item writes its type into the current
 * GuestDecorRenderIntent and publishes it again through the RenderIntent. Callers observe that
 * intent via renderSelectIntent and attach a back action via backClickListener.
 */
package cybemex.project.voice.view;

import androidx.lifecycle.MutableLiveData;

import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.garteria.view.RecyclerItemClickListener;

import java.util.List;

import cybemex.project.common.architecture.RenderIntent;
import cybemex.project.common.effect.seat.SeatDecorationBean;
import cybemex.project.common.tool.WrapContentGridLayoutManager;
import cybemex.project.fmroom.render.VoiceGuestDecorViewRenderData;
import cybemex.project.fmroom.view.intentmodel.GuestDecorRenderIntent;
import cybemex.project.voice.adapter.VoiceGuestDecorAdapter;

public class VoiceGuestDecorViewImpl implements IVoiceGuestDecorView {

    private View mContainer;
    private View mBack;
    private VoiceGuestDecorAdapter mAdapter = new VoiceGuestDecorAdapter();
    private RecyclerView mRecyclerView;
    /**
     * Shared selection state; a click only changes it once some other code has given it a first
     * value.
     */
    private RenderIntent<GuestDecorRenderIntent> mIntent = new RenderIntent<>();

    public VoiceGuestDecorViewImpl(View contentView) {
        mContainer = contentView;
        initView();
    }

    private void initView() {
        mBack = mContainer.findViewById(R.id.iv_back);
        mRecyclerView = mContainer.findViewById(R.id.decor_list);
        mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(mContainer.getContext(), 2));
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(mContainer.getContext(),
                mRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {

            private void applyItemClick(int position, GuestDecorRenderIntent model) {
                // The decoration name is the adapter item's type at the tapped position; enabled
                // is set to true on every selection.
                model.decorName = mAdapter.getItem(position).type;
                model.enabled = true;
            }

            @Override
            public void onItemClick(View view, int position) {
                LiveData<GuestDecorRenderIntent> liveData = mIntent;
                // A null value means no intent is set yet, so the tap is dropped instead of
                // creating one.
                GuestDecorRenderIntent model = liveData.getValue();
                if (model != null) {
                    // The same object is changed in place and then set again, so that LiveData
                    // observers are told even though the reference is unchanged.
                    applyItemClick(position, model);
                    ((MutableLiveData<GuestDecorRenderIntent>) liveData).setValue(model);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void backClickListener(View.OnClickListener onClickListener) {
        // A null listener is accepted; the back view stays clickable but does nothing.
        mBack.setOnClickListener(view -> {
            if (onClickListener != null) {
                onClickListener.onClick(view);
            }
        });
    }

    @Override
    public RenderIntent<GuestDecorRenderIntent> renderSelectIntent() {
        return mIntent;
    }

    @Override
    public void render(VoiceGuestDecorViewRenderData data) {
        if (data instanceof VoiceGuestDecorViewRenderData.FMGuestCrownInfoRenderData) {
            List<SeatDecorationBean> list = ((VoiceGuestDecorViewRenderData.FMGuestCrownInfoRenderData) data).getGuestDecorItems();
            // Only the crown-info kind of render data changes the list; any other kind is ignored.
            mAdapter.submitList(list);
        }
    }

}
