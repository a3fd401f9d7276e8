package android.support.v8.renderscript;

/**
 * Stand-in for the support RenderScript blur intrinsic, done in Java: each channel of each pixel
 * becomes the mean of the pixels within the radius, along rows and then along columns, with the
 * edge pixels repeated past the border.
 */
public class ScriptIntrinsicBlur {

	private float radius = 5.0f;
	private Allocation input;

	public static ScriptIntrinsicBlur create(RenderScript rs, Element element) {
		return new ScriptIntrinsicBlur();
	}

	public void setRadius(float radius) {
		this.radius = radius;
	}

	public void setInput(Allocation input) {
		this.input = input;
	}

	public void forEach(Allocation output) {
		int r = Math.round(radius);
		int[] rows = blur(input.pixels, input.width, input.height, 1, input.width, r);
		output.pixels = blur(rows, input.height, input.width, input.width, 1, r);
	}

	/**
	 * Blurs count lines of length pixels each; step is the distance between neighbours in a line,
	 * and lineStep the distance between the starts of two lines.
	 */
	private static int[] blur(int[] src, int length, int count, int step, int lineStep, int r) {
		int[] dst = new int[src.length];
		for (int line = 0; line < count; line++) {
			int start = line * lineStep;
			for (int i = 0; i < length; i++) {
				int[] sum = new int[4];
				for (int k = i - r; k <= i + r; k++) {
					int pixel = src[start + Math.max(0, Math.min(length - 1, k)) * step];
					for (int c = 0; c < 4; c++)
						sum[c] += (pixel >>> (c * 8)) & 0xff;
				}
				int result = 0;
				for (int c = 0; c < 4; c++)
					result |= (sum[c] / (2 * r + 1)) << (c * 8);
				dst[start + i * step] = result;
			}
		}
		return dst;
	}
}
