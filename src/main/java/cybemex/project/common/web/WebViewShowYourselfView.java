/*
 * A shareable view made of an image area on top and a bottom strip with text. Its size comes from
 * the image width and height multiplied by scale, and the strip height and text size are scaled
 * the same way. init does the sizing once at construction, and getAllWidth and getAllHeight return
 * the totals it stored.
 */
package cybemex.project.common.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.R;
import com.garteria.view.ScreenUtils;

import cybemex.project.common.share.ShareableView;

public class WebViewShowYourselfView extends ShareableView{

    private int imageWidth;
    private int imageHeight;
    private float scale;
    private int allHeight;
    private int allWidth;

    private ImageView mImageView;
    private TextView mTextView;
    private View mBottomView;


    public WebViewShowYourselfView(@NonNull Context context,int w,int h,float scale) {
        super(context);
        this.imageWidth = w;
        this.imageHeight = h;
        this.scale = scale;
        init();
    }

    private void init() {
        View mRoot = View.inflate(getContext(), R.layout.activity_web_showyourself_view,this);
        int imageW = (int) (imageWidth * scale);
        int imageH = (int) (imageHeight * scale);
        // Example: a 300×400 image at scale 2 gives a 600×800 image area; if dpToPx(130) returns
        // 390, bottomH is 780 and allHeight is 1580.
        int bottomH = (int) (ScreenUtils.dpToPx(130.0F) * scale);
        int textSize = (int) (ScreenUtils.dpToPx(14.0F) * scale);
        this.setLayoutParams(new ViewGroup.LayoutParams(imageW,imageH));
        mImageView = mRoot.findViewById(R.id.imageview);
        mImageView.setLayoutParams(new LinearLayout.LayoutParams(imageW,imageH));
        mTextView = mRoot.findViewById(R.id.text);
        // Using the pixel unit means the already scaled value is taken as raw pixels and not
        // converted again.
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mBottomView = mRoot.findViewById(R.id.bottom_container);
        mBottomView.setLayoutParams(new LinearLayout.LayoutParams(imageW,bottomH));

        allWidth = imageW;
        allHeight = imageH + bottomH;
    }

    public int getAllHeight() {
        return allHeight;
    }

    public int getAllWidth() {
        return allWidth;
    }

    public void setImage(Bitmap bitmap) {
        mImageView.setImageBitmap(bitmap);
        // FIT_XY stretches the bitmap to the view's size and ignores its aspect ratio.
        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    public void setText(String text,int textColor) {
        mTextView.setText(text);
        // A colour of 0 keeps the layout's text colour, so fully transparent black can't be set
        // this way.
        if(textColor != 0) {
            mTextView.setTextColor(textColor);
        }
    }

    public void updateType(String type) {
        // Only "voice_rank" gets the first background; any other value, including null, gets the
        // second.
        if(TextUtils.equals(type,"voice_rank")) {
            mBottomView.setBackgroundResource(R.mipmap.ico_web_showyourself_1);
        } else {
            mBottomView.setBackgroundResource(R.mipmap.ico_web_showyourself_2);
        }
    }
}
