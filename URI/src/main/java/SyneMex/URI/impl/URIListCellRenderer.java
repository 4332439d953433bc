/*
 * Renders each list entry as its toString() text. The check-mark image is loaded from the bundle
 * and set as the icon, then cleared at once by setIconVisible(false), so entries show text only.
 */
package SyneMex.URI.impl;

import java.awt.Component;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JList;

public class URIListCellRenderer extends DefaultListCellRenderer {
	private static final long serialVersionUID = 6565240794662832994L;

	@Override
	public Component getListCellRendererComponent(JList<? extends Object> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
	        // value must not be null, since toString() is called on it.
	        setText(value.toString());       
	        try 
	        {
	          setIcon(new ImageIcon(ImageIO.read(getClass().getResource("/Images/Green Check mark IC style.png"))));
	        } 
	        catch (IOException e) 
	        {        	
	          e.printStackTrace();
	        }
	        setIconVisible(false);
	        return this;
	    }
	 
	  public void setIconVisible(boolean bVisible) {
	        // Only clears the icon; passing true leaves the current icon unchanged.
	        if (!bVisible) setIcon(null);
	  }
}
