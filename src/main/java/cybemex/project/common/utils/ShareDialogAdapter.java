/*
 * List adapter for a share dialog. Each row pairs a text resource id and an image resource id
 * taken from two parallel lists at the same position. The text list sets the row count, so the
 * image list needs at least as many entries. An optional text color and an end drawable are
 * applied when they are not -1.
 */
package cybemex.project.common.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;

import java.util.ArrayList;

public class ShareDialogAdapter extends BaseAdapter
{

    private ArrayList mNewText;
    private ArrayList mNewImage;
    private final Context mContext;
    private int textColor;
    private int textDrawable;

    public ShareDialogAdapter(Context context, ArrayList newText, ArrayList newImage)
    {
        // Passing -1 for both keeps the layout's own text color and adds no end drawable.
        this(context, newText, newImage, -1, -1);
    }

    public ShareDialogAdapter(Context context, ArrayList newText, ArrayList newImage, int textColor, int textDrawable)
    {
        this.mContext = context;
        this.mNewText = newText;
        this.mNewImage = newImage;
        this.textColor = textColor;
        this.textDrawable = textDrawable;
    }

    @Override
    public int getCount()
    {
        return mNewText.size();
    }


    @Override
    public Object getItem(int position)
    {
        return mNewText.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A fresh row is inflated on every call, with convertView not reused.
        View itemTitle = View.inflate(mContext, R.layout.item_dialog_list_share, null);
        TextView tv_text = (TextView) itemTitle.findViewById(R.id.text);
        if (textColor != -1)
        {
            tv_text.setTextColor(mContext.getResources().getColor(textColor));
        }
        ImageView im_image = (ImageView) itemTitle.findViewById(R.id.iv_image);
        // List elements must be Integer resource ids; any other type throws ClassCastException
        // here.
        im_image.setBackgroundResource((Integer) mNewImage.get(position));
        tv_text.setText((Integer) mNewText.get(position));
        if (textDrawable != -1)
        {
            Drawable drawable = mContext.getResources().getDrawable(textDrawable);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
            tv_text.setCompoundDrawables(null, null, drawable, null);
        }

        return itemTitle;
    }
}
