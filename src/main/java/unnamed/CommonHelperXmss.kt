package unnamed

import org.spongycastle.pqc.crypto.xmss.DefaultXMSSMTOid

/**
 * A part of CommonHelper that is SpongyCastle's own table filling (DefaultXMSSMTOid's lookup
 * table), which calls a constructor that the served library keeps private; nothing in the
 * project calls it, so it stands apart and stays out of the build (build/left-out.txt).
 */
object CommonHelperXmss {

@JvmStatic fun putDefaultXmss(key: String, algo: String, desiredHeight: HashMap<String, Any>) {
    desiredHeight.put(algo, DefaultXMSSMTOid(key))
}
}
