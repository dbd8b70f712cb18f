/*
 * An empty marker interface that declares no methods.
 */
package cybemex.norlevik.interfaces;

public interface FlightGameUIComponent {
}
