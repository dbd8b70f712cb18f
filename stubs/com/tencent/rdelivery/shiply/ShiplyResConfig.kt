// Stand-in for the part of Tencent RDelivery/ResHub (the Shiply resource-delivery service, not
// served here and not rebuilt) that the React Native bundle upgrade module (com/bravovia) uses;
// the partial copy of the SDK in src/main/java/com/tencent/rdelivery stays out of the build.
// This file lies outside a reshub/ folder because the left-out pattern of that partial copy
// (com/tencent/rdelivery/reshub/**) would leave it out too.
// A resource's configuration, with the path of its unpacked original.
package com.tencent.rdelivery.reshub

import com.tencent.rdelivery.reshub.api.IRes

class ResConfig(
    override val resId: String,
    override val version: Long = 0,
    override val taskId: String? = null,
    override val size: Long = 0,
    override val md5: String? = null,
    override val localPath: String = "",
    override val fileExtra: String? = null,
    var originLocal: String? = null
) : IRes
