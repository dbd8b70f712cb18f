/*
 * Holds a list of paths, a platform string and a cancel flag as public fields with no logic.
 */
package cybemex.project.common.model;

import com.mirezo.action.Keepable;

import java.util.ArrayList;

public class UpLoadFileModel implements Keepable {

    public ArrayList<String> path; //文件本地路径
    public String platform;
    public boolean cancel;
}
