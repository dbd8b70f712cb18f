/*
 * A list of photo strings for a couple album; the list is null until assigned.
 */
package cybemex.project.common.model.couple;

import com.mirezo.action.Keepable;

import java.util.ArrayList;

/**
 * 情侣相册信息
 */
public class CouplePhotosInfo implements Keepable {
    public ArrayList<String> photo;
}
