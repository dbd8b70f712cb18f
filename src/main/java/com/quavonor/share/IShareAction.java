/*
 * Contract for carrying out one share using the given bridge data.
 */
package com.quavonor.share;

import cybemex.project.common.share.ShareBridgeData;

public interface IShareAction {
    
    void performShare(ShareBridgeData data);

}
