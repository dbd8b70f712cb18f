/*
 * Backs the grid of report-type buttons in ReportDialog. Each row shows a type's content text; the
 * row at myPosition gets the blue background and white text, and every other row gets the plain
 * style. A click passes the bound position to the listener set by the dialog. The dialog then
 * calls setMyPosition and notifyDataSetChanged so every row restyles; setMyPosition alone changes
 * nothing on screen.
 */
package cybemex.project.common.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.cybemex.lib_tools.view.LButton;

import java.util.List;

import cybemex.project.whisperroom.ReportInfo;

public class ReportItemAdapter extends RecyclerView.Adapter<ReportItemAdapter.ViewHolder>  {

    /**
     * Must not be null, since getItemCount reads its size; setData replaces it wholesale.
     */
    private List<ReportInfo.ReportType> mdata; //设置adapter的原始数据
    private LayoutInflater mInflater; //inflate的基石
    /**
     * Starts at 0, so the first row is highlighted before any tap, matching the dialog's default
     * of the first type.
     */
    public int myPosition = 0;  // 当前选中的位置
    private Context mContext;
    private OnClickItemListener onClickItemListener;

    public ReportItemAdapter(Context context, List<ReportInfo.ReportType> data) {
        this.mdata = data;
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);

    }


    //视图以及bean之间的绑定
    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        //为item设置他显示的内容
        holder.imageBtn.setText(mdata.get(i).getContent());
        //如果这个item 我们设置他为点选的样式 需要获得他的current position
        int curr = i;
        // Both branches set the background and the text colour, so a recycled button never keeps
        // the previous row's style.
        if (curr == myPosition) {
            //改变其的样式
            //圆角按钮框
            holder.imageBtn.setBackgroundResource(R.drawable.drawable_common_blue_30dp);
            //按钮文字颜色为白色
            holder.imageBtn.setTextColor(Color.WHITE);
        } else {
            //圆角按钮框
            holder.imageBtn.setBackgroundResource(R.drawable.drawable_voice_dialog_silence_cancel_30);
            //按钮文字颜色
            holder.imageBtn.setTextColor(ContextCompat.getColor(mContext, R.color.color_A296CF));

        }
        //老生常谈，点击事件
        holder.imageBtn.setOnClickListener(v -> handleItemBindClick(i, v));

    }

    /**
     * 获取到count的数量
     */
    @Override
    public int getItemCount() {
        return mdata.size();
    }

    /**
     * 设置数据并刷新列表
     */
    public void setData(List<ReportInfo.ReportType> data){
        this.mdata = data;
        notifyDataSetChanged();
    }

    /**
     * 生成viewholder
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        //获得具体的layoutId的解释
        View view = mInflater.inflate(R.layout.layout_whisper_radio_btn, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    /**
     * ViewHolder 完全是放在里面的inner class
     */
    /**
     * 关乎item内容
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        LButton imageBtn;
        public ViewHolder(View view) {
            super(view);
            imageBtn = view.findViewById(R.id.button);
        }
    }

    /**
     * 设置选中的位置
     */
    public  void setMyPosition(int myPosition) {
        this.myPosition = myPosition;
    }


    /**
     * 触发一个item事件回调
     */
    /**
     * A row's click, as the dispatcher hands it on.
     */
    public static void onReportItemClick(ReportItemAdapter adapter, int position, View view) {
        // Forwards straight to the same private handler the row buttons use, so both paths reach
        // the dialog's listener.
        adapter.handleItemBindClick(position, view);
    }

    /**
     * The position is the one captured when the row was bound. onClickItemListener must already be
     * set, or the call throws NullPointerException.
     */
    private void handleItemBindClick(int i,View view) {
        onClickItemListener.onItemClick(i);
    }

    /**
     * 点击事件
     */
    public interface OnClickItemListener{
        void onItemClick(int i);
    }

    /**
     * 设置监听，与之相对的ReportDialog完成监听
     */
    public void setOnClickItemListener(OnClickItemListener onClickItemListener){
        this.onClickItemListener=onClickItemListener;
    }
}
