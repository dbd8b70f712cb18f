/*
 * Holds the result of a square share as plain public fields: images, subject names, post text,
 * mentioned users and share source. The two constructors differ only in whether images are set.
 * SubjectsName wraps a single subject name so that a list of names can be built.
 */
package cybemex.project.common.union.model;

import com.mirezo.action.Keepable;

import java.util.List;

import cybemex.project.common.model.RelationshipUserInfo;

public class ReactNativeResultShareSquare implements Keepable {



    /**
     * 图片
     */
    public List<ReactNativeShareSquare.ReactNativeShareSquareImage> images;


    /**
     * 标签名
     */
    public List<SubjectsName> subjects;


    /**
     * 发言
     */
    public String text;


    /**
     * @的人
     */
    public List<RelationshipUserInfo> at_users;


    /**
     * 分享来自
     */
    public String share_from;


    public static class SubjectsName implements Keepable {
        public String name;

        public SubjectsName(String name) {
            this.name = name;
        }
    }


    /**
     * Leaves images null, so any reader of this result must handle a missing image list.
     */
    public ReactNativeResultShareSquare(List<SubjectsName> subjects, String text, List<RelationshipUserInfo> at_users, String share_from) {
        this.subjects = subjects;
        this.text = text;
        this.at_users = at_users;
        this.share_from = share_from;
    }


    public ReactNativeResultShareSquare(List<ReactNativeShareSquare.ReactNativeShareSquareImage> images, List<SubjectsName> subjects, String text, List<RelationshipUserInfo> at_users, String share_from) {
        this.images = images;
        this.subjects = subjects;
        this.text = text;
        this.at_users = at_users;
        this.share_from = share_from;
    }


}
