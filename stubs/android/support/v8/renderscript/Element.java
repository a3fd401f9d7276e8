package android.support.v8.renderscript;

/**
 * Stand-in for the support RenderScript element type. Allocations always hold ARGB pixels, so
 * U8_4 is the only element.
 */
public class Element {

	public static Element U8_4(RenderScript rs) {
		return new Element();
	}
}
