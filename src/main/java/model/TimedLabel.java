/*
 * Mutable holder pairing a millisecond timestamp with a text label.
 */
package model;

public class TimedLabel {
    public long timestampMillis = 0L;
    public String label = "";
}
