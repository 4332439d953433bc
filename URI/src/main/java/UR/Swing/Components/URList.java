/*
 * Generic JList with its own UI key that paints its background whether or not it is opaque; the
 * no-argument form starts on an empty model.
 */
package UR.Swing.Components;

import java.awt.Graphics;

import javax.swing.AbstractListModel;
import javax.swing.JList;
import javax.swing.ListModel;

public class URList<E> extends JList<E> {
	private static final long serialVersionUID = 1044907236632322103L;
	
	public URList() {
		// Empty placeholder model: size 0, and getElementAt answers null for any index.
		this(new AbstractListModel<E>() {
			private static final long serialVersionUID = -70716252541127346L;
			
			@Override
			public E getElementAt(int index) {
				return null;
			}
			
			@Override
			public int getSize() {
				return 0;
			}
		});
	}

	public URList(ListModel<E> listModel) {
		super(listModel);
	}

	/* (non-Javadoc)
	 * @see javax.swing.JComponent#getUIClassID()
	 */
	@Override
	public String getUIClassID() {
		// The delegate is resolved from this key in the UIManager defaults.
		return "URListUI";
	}
	
	@Override
	protected void paintComponent(Graphics g) {
		if (!isOpaque()) {
			g.setColor(this.getBackground());
			g.fillRect(0, 0, this.getWidth(), this.getHeight());
		}
		super.paintComponent(g);
	}
}
