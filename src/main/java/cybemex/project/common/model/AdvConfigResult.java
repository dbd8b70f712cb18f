/*
 * Holds one show flag, which toString prints inside braces.
 */
package cybemex.project.common.model;

public class AdvConfigResult {
    public boolean show;

    @Override
    public String toString() {
        return "AdvConfigResult{, show='" + show +
                '}';
    }
}
