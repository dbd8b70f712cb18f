/*
 * Holds an optional list of report types, each pairing a content string with a type string.
 */
package cybemex.project.whisperroom

import com.mirezo.action.Keepable

class ReportInfo  : Keepable {
    var report_types :List<ReportType>? = null
    class ReportType():Keepable {
        var content = ""
        var type = ""
    }
}
