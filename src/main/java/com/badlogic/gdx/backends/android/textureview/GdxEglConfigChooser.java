package com.badlogic.gdx.backends.android.textureview;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Picks an EGL config: an exact RGBA match if one exists, otherwise the first RGB565 config with
 * at least 16 depth bits.
 */
public class GdxEglConfigChooser implements GLTextureView.EGLConfigChooser {
	private static final int EGL_OPENGL_ES2_BIT = 4;
	private static final int EGL_COVERAGE_BUFFERS_NV = 0x30E0;
	private static final int EGL_COVERAGE_SAMPLES_NV = 0x30E1;

	public final int redSize;
	public final int greenSize;
	public final int blueSize;
	public final int alphaSize;
	public final int[] configSpec;

	public GdxEglConfigChooser (int r, int g, int b, int a) {
		redSize = r;
		greenSize = g;
		blueSize = b;
		alphaSize = a;

		// The query asks only for at least 4 bits per colour channel and an ES2 context. The
		// requested r, g, b and a sizes are matched later, in chooseConfig.
		configSpec = new int[] {EGL10.EGL_RED_SIZE, 4, EGL10.EGL_GREEN_SIZE, 4, EGL10.EGL_BLUE_SIZE, 4, EGL10.EGL_RENDERABLE_TYPE,
			EGL_OPENGL_ES2_BIT, // check for openGL ES 2 contexts
			EGL10.EGL_NONE};
	}

	@Override
	public final EGLConfig chooseConfig (EGL10 egl, EGLDisplay display) {

		// Get the number of minimally matching EGL configurations
		int[] num_config = new int[1];
		// With a null array this call only fills in the count, so the array below can be sized
		// exactly.
		egl.eglChooseConfig(display, configSpec, null, 0, num_config);

		int numConfigs = num_config[0];

		// Throws rather than returning null when nothing meets the minimum spec.
		if (numConfigs <= 0) {
			throw new IllegalArgumentException("No configs match configSpec");
		}

		// Allocate then read the array of minimally matching EGL configs
		EGLConfig[] configs = new EGLConfig[numConfigs];
		egl.eglChooseConfig(display, configSpec, configs, numConfigs, num_config);

		EGLConfig bestConfig = null;
		EGLConfig closestConfig = null;
		EGLConfig rgb565Config = null;

		for (int i = 0; i < numConfigs; i++) {
			EGLConfig config = configs[i];

			// A config with fewer than 16 depth bits is skipped before any colour check, so it can
			// never be the exact match or the RGB565 fallback.
			int d = findConfigAttrib(egl, display, config, EGL10.EGL_DEPTH_SIZE);
			int s = findConfigAttrib(egl, display, config, EGL10.EGL_STENCIL_SIZE);

			// Filter out unsatisfying configurations
			if (d < 16 || s < 0) continue;

			// Is this an RGB 565 config? We need one of these as fallback.
			int r = findConfigAttrib(egl, display, config, EGL10.EGL_RED_SIZE);
			int g = findConfigAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE);
			int b = findConfigAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE);
			int a = findConfigAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE);
			// Keeps only the first RGB565 config with no alpha.
			if (rgb565Config == null && r == 5 && g == 6 && b == 5 && a == 0) {
				rgb565Config = config;
			}

			// Stop at the first config with the exact requested color sizes
			if (r == redSize && g == greenSize && b == blueSize && a == alphaSize) {
				bestConfig = config;
				// Stops the scan, so configs after the exact match are never looked at.
				break;
			}

			// Check for a multisample config, otherwise for a coverage multisample one.
			int sbuffers = findConfigAttrib(egl, display, config, EGL10.EGL_SAMPLE_BUFFERS);
			int samples = findConfigAttrib(egl, display, config, EGL10.EGL_SAMPLES);
			if (closestConfig == null && sbuffers == 1 && samples >= 0 && r == redSize && g == greenSize && b == blueSize && a == alphaSize) {
				closestConfig = config;
			} else {
				int coverage_sbuffers = findConfigAttrib(egl, display, config, EGL_COVERAGE_BUFFERS_NV);
				int coverage_samples = findConfigAttrib(egl, display, config, EGL_COVERAGE_SAMPLES_NV);
				if (closestConfig == null && coverage_sbuffers == 1 && coverage_samples >= 0 && r == redSize && g == greenSize && b == blueSize && a == alphaSize) {
					closestConfig = config;
				}
			}
		}

		// At this point, we return either the closest match config, if it exists,
		// or the selected config, if it exists, alternatively we fallback to RGB565.

		if (closestConfig != null) return closestConfig;
		if (bestConfig != null) return bestConfig;
		// Returns null when no config matched exactly and no RGB565 config passed the depth
		// filter.
		return rgb565Config;
	}

	/**
	 * Returns 0 when the query fails, so a failed depth query reads as 0 bits and that config is
	 * filtered out.
	 */
	public final int findConfigAttrib (EGL10 egl, EGLDisplay display, EGLConfig config, int attribute) {
		int[] value = mValue;
		if (egl.eglGetConfigAttrib(display, config, attribute, value)) {
			return value[0];
		}
		return 0;
	}

	/**
	 * One scratch array is reused by every findConfigAttrib call. Each result is read out before
	 * the next query overwrites it.
	 */
	public final int[] mValue = new int[1];
}
