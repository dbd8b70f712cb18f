/*
 * Two parameterless boolean callbacks, one for a failed load and one for a ready resource.
 */
package com.garteria.picture;

public interface VoiceGlideCallback {
    boolean onLoadFailed();

    boolean onResourceReady();
}
