/*
 * Label delegate that styles a JLabel with URTextArea. colours, font and border, and paints
 * disabled text in its own disabled colour.
 */
package UR.Swing.ComponentUI;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.metal.MetalLabelUI;

public class URTextAreaUI extends MetalLabelUI {

	public static String getPropertyPrefix() {
		return "URTextArea.";
	}

	protected void installDefaults(JLabel c) {
		// Replaces the Metal defaults rather than extending them.
		LookAndFeel.installColorsAndFont(c, getPropertyPrefix()
						+ "background", getPropertyPrefix()
						+ "foreground", getPropertyPrefix()
						+ "font");

		LookAndFeel.installBorder(c, getPropertyPrefix()
						+ "border");
	}

	protected void paintDisabledText(JLabel l, Graphics g, String s, int textX,
					int textY) {
		int mnemIndex = l.getDisplayedMnemonicIndex();
		g.setColor(UIManager.getColor(getPropertyPrefix()
						+ "disabledForeground"));
		// A mnemonic index of -1 draws the text without an underline.
		BasicGraphicsUtils.drawStringUnderlineCharAt(g, s, mnemIndex, textX,
						textY);
	}

	public static ComponentUI createUI(JComponent component) {

		return new URTextAreaUI();
	}

}
