/*
 * Builds a radio button styled with the shared UR_Style colours and font. Its selection marks are
 * four 20x20 images, loaded once from the classpath into static fields and set on each instance
 * for the enabled, disabled, selected and deselected states. A nested basic UI subclass draws the
 * caption itself, centred over the whole button in black or grey by enabled state. It then lets
 * the basic UI paint the icon, while the basic UI's own text step draws nothing.
 */
package TalvaTra;

import LorbeTo.ExceptionMessage;

import IC_Image.ImageIconTools;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonModel;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.swing.plaf.basic.BasicRadioButtonUI;

public class UR_RadioButton extends JRadioButton  {
	
	private static final long serialVersionUID = -6726027305842549673L;
	/**
	 * Each static field calls getIcon once when the class loads, in this order, so every button
	 * shares the same four scaled images.
	 */
	private static final ImageIcon DISABLED_SELECTED_ICON=getIcon(true, false);
	private static final ImageIcon DISABLED_DESELECTED_ICON=getIcon(false, false);
	private static final ImageIcon ENABLED_SELECTED_ICON=getIcon(true, true);
	private static final ImageIcon ENABLED_DESELECTED_ICON=getIcon(false, true);
	
	public UR_RadioButton() {

		this("");
	}

	public UR_RadioButton(String text) {
		
		super(text);
		setBackground(UR_Style.WHITE);
		setBorder(BorderFactory.createEmptyBorder());
		setFont(new Font("DejaVu Sans", Font.PLAIN, UR_Style.FONT_DEFAULT + 4));
		setForeground(UR_Style.BLACK);
		setUI(new UR_RadioButton_UI());
		// The setters map state to image: disabled and selected, disabled, enabled and selected,
		// and the plain enabled icon.
		setDisabledSelectedIcon(DISABLED_SELECTED_ICON);
		setDisabledIcon(DISABLED_DESELECTED_ICON);
		setSelectedIcon(ENABLED_SELECTED_ICON);
		setIcon(ENABLED_DESELECTED_ICON);
		
	}
	
	private static ImageIcon getIcon(boolean bSelected, boolean bEnabled){
		
		ImageIcon icon=null;
		// Turns the package name into a resource folder, so TalvaTra becomes
		// TalvaTra/iconset_e-series_1_1/general_icons/; the two flags then pick one of four file
		// names.
		String path = UR_RadioButton.class.getPackage().getName().replace('.', '/')+"/iconset_e-series_1_1/general_icons/";
		if(bEnabled){
			
			if(bSelected){
				
				path+="G5_radio_button_selected_enabled.png"; 
			}
			else{
				path+="G5_radio_button_deselected_enabled.png";
			}
		}
		else{
			
			if(bSelected){
				
				path+="G5_radio_button_selected_disabled.png"; 
			}
			else{
				path+="G5_radio_button_deselected_disabled.png";
			}
		}
		
		InputStream in = UR_RadioButton.class.getClassLoader().getResourceAsStream(path);
		
		try {
			// Reads the stream into an icon and scales it to 20x20; on IOException the message is
			// printed and null is returned.
			icon=ImageIconTools.getScaledImageIcon(ImageIconTools.getIcon(in),true,new Dimension(20,20));
			in.close();
		} catch (IOException e) {
			
			System.out.println(ExceptionMessage.toString(e));
		}
		
		return icon;
	}
	
	private class UR_RadioButton_UI extends BasicRadioButtonUI{
		
		public void paint(Graphics g, JComponent comp) {
			
			AbstractButton b = (AbstractButton) comp;
			ButtonModel model=b.getModel();

			Graphics2D g2d = (Graphics2D)g;
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
			
			// The colour is chosen from the model's enabled state before any text is drawn, so the
			// caption is black when enabled and GRAY_5 when not.
			if(model.isEnabled()){
				
				g.setColor(UR_Style.BLACK);
			}
			else{
				
				g.setColor(UR_Style.GRAY_5);
			}
			Dimension d = b.getSize();
			FontMetrics fm = g.getFontMetrics();
			String caption = b.getText();
			// draw the caption centred in the button
			int x = (d.width - fm.stringWidth(caption)) / 2;
			// Centres on the full button size, not a text rectangle: for width 100, text width 40,
			// height 20 and ascent 12, x is 30 and the baseline y is 16.
			int y = (d.height + fm.getAscent()) / 2;
			g.drawString(caption, x, y);
			// The basic UI then paints the icon over the same area.
			super.paint(g, b);
		}
		
		// The caption is drawn centred above, so the basic UI draws no second one.
		@Override
		protected void paintText(Graphics g, AbstractButton b, Rectangle textRect, String text) {
		}
	}
}
