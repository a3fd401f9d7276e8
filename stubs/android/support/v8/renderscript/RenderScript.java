package android.support.v8.renderscript;

import android.content.Context;

/**
 * Stand-in for the support RenderScript context, whose native code no served package brings. The
 * blur it runs is done in Java by ScriptIntrinsicBlur.
 */
public class RenderScript {

	public static RenderScript create(Context context) {
		return new RenderScript();
	}

	public void destroy() {
	}
}
