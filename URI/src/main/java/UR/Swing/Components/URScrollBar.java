/*
 * JScrollBar whose only change is the UI key; URScrollPane installs one in each direction.
 */
package UR.Swing.Components;

import javax.swing.JScrollBar;

public class URScrollBar extends JScrollBar {
	private static final long serialVersionUID = 3230909774820493798L;
	
	@SuppressWarnings("PMD.UnnecessaryConstructor")
	public URScrollBar() {
		super();
	}
	
	public URScrollBar(int orientation) {
		super(orientation);
	}

	@Override
	public String getUIClassID() {
		return "URScrollBarUI";
	}
}
