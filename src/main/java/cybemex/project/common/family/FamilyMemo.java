/*
 * Keeps the signed-in user's current family membership in the single enum instance iMemo, which
 * the whole process shares. The two static UpdateMemo overloads fill it from either a full family
 * detail response or a compact FamilyInfo, and quitFamily or ClearFamilyMemo reset it. IsMyFamily
 * and IsMyFamilyOwner compare a given family id with the stored one, and FamilyTools.getTitleName
 * reads the stored title names.
 */
package cybemex.project.common.family;

import android.text.TextUtils;

import com.nornedex.GlobalUserState;

import java.util.ArrayList;

import cybemex.project.common.family.model.FamilyInfo;
import cybemex.project.common.family.model.FamilyInfoApiResult;
import cybemex.project.common.family.model.FamilyTitles;

import unnamed.LogHelper;

public enum FamilyMemo {
    iMemo;

    private boolean mIsOwner;
    private boolean mHasJoinFamily;
    private boolean mPhotoFamily;
    private String mFamilyId;
    private String mFamilyGid;
    private String mFamilyName;
    private String mFamilyShortName;
    private String mFamilyLcId;
    private FamilyTitles.FamilyTitleName mFamilyTitleName;

    /**
     * Runs once when iMemo is created. quitFamily sets the ids and names to empty strings, but
     * mFamilyLcId stays null until updateMyFamilyLcId is called.
     */
    FamilyMemo() {
        mHasJoinFamily = false;
        mPhotoFamily = false;
        quitFamily();
    }

    /**
     * A null or empty fid is rejected first, so the empty id stored while not joined never counts
     * as a match.
     */
    public static boolean IsMyFamily(String fid) {
        if (TextUtils.isEmpty(fid)) return false;
        else {
            return TextUtils.equals(fid, FamilyMemo.iMemo.getFamilyId());
        }
    }

    public static boolean IsMyFamilyOwner(String fid) {
        if (IsMyFamily(fid) && iMemo.isOwner()) return true;
        else {
            return false;
        }
    }

    public boolean isOwner() {
        return mIsOwner;
    }

    public boolean isHasJoinFamily() {
        return mHasJoinFamily;
    }

    public boolean isPhotoFamily() {
        return mPhotoFamily;
    }

    public String getFamilyId() {
        return mFamilyId;
    }

    public String getFamilyGid() {
        return mFamilyGid;
    }

    public String getFamilyName() {
        return mFamilyName;
    }

    public String getFamilyShortName() {
        return mFamilyShortName;
    }

    public String getFamilyLcId() {
        return mFamilyLcId;
    }

    public FamilyTitles.FamilyTitleName getMyFamilyTitleName() {
        return mFamilyTitleName;
    }

    /**
     * Resets ownership, membership, ids, names and title names, but leaves mPhotoFamily and
     * mFamilyLcId unchanged.
     */
    public void quitFamily() {
        mIsOwner = false;
        mHasJoinFamily = false;
        mFamilyId = "";
        mFamilyGid = "";
        mFamilyName = "";
        mFamilyShortName = "";
        mFamilyTitleName = null;
    }

    public void setPhotoFamily(boolean pic) {
        mPhotoFamily = pic;
    }

    public void updateOwner(boolean owner) {
        this.mIsOwner = owner;
    }

    /**
     * The joined flag follows the id: a non-empty id sets it true, while a null or empty id stores
     * an empty string and sets it false.
     */
    public void updateMyFamilyId(String id) {
        if (!TextUtils.isEmpty(id)) {
            this.mFamilyId = id;
            mHasJoinFamily = true;
        } else {
            this.mFamilyId = "";
            mHasJoinFamily = false;
        }
    }

    public void updateMyFamilyTitleName(FamilyTitles.FamilyTitleName title) {
        mFamilyTitleName = title;
    }

    public void updateMyFamilyName(String name) {
        this.mFamilyName = name;
    }

    public void updateMyFamilyShortName(String shortName) {
        this.mFamilyShortName = shortName;
    }

    public void updateMyFamilyLcId(String lcId) {
        this.mFamilyLcId = lcId;
    }

    public void updateMyFamilyGid(String gid) {
        this.mFamilyGid = gid;
    }

    public static void updateFamilyTitle(FamilyTitles.FamilyTitleName title) {
        iMemo.updateMyFamilyTitleName(title);
    }

    /**
     * Goes through the setters, so the empty id also clears the joined flag. Unlike quitFamily it
     * also empties the lc id; like quitFamily it keeps the photo flag.
     */
    public static void ClearFamilyMemo() {
        iMemo.updateOwner(false);
        iMemo.updateMyFamilyId("");
        iMemo.updateMyFamilyGid("");
        iMemo.updateMyFamilyName("");
        iMemo.updateMyFamilyShortName("");
        iMemo.updateMyFamilyLcId("");
        iMemo.updateMyFamilyTitleName(null);
    }

    /**
     * Expects result and result.group to be non-null, and makes no change when the member list is
     * null or empty. The loop only needs one member with a non-empty user_id: it then copies the
     * group-level fields once and stops, never reading that member's own data. The titles owner,
     * deputy and elder set the photo flag; any other title, such as the default empty one or
     * elite, clears it.
     */
    public static void UpdateMemo(FamilyInfoApiResult result) {
        if (result.group.members == null || result.group.members.size() <= 0) return;
        for (FamilyInfoApiResult.FamilyInfoMember member : result.group.members) {
            if (LogHelper.isNotEmpty(member.user_id)) {
                // The owner flag is true only when own_id is the signed-in user's id.
                boolean isOwner = LogHelper.isNotEmpty(result.group.own_id)
                        && TextUtils.equals(result.group.own_id, GlobalUserState.getGlobalState().getUserId());
                FamilyMemo.iMemo.updateOwner(isOwner);
                FamilyMemo.iMemo.updateMyFamilyGid(result.group.gid);
                FamilyMemo.iMemo.updateMyFamilyId(result.group._id);
                FamilyMemo.iMemo.updateMyFamilyName(result.group.name);
                FamilyMemo.iMemo.updateMyFamilyShortName(result.group.short_name);
                FamilyMemo.iMemo.updateMyFamilyLcId(result.group.lc_id);
                if (TextUtils.equals(result.group.title, "owner")) {
                    FamilyMemo.iMemo.setPhotoFamily(true);
                } else if (TextUtils.equals(result.group.title, "deputy")) {
                    FamilyMemo.iMemo.setPhotoFamily(true);
                } else if (TextUtils.equals(result.group.title, "elder")) {
                    FamilyMemo.iMemo.setPhotoFamily(true);
                } else {
                    FamilyMemo.iMemo.setPhotoFamily(false);
                }
                break;
            }
        }
    }

    /**
     * A null info clears everything through ClearFamilyMemo. Otherwise ownership comes straight
     * from is_owner rather than an id comparison, an empty group_id marks the user as not joined,
     * and the stored title names are left as they were.
     */
    public static void UpdateMemo(FamilyInfo info) {
        if (info != null) {
            FamilyMemo.iMemo.updateOwner(info.is_owner);
            FamilyMemo.iMemo.updateMyFamilyGid(info.gid);
            FamilyMemo.iMemo.updateMyFamilyId(info.group_id);
            FamilyMemo.iMemo.updateMyFamilyName(info.name);
            FamilyMemo.iMemo.updateMyFamilyShortName(info.short_name);
            FamilyMemo.iMemo.updateMyFamilyLcId(info.lc_id);
            if (TextUtils.equals(info.title, "owner")) {
                FamilyMemo.iMemo.setPhotoFamily(true);
            } else if (TextUtils.equals(info.title, "deputy")) {
                FamilyMemo.iMemo.setPhotoFamily(true);
            } else if (TextUtils.equals(info.title, "elder")) {
                FamilyMemo.iMemo.setPhotoFamily(true);
            } else {
                FamilyMemo.iMemo.setPhotoFamily(false);
            }
        } else {
            ClearFamilyMemo();
        }
    }
}
