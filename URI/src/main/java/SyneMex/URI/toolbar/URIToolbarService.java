/*
 * Registers the toolbar with the URCap framework by supplying a scaled icon and a fixed height and
 * by creating the contribution. It keeps the latest contribution so that closeView can forward to
 * it.
 */
package SyneMex.URI.toolbar;

import com.ur.urcap.api.contribution.toolbar.ToolbarConfiguration;
import com.ur.urcap.api.contribution.toolbar.ToolbarContext;
import com.ur.urcap.api.contribution.toolbar.swing.SwingToolbarContribution;
import com.ur.urcap.api.contribution.toolbar.swing.SwingToolbarService;

import java.awt.Image;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class URIToolbarService implements SwingToolbarService {
	/**
	 * This stays null until createToolbar runs, and after that it holds the most recently created
	 * contribution.
	 */
	private URIToolbarContribution contribution;
	private static final int MAX_ICON_WIDTH = 89;
	private static final int MAX_ICON_HEIGHT = 30;
	
	@Override
	public Icon getIcon() {
		return getScaledImageIcon(new ImageIcon(getClass().getResource("/Images/iSee_Ui_logo_42x30px.png")));
	}

	@Override
	public void configureContribution(ToolbarConfiguration configuration) {
		configuration.setToolbarHeight(110);
	}

	@Override
	public SwingToolbarContribution createToolbar(ToolbarContext context) {
		contribution = new URIToolbarContribution(context);
        return contribution;
	}
	
	/**
	 * Scaling keeps the aspect ratio within 89x30: a 60x30 image gives a ratio of 0.5, a width of
	 * 60 and a height of 30, while a 300x30 image is capped at a width of 89 and a height of 8
	 * after truncation.
	 */
	private ImageIcon getScaledImageIcon(ImageIcon imageIcon) {
		double imageRatio = (double) imageIcon.getIconHeight() / (double) imageIcon.getIconWidth();
		int maxRatioWidth = (int) (MAX_ICON_HEIGHT / imageRatio);
		int newWidth = Math.min(maxRatioWidth, MAX_ICON_WIDTH);
		int newHeight = (int) (newWidth * imageRatio);
		Image image = imageIcon.getImage();
		return new ImageIcon(image.getScaledInstance(newWidth, newHeight,  java.awt.Image.SCALE_DEFAULT));
	}
	
	public void closeView() {
		// Nothing happens if no toolbar has been created yet.
		if (contribution != null)
			contribution.closeView();
	}

}
