// Stand-in for AndEngine (GLES2-AnchorCenter), written for this project from the project's calls.
// Not AndEngine's source: no published AndEngine code was recalled or fetched.
package org.andengine.util.adt.color;

/** An RGBA colour, components 0..1. */
public class Color {
	/**
	 * An RGBA colour of four float components; equals compares each component exactly, and
	 * hashCode combines their float hashes with powers of 31.
	 */
	public static final Color WHITE = new Color(1, 1, 1, 1);
	public static final Color BLACK = new Color(0, 0, 0, 1);
	public static final Color PINK = new Color(1, 0.5f, 0.5f, 1);
	public static final Color TRANSPARENT = new Color(0, 0, 0, 0);

	private float red, green, blue, alpha;

	public Color(final Color color) {
		this(color.red, color.green, color.blue, color.alpha);
	}

	public Color(final float red, final float green, final float blue, final float alpha) {
		set(red, green, blue, alpha);
	}

	public float getRed() { return red; }
	public float getGreen() { return green; }
	public float getBlue() { return blue; }
	public float getAlpha() { return alpha; }
	public void setAlpha(final float alpha) { this.alpha = alpha; }

	public void set(final float red, final float green, final float blue) {
		this.red = red;
		this.green = green;
		this.blue = blue;
	}

	public void set(final float red, final float green, final float blue, final float alpha) {
		set(red, green, blue);
		this.alpha = alpha;
	}

	public void set(final Color color) {
		set(color.red, color.green, color.blue, color.alpha);
	}

	@Override
	public boolean equals(final Object other) {
		return other instanceof Color c && c.red == red && c.green == green && c.blue == blue && c.alpha == alpha;
	}

	@Override
	public int hashCode() {
		return Float.hashCode(red) * 31 * 31 * 31 + Float.hashCode(green) * 31 * 31 + Float.hashCode(blue) * 31 + Float.hashCode(alpha);
	}

	@Override
	public String toString() {
		return "[Red: " + red + ", Green: " + green + ", Blue: " + blue + ", Alpha: " + alpha + "]";
	}
}
