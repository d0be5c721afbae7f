// Stand-in for AndEngine (GLES2-AnchorCenter), written for this project from the project's calls.
// Not AndEngine's source: no published AndEngine code was recalled or fetched.
package org.andengine.entity.text;

import android.graphics.Paint;

import org.andengine.entity.shape.Shape;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * A text; its size follows its content, measured with the font's android.graphics.Paint (widest
 * line by line height times lines). The capacity is the initial text's length but, as nothing is
 * drawn, a longer text is accepted.
 */
public class Text extends Shape {
	private final IFont font;
	private CharSequence text;

	public Text(final float x, final float y, final IFont font, final CharSequence text, final VertexBufferObjectManager vertexBufferObjectManager) {
		this(x, y, font, text, text.length(), new TextOptions(), vertexBufferObjectManager);
	}

	public Text(final float x, final float y, final IFont font, final CharSequence text, final TextOptions textOptions, final VertexBufferObjectManager vertexBufferObjectManager) {
		this(x, y, font, text, text.length(), textOptions, vertexBufferObjectManager);
	}

	/**
	 * charactersMaximum is ignored here; AndEngine's Text throws OutOfCharactersException for a
	 * longer text.
	 */
	public Text(final float x, final float y, final IFont font, final CharSequence text, final int charactersMaximum, final TextOptions textOptions, final VertexBufferObjectManager vertexBufferObjectManager) {
		super(x, y, 0, 0, vertexBufferObjectManager);
		this.font = font;
		setText(text);
	}

	public CharSequence getText() { return text; }

	public void setText(final CharSequence text) {
		this.text = text;
		final Paint paint = font == null ? null : font.getPaint();
		if (paint == null) {
			setSize(0, 0);
			return;
		}
		final String[] lines = String.valueOf(text).split("\n", -1);
		float widest = 0;
		for (final String line : lines) {
			widest = Math.max(widest, paint.measureText(line));
		}
		final Paint.FontMetrics metrics = paint.getFontMetrics();
		float lineHeight = metrics.descent - metrics.ascent;
		if (lineHeight <= 0) {
			lineHeight = paint.getTextSize();
		}
		setSize(widest, lineHeight * lines.length);
	}
}
