/*
 * Draws an antialiased rounded outline as a Swing border and reports insets that clear its stroke
 * and corners, with extra blank room at the bottom.
 */
package Utils;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import javax.swing.border.AbstractBorder;

/**
 * Rounded border of one colour and thickness; the pointer size is kept as room under the bubble.
 */
public class TextBubbleBorder extends AbstractBorder {
	private Color color;
	private int thickness;
	private int radii;
	private int pointerSize;

	public TextBubbleBorder(Color color, int thickness, int radii, int pointerSize) {
		this.color = color;
		this.thickness = thickness;
		this.radii = radii;
		this.pointerSize = pointerSize;
	}

	@Override
	public Insets getBorderInsets(Component c) {
		return getBorderInsets(c, new Insets(0, 0, 0, 0));
	}

	@Override
	public Insets getBorderInsets(Component c, Insets insets) {
		// Padding is the stroke plus half the corner radius, so content clears the curve;
		// thickness 2 and radii 10 give 7 on three sides and 7 + pointerSize at the bottom.
		int pad = thickness + radii / 2;
		insets.set(pad, pad, pad + pointerSize, pad);
		return insets;
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		// Hints and stroke are set on a copy that is disposed, so the caller's Graphics keeps its
		// own settings.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(color);
		g2.setStroke(new BasicStroke(thickness));
		// The stroke is centred on the path, so shifting by half of it keeps the line inside the
		// component; the height leaves out pointerSize, so the reserved bottom room stays blank.
		int half = thickness / 2;
		g2.drawRoundRect(x + half, y + half, width - thickness, height - thickness - pointerSize, radii, radii);
		g2.dispose();
	}
}
