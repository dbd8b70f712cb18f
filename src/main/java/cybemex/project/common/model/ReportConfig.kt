/*
 * Holds device identifier fields, each nullable and starting as an empty string.
 */
package cybemex.project.common.model

class ReportConfig {
    var adid: String? = ""
    var oaid: String? = ""
    var gps_adid: String? = ""
    var android_id: String? = ""

}
