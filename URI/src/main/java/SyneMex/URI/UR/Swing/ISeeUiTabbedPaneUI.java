/*
 * Tabbed pane delegate built on Metal that reads every colour and metric from "ISeeUiTabbedPane."
 * keys, so the values set up by ISeeUiLookAndFeel take effect. Painting is reduced. Only the
 * selected tab gets a background fill, and tab borders, focus marks, the content border and the
 * highlight below tabs draw nothing. After the superclass paints the tab area, a separator strip
 * is filled along the tab area's edge that faces the content, sized by the tab area insets.
 * installDefaults must run before painting because it sets the separator and selection colours
 * used there.
 */
package SyneMex.URI.UR.Swing;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalTabbedPaneUI;

public class ISeeUiTabbedPaneUI extends MetalTabbedPaneUI {

	/**
	 * Must match the prefix ISeeUiLookAndFeel copies keys under, or every lookup below returns
	 * null or zero.
	 */
	public String getPropertyPrefix() {
		return "ISeeUiTabbedPane.";
	}
    
    /**
     * Static factory that UIManager calls by reflection to get a fresh delegate per tabbed pane.
     */
    public static ComponentUI createUI(JComponent c) {
        return new ISeeUiTabbedPaneUI();
    }

    @Override
    protected void installDefaults() {
    	
    	// Super first reads the stock "TabbedPane." keys; each assignment below then replaces them
    	// with the prefixed values.
    	super.installDefaults();
    	

        // LookAndFeel.installBorder only replaces a null border or one that is a UIResource, so a
        // border the application set itself is kept.
        LookAndFeel.installBorder(tabPane, getPropertyPrefix() + "border");
        
        LookAndFeel.installColorsAndFont(tabPane,
                                         getPropertyPrefix() + "background",
                                         getPropertyPrefix() + "foreground",
                                         getPropertyPrefix() + "font");

        // "light" feeds highlight and "highlight" feeds lightHighlight, matching the pairing
        // BasicTabbedPaneUI uses for the stock keys.
        highlight = UIManager.getColor(getPropertyPrefix() + "light");
        lightHighlight = UIManager.getColor(getPropertyPrefix() + "highlight");
        shadow = UIManager.getColor(getPropertyPrefix() + "shadow");
        darkShadow = UIManager.getColor(getPropertyPrefix() + "darkShadow");
        focus = UIManager.getColor(getPropertyPrefix() + "focus");
        textIconGap = UIManager.getInt(getPropertyPrefix() + "textIconGap");
        tabInsets = UIManager.getInsets(getPropertyPrefix() + "tabInsets");
        selectedTabPadInsets = UIManager.getInsets(getPropertyPrefix() + "selectedTabPadInsets");
        tabAreaInsets = UIManager.getInsets(getPropertyPrefix() + "tabAreaInsets");
        contentBorderInsets = UIManager.getInsets(getPropertyPrefix() + "contentBorderInsets");
        tabRunOverlay = UIManager.getInt(getPropertyPrefix() + "tabRunOverlay");

        // The look and feel removes this key, so this yields null.
        tabAreaBackground = UIManager.getColor(getPropertyPrefix() + "tabAreaBackground");
        selectColor = UIManager.getColor(getPropertyPrefix() + "selected");
        selectHighlight = UIManager.getColor(getPropertyPrefix() + "selectHighlight");

        // The key keeps the "seperator" spelling used in ISeeUiLookAndFeel; both sides must change
        // together.
        this.seperator_color = UIManager.getColor(getPropertyPrefix() + "seperator");
    }

    @Override
    public void update(Graphics g, JComponent c) {
    	// An opaque pane is first filled with its own background, which ISeeUiLookAndFeel sets to
    	// white, before anything else is drawn.
    	if( c.isOpaque() ) {
    		g.setColor( c.getBackground() );
    		g.fillRect( 0, 0, c.getWidth(), c.getHeight() );
    	}
        paint(g, c);
    }
        
    @Override
    public void paint(Graphics g, JComponent c) {
    	super.paint(g, c);
    }
    
    @Override
    protected void paintTabArea(Graphics g, int tabPlacement, int selectedIndex) {
    	super.paintTabArea(g, tabPlacement, selectedIndex);
    	
    	// A zero-by-zero tab area means there are no tabs to separate, so the method returns
    	// before drawing.
    	int tabAreaWidth = calculateTabAreaWidth(tabPlacement, runCount, maxTabWidth);
        int tabAreaHeight = calculateTabAreaHeight(tabPlacement, runCount, maxTabHeight);
    	
		if (tabAreaWidth == 0 && tabAreaHeight == 0)
			return;
		
		int width = tabPane.getWidth();
        int height = tabPane.getHeight();
        Insets insets = tabPane.getInsets();
		// Placement-specific insets, so the side facing the content holds the strip thickness.
		Insets tabAreaInsets_i = getTabAreaInsets(tabPlacement);
		
		Rectangle seperatorArea = null;
		
		// Rectangle where we (must) draw our stuff
		switch(tabPlacement) {
			case TOP:
				seperatorArea = new Rectangle(
						insets.left,
						insets.top + tabAreaHeight - tabAreaInsets_i.bottom,
						width - insets.left - insets.right,
						tabAreaInsets_i.bottom);
				break;
			case LEFT:
				seperatorArea = new Rectangle(
						insets.left + tabAreaWidth - tabAreaInsets_i.right,
						insets.top,
						tabAreaInsets_i.right,
						height - insets.top - insets.bottom);
				break;
			case BOTTOM:
				seperatorArea = new Rectangle(
						insets.left,
						height - insets.bottom - tabAreaHeight,
						width - insets.left - insets.right,
						tabAreaInsets_i.top);
				break;
			case RIGHT:
				seperatorArea = new Rectangle(
						width - insets.right - tabAreaWidth,
						insets.top,
						tabAreaInsets_i.left,
						height - insets.top - insets.bottom);
				break;
			default:
				break;
		}
		
		// Fills the strip with the colour read in installDefaults.
		g.setColor(this.seperator_color);
		g.fillRect(seperatorArea.x, seperatorArea.y, seperatorArea.width, seperatorArea.height);
    }
    
    @Override
    protected void paintTabBackground(Graphics g, int tabPlacement, int tabIndex, int x, int y, int w,
    							int h, boolean isSelected) {
		// paints the background of the selected tab only
		if (isSelected) {
			// Unselected tabs get no fill, so the pane background painted in update shows through
			// them.
			g.setColor(this.selectColor);
			g.fillRect(x, y, w, h);
		}
	}
    
    /**
     * Left empty so no border is drawn around the content area.
     */
    @Override
    protected void paintContentBorder(Graphics g, int tabPlacement, int selectedIndex) {
	}
    
    /**
     * Left empty so the focused tab gets no focus marking.
     */
    @Override
    protected void paintFocusIndicator(Graphics g, int tabPlacement, Rectangle[] rects, int tabIndex,
    		Rectangle iconRect, Rectangle textRect, boolean isSelected) {
	}
    
    /**
     * Left empty so tabs have no outlines.
     */
    @Override
    protected void paintTabBorder(Graphics g, int tabPlacement, int tabIndex, int x, int y, int w,
			int h, boolean isSelected) {
	}

    /**
     * Left empty so nothing is drawn below the tab row.
     */
    @Override
    protected void paintHighlightBelowTab() {
	}

	/**
	 * Set by installDefaults and read when the separator is painted.
	 */
	private Color seperator_color;
}
