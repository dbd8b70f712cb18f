/*
 * Mutable holder for two boolean flags, both false until set.
 */
package model;

public class ToggleState {
    public boolean enabled;
    public boolean visible;
}
