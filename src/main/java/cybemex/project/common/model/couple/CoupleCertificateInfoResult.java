/*
 * Certificate data that pairs a list of user entries, reusing CoupleInfoResult.CoupleUserInfo,
 * with a list of certificate entries typed as ReweddingRoomInfo.
 */
package cybemex.project.common.model.couple;

import com.garteria.transport.Transportable;
import com.mirezo.action.Keepable;

import java.util.List;

import cybemex.project.voice.wedding.ReweddingRoomInfo;

/**
 * 获取婚姻证书返回信息
 */

public class CoupleCertificateInfoResult implements Keepable, Transportable {
    public List<CoupleInfoResult.CoupleUserInfo> userInfoList; // 用户信息
    public List<ReweddingRoomInfo> certificate; // 证书

}
