/*
 * A JTabbedPane that makes UIManager look up its delegate under the key URTabbedPaneUI instead of
 * TabbedPaneUI.
 */
package UR.Swing.Components;

import javax.swing.JTabbedPane;

public class URTabbedPane extends JTabbedPane {
	private static final long serialVersionUID = -5143482127385542209L;

	@SuppressWarnings("PMD.UnnecessaryConstructor")
	public URTabbedPane() {
		super();
	}

	@Override
	public String getUIClassID() {
		return "URTabbedPaneUI";
	}
}
