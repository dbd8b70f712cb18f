/*
 * Holds one placed graffiti icon: its normalized X and Y, plus the ImageView and the image and
 * type strings. serialize = false keeps those three out of fastjson output, so only the x and y
 * getters are written.
 */
package cybemex.project.dialog.graffiti;

import android.widget.ImageView;

import com.alibaba.fastjson.annotation.JSONField;
import com.mirezo.action.Keepable;

//位置+Image类

public class locationBean implements Keepable {

    @JSONField(serialize = false)
    public ImageView imageView;
    private float X;
    private float Y;

    @JSONField(serialize = false)
    public String image;

    @JSONField(serialize = false)
    public String type;


    public locationBean(ImageView imageView, float x, float y, String type, String image) {
        this.imageView = imageView;
        this.X = x;
        this.Y = y;
        this.type = type;
        this.image = image;
    }

    public float getX() {
        return X;
    }

    public float getY() {
        return Y;
    }


}
