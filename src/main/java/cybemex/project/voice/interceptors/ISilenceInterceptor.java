/*
 * Contract for a check that decides whether speaking is currently blocked.
 */
package cybemex.project.voice.interceptors;

public interface ISilenceInterceptor {
    /**
     * 是否禁言
     */
    boolean isSilenced();
}
