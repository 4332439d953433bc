package UR.Swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.MatteBorder;

/**
 * A matte border painted in one colour while its component is enabled and in another while it is not.
 */
public class EnablementMatteBorder extends MatteBorder {
	private static final long serialVersionUID = -2419357408211586733L;

	private final Color enabledColor;
	private final Color disabledColor;

	public EnablementMatteBorder(int top, int left, int bottom, int right, Color enabledColor, Color disabledColor) {
		super(top, left, bottom, right, enabledColor);
		this.enabledColor = enabledColor;
		this.disabledColor = disabledColor;
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		color = c.isEnabled() ? enabledColor : disabledColor;
		super.paintBorder(c, g, x, y, width, height);
	}
}
