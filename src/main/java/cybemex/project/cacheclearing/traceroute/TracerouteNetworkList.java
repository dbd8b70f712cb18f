/*
 * Holds a list of strings; the field starts null until assigned.
 */
package cybemex.project.cacheclearing.traceroute;

import com.mirezo.action.Keepable;

import java.util.List;

public class TracerouteNetworkList implements Keepable {

    public List<String> list;
}
