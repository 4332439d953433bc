/*
 * Supplies the combo popup with a URList over the combo's own model, wrapped in a URScrollPane
 * that scrolls only vertically.
 */
package UR.Swing.Components;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.plaf.basic.BasicComboPopup;

public class URComboPopup extends BasicComboPopup {
	private static final long serialVersionUID = -3927042514841524569L;

	public URComboPopup(JComboBox comboBox) {
		super(comboBox);
	}
	
	@Override
	protected JList createList() {
		return new URList(comboBox.getModel());
	}
	
	@Override
	protected JScrollPane createScroller() {
		JScrollPane sp = new URScrollPane(list,
				ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		// Drops the horizontal URScrollBar that the URScrollPane constructor installs.
		sp.setHorizontalScrollBar(null);
		return sp;
	}
}
