/*
 * Tabbed pane delegate on Metal that reads its colours, insets and gaps from URTabbedPane. keys,
 * fills only the selected tab and draws no tab borders, content border or focus mark. After the
 * base tab area is painted, paintTabArea adds a solid separator strip along the side of the tab
 * area that faces the content. The strip is sized from the separator insets default, rotated to
 * match the tab placement.
 */
package UR.Swing.ComponentUI;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalTabbedPaneUI;

public class URTabbedPaneUI extends MetalTabbedPaneUI{

	private Color seperator_color;
	private Insets seperatorInsets;

	public String getPropertyPrefix() {
		return "URTabbedPane.";
	}

	public static ComponentUI createUI(JComponent component) {
		return new URTabbedPaneUI();
	}
	
	
	/**
	 * Overwrites the fields that the Metal and Basic installs have just set with their
	 * URTabbedPane. values; a key missing from UIManager leaves null, or 0 for the integer fields.
	 */
	protected void installDefaults() {
		super.installDefaults();
		LookAndFeel.installBorder(tabPane, getPropertyPrefix() + "border");
		LookAndFeel.installColorsAndFont(tabPane, getPropertyPrefix()
						+ "background", getPropertyPrefix() + "foreground",
						getPropertyPrefix() + "font");
		highlight = UIManager.getColor(getPropertyPrefix() + "light");
		lightHighlight = UIManager.getColor(getPropertyPrefix() + "highlight");
		shadow = UIManager.getColor(getPropertyPrefix() + "shadow");
		darkShadow = UIManager.getColor(getPropertyPrefix() + "darkShadow");
		focus = UIManager.getColor(getPropertyPrefix() + "focus");
		textIconGap = UIManager.getInt(getPropertyPrefix() + "textIconGap");
		tabInsets = UIManager
						.getInsets(getPropertyPrefix() + "tabInsets");
		selectedTabPadInsets = UIManager.getInsets(getPropertyPrefix()
						+ "selectedTabPadInsets");
		tabAreaInsets = UIManager.getInsets(getPropertyPrefix()
						+ "tabAreaInsets");
		contentBorderInsets = UIManager.getInsets(getPropertyPrefix()
						+ "contentBorderInsets");
		tabRunOverlay = UIManager.getInt(getPropertyPrefix()
						+ "tabRunOverlay");
		tabAreaBackground = UIManager.getColor(getPropertyPrefix()
						+ "tabAreaBackground");

		selectColor=UIManager.getColor(getPropertyPrefix()+"selected");	
		selectHighlight=UIManager.getColor(getPropertyPrefix()+"selectHighlight");	
		seperator_color= UIManager.getColor(getPropertyPrefix()+"seperator");	
		seperatorInsets = UIManager.getInsets(getPropertyPrefix() + "seperatorInsets");
				
				
	};

	
	public void update(Graphics g, JComponent c) {
        // Clears the whole component to its background only when it is opaque, then paints the
        // tabs and content.
        if (c.isOpaque()) {
            g.setColor(c.getBackground());
            g.fillRect(0, 0, c.getWidth(), c.getHeight());
        }
        paint(g, c);
    }

    public void paint(Graphics g, JComponent c) {
    	super.paint(g, c);
		
	}

	protected void paintTabArea(Graphics g, int tabPlacement, int selectedIndex) {
		super.paintTabArea(g, tabPlacement, selectedIndex);
		
		
		int tabAreaWidth = calculateTabAreaWidth(tabPlacement, runCount, maxTabWidth);
        int tabAreaHeight = calculateTabAreaHeight(tabPlacement, runCount, maxTabHeight);
        // There is nothing to separate when the tab area has no size in either direction.
        if (tabAreaWidth == 0 && tabAreaHeight == 0) {
        	return;
        }
		int width = tabPane.getWidth();
		int height = tabPane.getHeight();
		Insets insets = tabPane.getInsets();
		// the separator's thickness is the seperatorInsets side that faces the content
		Insets tabAreaInsets = new Insets(0, 0, 0, 0);
		// This local shadows the inherited tabAreaInsets field; rotateInsets maps the TOP-oriented
		// insets, so for LEFT placement their bottom becomes right, and for RIGHT it becomes left.
		rotateInsets(seperatorInsets, tabAreaInsets, tabPlacement);
		// separator strip between the tab area and the content area
		Rectangle seperatorArea = null;
		switch (tabPlacement) {
			case TOP:
				// For TOP the strip covers the last rows of the tab area across the inner width:
				// with insets.top 0, tabAreaHeight 30 and thickness 2 it lies at y 28 with height
				// 2.
				seperatorArea = new Rectangle(insets.left, insets.top
								+ tabAreaHeight - tabAreaInsets.bottom,
								width - insets.left - insets.right,
								tabAreaInsets.bottom);
				break;
			case LEFT:
				seperatorArea = new Rectangle(insets.left + tabAreaWidth
								- tabAreaInsets.right, insets.top,
								tabAreaInsets.right, height - insets.top
												- insets.bottom);
				break;
			case BOTTOM:
				seperatorArea = new Rectangle(insets.left, height - insets.bottom
								- tabAreaHeight, width - insets.left
								- insets.right, tabAreaInsets.top);
				
				break;
			case RIGHT:
				seperatorArea = new Rectangle(width - insets.right
								- tabAreaWidth, insets.top,
								tabAreaInsets.left, height - insets.top
												- insets.bottom);
				break;
			default:
				break;
		}

		g.setColor(seperator_color);
		g.fillRect(seperatorArea.x, seperatorArea.y, seperatorArea.width,
						seperatorArea.height);
	};

	
	 protected void paintTabBackground(Graphics g, int tabPlacement,
             int tabIndex,
             int x, int y, int w, int h, boolean isSelected ) {
		 
		 // Only the selected tab is filled; the others show whatever the tab area behind them was
		 // painted with.
		 if(isSelected){
			 
			 g.setColor(selectColor);		
			 g.fillRect(x, y, w, h);
		 }
	 }

	 /**
	  * This empty override and those below suppress the Metal tab borders, content border, focus
	  * indicator and highlight under the tab.
	  */
	 protected void paintTabBorder(Graphics g, int tabPlacement,
             int tabIndex,
             int x, int y, int w, int h, boolean isSelected ) {
		 
	 }

	 protected void paintContentBorder(Graphics g, int tabPlacement,
             int selectedIndex) {
		 
	 }


	 protected void paintFocusIndicator(Graphics g, int tabPlacement,
             Rectangle[] rects, int tabIndex,
             Rectangle iconRect, Rectangle textRect,
             boolean isSelected) {
		 
	 }
	 
		@Override
	protected void paintHighlightBelowTab() {
		
	}

}
