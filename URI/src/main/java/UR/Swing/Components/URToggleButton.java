/*
 * A JToggleButton that makes UIManager look up its delegate under the key URToggleButtonUI instead
 * of ToggleButtonUI.
 */
package UR.Swing.Components;

import javax.swing.JToggleButton;

public class URToggleButton extends JToggleButton {
	private static final long serialVersionUID = 6480941263577214203L;

	@SuppressWarnings("PMD.UnnecessaryConstructor")
	public URToggleButton() {
		super();
	}

	@Override
	public String getUIClassID() {
		return "URToggleButtonUI";
	}
}
