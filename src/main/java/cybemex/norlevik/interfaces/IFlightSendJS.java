package cybemex.norlevik.interfaces;

/**
 * Marker interface with no members to implement.
 */
public interface IFlightSendJS {
}
