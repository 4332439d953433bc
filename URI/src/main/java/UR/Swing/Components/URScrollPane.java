/*
 * JScrollPane that replaces both scroll bars with URScrollBar instances right after construction
 * and reports its own UI key; the shorter constructors default to as-needed policies and a null
 * view.
 */
package UR.Swing.Components;

import java.awt.Component;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

public class URScrollPane extends JScrollPane {
	private static final long serialVersionUID = 4648716340404255104L;
	
	public URScrollPane(Component view, int vsbPolicy, int hsbPolicy) {
		super(view, vsbPolicy, hsbPolicy);
		// Runs after super, so the standard bars created there are replaced; the scroll bar
		// policies stay as given.
		setVerticalScrollBar(new URScrollBar(JScrollBar.VERTICAL));
		setHorizontalScrollBar(new URScrollBar(JScrollBar.HORIZONTAL));
	}
	
	public URScrollPane(Component view) {
		this(view, VERTICAL_SCROLLBAR_AS_NEEDED, HORIZONTAL_SCROLLBAR_AS_NEEDED);
	}
	
	public URScrollPane(int vsbPolicy, int hsbPolicy) {
		this(null, vsbPolicy, hsbPolicy);
	}
	
	public URScrollPane() {
		this(null, VERTICAL_SCROLLBAR_AS_NEEDED, HORIZONTAL_SCROLLBAR_AS_NEEDED);
	}

	/* (non-Javadoc)
	 * @see javax.swing.JComponent#getUIClassID()
	 */
	@Override
	public String getUIClassID() {
		return "URScrollPaneUI";
	}
}
