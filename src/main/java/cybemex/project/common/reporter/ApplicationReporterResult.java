/*
 * Serializable data holder with one public string field, adjustCode; also implements Keepable.
 */
package cybemex.project.common.reporter;

import com.mirezo.action.Keepable;

import java.io.Serializable;

public class ApplicationReporterResult implements Keepable, Serializable {
    public String adjustCode;
}
