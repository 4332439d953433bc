package MelneRen;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class represents an extended color chooser, as a replacement
 * of the Java {@link JColorChooser}. This class provides a 
 * preview of the current and the original value, and supports live preview.
 * It also supports changing the value of a background, foreground or a border.
 */
public class URIColorChooser {
	/**
	 * Color choser source types: Background, Foreground, Border
	 */
	public enum SourceType {Background, Foreground, Border};
	/** The parent component */
	private static JComponent parent = null; 
	/** The component containing the original setting */
	private static JComponent compOriginal = null; 
	/** The component containing the preview */
	private static JComponent compPreview = null; 
	/** The color chooser title */
	private static String title = null;
	/** The color chooser initial color  */
	private static Color initialColor = null; 
	/** The color source type */
	private static SourceType sourceType = null; 
	/** The Swing color chooser */
	private static JColorChooser chooser = new JColorChooser();
	
	
	/**
	 * Open new color chooser and return the selected color.  A class that could use
	 * this object can set the color chooser parameters by using this method:
	 *     {@link URIColorChooser#setColorChooserParameters}
	 */
	public static Color openColorChooser() {
		// Without a parent or initial color the chooser is not opened and null is returned.
		if(parent==null || initialColor==null) {
			return null;
		}
		else {
			return openColorChooser(parent, title, initialColor, sourceType, compOriginal, compPreview);
		}
	}
	
	
	/**
	 * Open new color chooser and return the selected color.
	 * @param parent the parent component
	 * @param title the color chooser title
	 * @param initialColor the initial color of the chooser
	 * @param sourceType the color source type
	 * @param compOriginal the component containing the original setting
	 * @param compPreview the component containing the preview setting
	 * @return the selected color 
	 */
	public static Color openColorChooser(final JComponent parent, final String title, final Color initialColor, final SourceType sourceType, final JComponent compOriginal, final JComponent compPreview) {
		// Set initial color
		chooser.setColor(initialColor);
		// Stays null when no listener is added, so nothing is removed afterwards.
		ChangeListener onColorChange = null;
		// Without both components there is no live preview, and the shared chooser keeps whatever
		// preview panel earlier calls gave it.
		if(compOriginal!=null && compPreview!=null) {
			// Add listener
			if(sourceType!=null) {
				// Only compPreview follows the selection, so compOriginal keeps showing the
				// initial state.
				onColorChange = new ChangeListener() {
					public void stateChanged(ChangeEvent e) {
						Color newColor = chooser.getColor();
						switch(sourceType) {
						case Background:
							compPreview.setBackground(newColor);
							break;
						case Foreground:
							compPreview.setForeground(newColor);
							break;
						case Border:
							Border border = compPreview.getBorder();
							if(border instanceof LineBorder) {
								// A new border replaces the old one, keeping its thickness and
								// rounded corners.
								compPreview.setBorder(BorderFactory.createLineBorder(newColor, ((LineBorder)border).getThickness(), ((LineBorder)border).getRoundedCorners()));
							}
							else if(border instanceof TitledBorder) {
								TitledBorder titleBorder = (TitledBorder)border;
								// The titled border must wrap a LineBorder, otherwise this cast
								// throws ClassCastException.
								LineBorder lineBorder = (LineBorder)titleBorder.getBorder();
								// The existing TitledBorder is changed in place; other border
								// types are left unchanged.
								titleBorder.setBorder(BorderFactory.createLineBorder(newColor, lineBorder.getThickness(), lineBorder.getRoundedCorners()));
							}
							break;
						}
					} 
				};
				// The chooser is shared by all calls, so this listener must be removed after the
				// dialog closes.
				chooser.getSelectionModel().addChangeListener(onColorChange);
			}
			
			Dimension prefSizePreviewPanel = chooser.getPreviewPanel().getPreferredSize();
			// This is the same Dimension object as prefSizePreviewPanel, so the next line enlarges
			// both by 50 pixels.
			Dimension maxSizePreviewPanel = prefSizePreviewPanel;
			maxSizePreviewPanel.height += 50;
			
			JPanel previewPanel = new JPanel();
			previewPanel.setLayout(new BoxLayout(previewPanel, BoxLayout.X_AXIS));
			previewPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
			previewPanel.setBackground(chooser.getPreviewPanel().getBackground());
			
			JPanel previewOriginalPanel = new JPanel();
			previewOriginalPanel.setLayout(new BoxLayout(previewOriginalPanel, BoxLayout.Y_AXIS));
			previewOriginalPanel.setBackground(previewPanel.getBackground());
			JPanel previewPreviewPanel = new JPanel();
			previewPreviewPanel.setLayout(new BoxLayout(previewPreviewPanel, BoxLayout.Y_AXIS));
			previewPreviewPanel.setBackground(previewPanel.getBackground());
			JTextArea originalText = new JTextArea();
			originalText.setAlignmentX(Component.CENTER_ALIGNMENT);
			originalText.setText("Original");
			originalText.setEditable(false);
			originalText.setBackground(previewPanel.getBackground());
			// Fixing the label size keeps BoxLayout from stretching it.
			originalText.setMinimumSize(originalText.getPreferredSize());
			originalText.setMaximumSize(originalText.getPreferredSize());
			JTextArea previewText = new JTextArea();
			previewText.setAlignmentX(Component.CENTER_ALIGNMENT);
			previewText.setText("Preview");
			previewText.setEditable(false);
			previewText.setBackground(previewPanel.getBackground());
			previewText.setMinimumSize(previewText.getPreferredSize());
			previewText.setMaximumSize(previewText.getPreferredSize());
			
			// Each sub-panel gets half the width left after the 10-pixel horizontal spacing, e.g.
			// width 400 gives (400 - 10) / 2 = 195.
			Dimension maxSizeSubPanel = new Dimension((maxSizePreviewPanel.width - createHorizontalSpacing().getPreferredSize().width) / 2, maxSizePreviewPanel.height);
			// Room for a component is the sub-panel height minus its label and the 5-pixel spacing
			// above it.
			Dimension maxSizeComponent = new Dimension(maxSizeSubPanel.width, maxSizeSubPanel.height - originalText.getPreferredSize().height - createSmallVerticalSpacing().getPreferredSize().height);
			// Uses the component's current size, capped by the available room; a component never
			// laid out has size 0 and gets a zero preferred size.
			compOriginal.setPreferredSize(new Dimension(Math.min(compOriginal.getSize().width, maxSizeComponent.width), Math.min(compOriginal.getSize().height, maxSizeComponent.height)));
			compOriginal.setMaximumSize(compOriginal.getPreferredSize());
			compPreview.setPreferredSize(new Dimension(Math.min(compPreview.getSize().width, maxSizeComponent.width),  Math.min(compPreview.getSize().height, maxSizeComponent.height)));
			compPreview.setMaximumSize(compPreview.getPreferredSize());
			
			previewOriginalPanel.add(originalText);
			previewOriginalPanel.add(createSmallVerticalSpacing());
			previewOriginalPanel.add(compOriginal);
			previewPreviewPanel.add(previewText);
			previewPreviewPanel.add(createSmallVerticalSpacing());
			previewPreviewPanel.add(compPreview);
			previewPanel.add(previewOriginalPanel);
			previewPanel.add(createHorizontalSpacing());
			previewPanel.add(previewPreviewPanel);
			
			chooser.setPreviewPanel(previewPanel);
		}
	
		// Create and show the color chooser (blocking)
		ColorTracker onOK = new ColorTracker(chooser);
		// The dialog is modal, so setVisible blocks until it closes; only OK records a color.
		JDialog dialog = JColorChooser.createDialog(parent, title, true, chooser, onOK, null);
		dialog.setVisible(true);
		
		// Remove listener
		if(onColorChange!=null) {
			// Without this, listeners from earlier calls would keep updating their old preview
			// components.
			chooser.getSelectionModel().removeChangeListener(onColorChange);
		}

		// Null when the dialog was cancelled or closed without OK.
		return onOK.getColor();
	}

	/**
	 * Set values of the color chooser parameters to make it ready for calling it with minimum of effort
	 * @param chooserParentComp the parent component
	 * @param chooserTitle the color chooser title
	 * @param chooserInitialColor the initial color of the chooser
	 * @param chooserSourceType the color source type
	 * @param chooserCompOriginal the component containing the original setting
	 * @param chooserCompPreview the component containing the preview setting
	 */
	public static void setColorChooserParameters(JComponent chooserParentComp, String chooserTitle, Color chooserInitialColor, SourceType chooserSourceType, JComponent chooserCompOriginal, JComponent chooserCompPreview) {
		// Stored statically; every later no-argument openColorChooser call uses these values until
		// they are set again.
		parent = chooserParentComp;
		compOriginal = chooserCompOriginal;
		compPreview = chooserCompPreview;
		title = chooserTitle;
		initialColor = chooserInitialColor;
		sourceType = chooserSourceType;
	}
	
	
	
	/**
	 * Event processing of the JColorChooser component elements
	 */
	private static class ColorTracker implements ActionListener {
		/** The selected color and the tracked chooser */
		private Color color;
		private JColorChooser chooser;
		/**
		 * Constuctor
		 * @param chooser the chooser component
		 */
		public ColorTracker(JColorChooser chooser) {
			this.chooser = chooser;
		}
		
		/**
		 * Action event processing
		 */
		public void actionPerformed(ActionEvent event) {
			// Read when OK is pressed, so it holds the final selection.
			color = chooser.getColor();
		}
		
		/**
		 * Get the selected color
		 * @return the selected color
		 */
		public Color getColor() {
			return color;
		}
	}
	
	/**
	 * Create a new vertical spacing moving components on the
	 * horizontal axis.
	 * @return the new invisible creature
	 */
	private static Component createSmallVerticalSpacing() {
		return Box.createRigidArea(new Dimension(0,5));
	}
	
	/**
	 * Create a new horizontal spacing moving components
	 * on the vertical axis.
	 * @return the new invisible creature
	 */
	private static Component createHorizontalSpacing() {
		return Box.createRigidArea(new Dimension(10,0));
	}
}
