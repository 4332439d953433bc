package MelneRen;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.colorchooser.AbstractColorChooserPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Shared modal color chooser dialog with an optional side-by-side preview of an
 * original and a preview component.
 */
public class URIColorChooser {
	
	
	// Callback used to apply the currently selected color to the preview component while the chooser is open
	public static abstract class URIColorChooserSetPreviewColorCallback {
		/**
		 * Called on every selection change with the chooser's current color and the preview
		 * component.
		 */
		public abstract void setColorToPreview( Color color, JComponent preview ); 
	}
	
	
	// Parameters for the URIColorCooser
	private static JComponent parent = null;
	private static Point minLoc = null;
	private static Dimension maxSize = null;
	private static JComponent compOriginal = null;
	private static JComponent compPreview = null;
	private static String title = null;
	private static Color initialColor = null;
	private static boolean bAllowTransparancy = true; 
	private static URIColorChooserSetPreviewColorCallback callback = null;
	
	
	
	/**
	 * One chooser is reused by every call, so each call sets its color, transparency state and
	 * preview panel again, and removes its listeners afterwards so they don't pile up across
	 * calls.
	 */
	private static JColorChooser chooser = new JColorChooser();
	/**
	 * Captured once at class load so the stock preview can be put back after a call that installed
	 * a custom preview panel.
	 */
	private static JComponent defaultPreviewPanel = chooser.getPreviewPanel();

	
	
	
	/**
	 *  Open the URIColorChooser with the stored parameters
	 */
	public static Color openColorChooser () {
		// Without a stored parent and initial color the dialog is not opened, and null is
		// returned.
		if ( (parent != null) && (initialColor!=null) ) 
			return openColorChooser ( parent, minLoc, maxSize, title, initialColor, compOriginal, compPreview, bAllowTransparancy, callback );
		else 
			return null;
		
	}


	
	/**
	 * Enable or disable the transparency slider and textfield in the URIColorChooser 
	 * 
	 * @param bEnable Enables transparency slider and textfield if true, disables otherwise
	 */
	private static void enableTransparency ( boolean bEnable ) {
		AbstractColorChooserPanel[] colorPanels = chooser.getChooserPanels(); 
		
		// Starts at 1, so the first chooser panel is never changed.
		for (int i=1; i<colorPanels.length; i++){
			AbstractColorChooserPanel cp = colorPanels[i];
			// The transparency control is taken to be the fourth slider and spinner, or the fifth
			// in the last panel. Panels with fewer controls throw IndexOutOfBoundsException at the
			// get calls.
			int transparentIndex = 3;
			if  ( i == (colorPanels.length-1) ) 
				transparentIndex = 4;
			
			ArrayList<JSlider> sliders = new ArrayList<JSlider>();
			ArrayList<JSpinner> spinners = new ArrayList<JSpinner>();
			
			// Only the first JPanel child holds the sliders and spinners
			for ( Component child : cp.getComponents() ) {
				if ( child instanceof JPanel ) {
					for ( Component grandChild : ((JPanel) child).getComponents()) {
						if ( grandChild instanceof JSlider )
							sliders.add((JSlider) grandChild);
						if ( grandChild instanceof JSpinner )
							spinners.add((JSpinner) grandChild);
					}
					// Only the first JPanel child is searched.
					break;
				}
			}
			sliders.get(transparentIndex).setEnabled(bEnable);
			spinners.get (transparentIndex).setEnabled(bEnable);
		}
	}
	
	
	
	
	/**
	 * Open URIColorChooser 
	 * 
	 * @param parent Parent of the URIColorChooser
	 * @param minLoc	Minimum location of the URIColorChooser
	 * @param maxSize	Maximum size of the URIColorChooser
	 * @param title		Title of the URIColorChooser
	 * @param initialColor	Initial color of the URIColorChooser
	 * @param compOriginal	Original component before color was choosen
	 * @param compPreview	Preview of chooses color
	 * @param bAllowTransparancy true to enable the transparency slider and spinner, false to disable them
	 * @param callback URIColorChooserSetPreviewColorCallback function, called to set the chosen color on the preview object
	 * @return Color chosen with the URIColorChooser, or null if the dialog was not confirmed
	 */
	public static Color openColorChooser ( JComponent parent, Point minLoc, Dimension maxSize, String title, Color initialColor, JComponent compOriginal, JComponent compPreview,
										   boolean bAllowTransparancy, URIColorChooserSetPreviewColorCallback callback ) {

		// Set the initial Color
		chooser.setColor(initialColor);

		// Enabel / disable transparency slider and spinners
		enableTransparency( bAllowTransparancy );

		// ChangeListener to update the preview object continuously 
		ChangeListener colorChangeListener = null; 

		// Size change Listener to prevent the JColorChooser from changing in size based on the content of the preview panel
		ComponentListener compListener = null;
		     

		if ( (compOriginal != null) && (compPreview != null) ) {
		    // Added after setColor, so setting the initial color does not call the callback. Only
		    // later selection changes do.
		    colorChangeListener = new ChangeListener() {
		            @Override
		            public void stateChanged(ChangeEvent e) {
		                // Get the Current Color
		                Color newColor = chooser.getColor();
		                callback.setColorToPreview( newColor, compPreview );
		                    
		            }
		        };
		     // Assign Change Listener to the color chooser selection model
		     chooser.getSelectionModel().addChangeListener(colorChangeListener);
		     
		     // Create a new preview panel
		     JPanel previewPanel = new JPanel();
		     previewPanel.setLayout( new BoxLayout (previewPanel, BoxLayout.X_AXIS) );
		     // Read from the chooser's current preview panel before it is replaced.
		     previewPanel.setBackground (chooser.getPreviewPanel().getBackground());
		     
		     // Create a panel for the original color
		     JPanel previewOriginalPanel = new JPanel(); 
		     previewOriginalPanel.setLayout( new BoxLayout (previewOriginalPanel, BoxLayout.Y_AXIS) );
		     previewOriginalPanel.setBackground (previewPanel.getBackground());
		     // Create a panel for the preview color
		     JPanel previewPreviewPanel = new JPanel();
		     previewPreviewPanel.setLayout( new BoxLayout (previewPreviewPanel, BoxLayout.Y_AXIS) );
		     previewPreviewPanel.setBackground (previewPanel.getBackground());

		     // Create and set text label for the original
		     JTextArea originalText = new JTextArea(); 
		     originalText.setAlignmentX(JTextArea.LEFT_ALIGNMENT);
		     originalText.setText("Original");
		     originalText.setEditable(false);
		     originalText.setBackground ( previewPanel.getBackground() ); 
		     // Minimum and maximum are pinned to the preferred size so BoxLayout does not stretch
		     // the label.
		     originalText.setMinimumSize(originalText.getPreferredSize());
		     originalText.setMaximumSize(originalText.getPreferredSize());

		     
		     // Create and set text label for the preview 
		     JTextArea previewText = new JTextArea(); 
		     previewText.setAlignmentX(JTextArea.LEFT_ALIGNMENT);
		     previewText.setText("Preview");
		     previewText.setEditable(false);
		     previewText.setBackground ( previewPanel.getBackground() ); 
		     previewText.setMinimumSize(previewText.getPreferredSize());
		     previewText.setMaximumSize(previewText.getPreferredSize());

		     // create the compOriginal color object
		     compOriginal.setAlignmentX(JComponent.LEFT_ALIGNMENT);
		     // Uses the component's current size. A component that has never been laid out is 0x0
		     // and stays that small here.
		     compOriginal.setPreferredSize(compOriginal.getSize());
		     compOriginal.setMaximumSize(compOriginal.getPreferredSize());
		     compOriginal.setMinimumSize(compOriginal.getPreferredSize());
		     
		     // create the compPreview color object
		     compPreview.setAlignmentX(JComponent.LEFT_ALIGNMENT);
		     compPreview.setPreferredSize(compPreview.getSize());
		     compPreview.setMaximumSize(compPreview.getPreferredSize());
		     compPreview.setMinimumSize(compPreview.getPreferredSize());
		     
		     // Add the original label and object to the respective panel
		     previewOriginalPanel.add(originalText);
		     previewOriginalPanel.add(createSmallVerticalSpacing());
		     previewOriginalPanel.add(compOriginal);
    
		     previewOriginalPanel.setMinimumSize(previewOriginalPanel.getPreferredSize());
		     previewOriginalPanel.setMaximumSize(previewOriginalPanel.getPreferredSize());

		     // Add the preview label and object to the respective panel
		     previewPreviewPanel.add(previewText);
		     previewPreviewPanel.add(createSmallVerticalSpacing());
		     previewPreviewPanel.add(compPreview);
    
		     previewPreviewPanel.setMinimumSize(previewPreviewPanel.getPreferredSize());
		     previewPreviewPanel.setMaximumSize(previewPreviewPanel.getPreferredSize());

		     // Create scroll panel for the orginal panel
		     JScrollPane scrollPanelOriginalPanel = new JScrollPane ( previewOriginalPanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );
		     scrollPanelOriginalPanel.setBorder(null);
		     scrollPanelOriginalPanel.setBackground ( chooser.getPreviewPanel().getBackground () );
		     // The maximum leaves room for one scrollbar each way, so a pane showing scrollbars
		     // doesn't clip its content.
		     scrollPanelOriginalPanel.setMaximumSize( new Dimension (scrollPanelOriginalPanel.getPreferredSize().width+scrollPanelOriginalPanel.getVerticalScrollBar().getMinimumSize().width, scrollPanelOriginalPanel.getPreferredSize().height+scrollPanelOriginalPanel.getHorizontalScrollBar().getMinimumSize().height) );
		     
		     // Create scroll panel for the preview panel
		     JScrollPane scrollPanelPreviewPanel = new JScrollPane ( previewPreviewPanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );
		     scrollPanelPreviewPanel.setBorder(null);
		     scrollPanelPreviewPanel.setBackground ( chooser.getPreviewPanel().getBackground () );
		     scrollPanelPreviewPanel.setMaximumSize( new Dimension (scrollPanelPreviewPanel.getPreferredSize().width+scrollPanelPreviewPanel.getVerticalScrollBar().getMinimumSize().width, scrollPanelPreviewPanel.getPreferredSize().height+scrollPanelPreviewPanel.getHorizontalScrollBar().getMinimumSize().height) );
		     
		     // Add orginal and preview panel to the preview panel 
		     previewPanel.add( createHorizontalGlue() );
		     previewPanel.add( scrollPanelOriginalPanel);
		     previewPanel.add( createHorizontalSpacing() );
		     previewPanel.add( scrollPanelPreviewPanel);
		     previewPanel.add( createHorizontalGlue() );
		     
		    // ScrollPane cannot automatically resize to the size of the space in the JColorChooser, therefore we add a ComponentListener and set the scrollpanes size
		    Dimension initialPrefSize = new Dimension( scrollPanelOriginalPanel.getPreferredSize() );
		    compListener = new ComponentAdapter() {
		    	@Override
		    	public void componentResized (ComponentEvent e) {
		     	   // The preview gets the chooser's full width and whatever height is left below
		     	   // the first child, minus 25 pixels. For example, a 400x500 chooser whose first
		     	   // child prefers 350 gives a 400x125 preview.
		     	   chooser.getPreviewPanel().setSize( new Dimension( chooser.getSize().width, chooser.getSize().height-chooser.getComponent(0).getPreferredSize().height-25 ) ); 
		     	   chooser.getPreviewPanel().setPreferredSize( chooser.getPreviewPanel().getSize() );
		     	   chooser.getPreviewPanel().setMaximumSize( chooser.getPreviewPanel().getSize() );

		     	   // Each pane may use at most half of the preview width left after the spacing,
		     	   // and the full preview height.
		     	   Dimension maxSize = new Dimension ( ( chooser.getPreviewPanel().getSize().width-createHorizontalSpacing().getPreferredSize().width)/2, chooser.getPreviewPanel().getSize().height ); 
		     	   // Scrollbar room is removed before the width is capped and added back
		     	   // afterwards. This keeps the cap on the content width while leaving space for a
		     	   // visible scrollbar.
		     	   maxSize.width -=  ( scrollPanelOriginalPanel.getVerticalScrollBar().isVisible () )? scrollPanelOriginalPanel.getVerticalScrollBar().getMinimumSize().width : 0;
		     	   maxSize.height -=  ( scrollPanelOriginalPanel.getHorizontalScrollBar().isVisible() )? scrollPanelOriginalPanel.getHorizontalScrollBar().getMinimumSize().height :0;
		     	   Dimension newPrefSize = new Dimension ( Math.min(initialPrefSize.width, maxSize.width), maxSize.height ); 
		     	   
		     	   newPrefSize.width += (scrollPanelOriginalPanel.getVerticalScrollBar().isVisible () )? scrollPanelOriginalPanel.getVerticalScrollBar().getMinimumSize().width : 0;
		     	   newPrefSize.height += ( scrollPanelOriginalPanel.getHorizontalScrollBar().isVisible() )? scrollPanelOriginalPanel.getHorizontalScrollBar().getMinimumSize().height :0;

		     	   scrollPanelOriginalPanel.setPreferredSize( newPrefSize );
		     	   // Both panes get the size worked out from the original pane's scrollbars, so
		     	   // they stay the same size.
		     	   scrollPanelPreviewPanel.setPreferredSize( newPrefSize );

		     	}
		    };
		    chooser.addComponentListener(compListener);
		     
		     // Assig the preview panel to the chooser 
		     chooser.setPreviewPanel( previewPanel );
		} else {
			// Use the default preview panel for the JColorChooser
			chooser.setPreviewPanel (defaultPreviewPanel);
		}
	     
		// Assign ColorTracker to store the chosen color when OK is pressed
		ColorTracker onOK = new ColorTracker(chooser);
	    // Modal, so setVisible blocks until the dialog closes. onOK runs only for OK; cancel has
	    // no listener.
	    JDialog dialog = JColorChooser.createDialog(parent, title, true, chooser, onOK, null);
	    // Packed first so the clamping below works on the real dialog size.
	    dialog.pack();
	    
	    // Keep the dialog inside the area given by minLoc and maxSize, moving and shrinking it if necessary
		if ( ( minLoc!= null ) && ( maxSize != null ) ) {
			Point newLocation = dialog.getLocation();
			Dimension newSize = dialog.getSize();

			newLocation.x = Math.max ( minLoc.x, newLocation.x);
			newLocation.y = Math.max ( minLoc.y, newLocation.y);

			// Moves the dialog left or up until it fits, but never past minLoc. For example, with
			// minLoc (0,0), maxSize 800x600, a 300x400 dialog at (700,100) moves to x 500 and
			// keeps y 100.
			newLocation.x = ( maxSize.width-newSize.width-(newLocation.x-minLoc.x) >= 0 ) ? newLocation.x : (minLoc.x + Math.max ( 0, maxSize.width-newSize.width ));
			newLocation.y = ( maxSize.height-newSize.height-(newLocation.y-minLoc.y) >= 0 ) ? newLocation.y : (minLoc.y + Math.max ( 0, maxSize.height-newSize.height ));

			// Shrinks only what still overflows after the move, so it must run after the location
			// is fixed. A 900-wide dialog ends at minLoc.x with width 800.
			newSize.width = ( maxSize.width-newSize.width-(newLocation.x-minLoc.x) >= 0 ) ? newSize.width : (maxSize.width - (newLocation.x-minLoc.x));
			newSize.height = ( maxSize.height-newSize.height-(newLocation.y-minLoc.y) >= 0 ) ? newSize.height : (maxSize.height - (newLocation.y-minLoc.y));

			dialog.setSize(newSize);
			dialog.setLocation(newLocation);			
		}
	    
	     // The listener removal below runs only after the modal dialog has closed, so the preview
	     // keeps updating the whole time it is open.
	     dialog.setVisible(true);
	     dialog.dispose();

	     // Remove ChangeListener if it was added
	     if ( colorChangeListener != null )
	    	 chooser.getSelectionModel().removeChangeListener( colorChangeListener );

	     // Remove compListener if it was added
	     if ( compListener != null )
            chooser.removeComponentListener( compListener );

            // Null when the dialog was cancelled or closed without OK, because a new tracker is
            // made for each call.
            return onOK.getColor();
		
	}
	

	
	/**
	 *  Store the parameters used by {@link #openColorChooser()}
	 * 
	 * @param chooserParentComp Parent of the URIColorChooser
	 * @param chooserMinLoc	Minimum location of the URIColorChooser
	 * @param chooserMaxSize	Maximum size of the URIColorChooser
	 * @param chooserTitle		Title of the URIColorChooser
	 * @param chooserInitialColor	Initial color of the URIColorChooser
	 * @param chooserCompOriginal	Original component before color was choosen
	 * @param chooserCompPreview	Preview of chooses color
	 * @param chooserAllowTransparancy true to allow transparancy
	 * @param chooserCallback URIColorChooserSetPreviewColorCallback function
	 */
	public static void setColorChooserParameters ( JComponent chooserParentComp, Point chooserMinLoc, Dimension chooserMaxSize, String chooserTitle, Color chooserInitialColor, 
													JComponent chooserCompOriginal, JComponent chooserCompPreview, boolean chooserAllowTransparancy,
													URIColorChooserSetPreviewColorCallback chooserCallback ) {
		// Only the references are stored. They are read each time openColorChooser() is called.
		parent  = chooserParentComp; 
		minLoc = chooserMinLoc;
		maxSize = chooserMaxSize;
		compOriginal = chooserCompOriginal;
		compPreview = chooserCompPreview;
		title = chooserTitle;
		initialColor = chooserInitialColor;
		callback = chooserCallback;
		bAllowTransparancy = chooserAllowTransparancy;
	}


	/**
	 *  This action listener will store the last choosen color after the "OK" button in the JColorChooser was pressed 
	 */
	private static class ColorTracker implements ActionListener {
		    private Color color;
		    private JColorChooser chooser;

		    public ColorTracker(JColorChooser c) {
		        chooser = c;
		    }
		
		    @Override
		    public void actionPerformed(ActionEvent e) {
		        // Records the color at the moment OK is pressed. getColor stays null until then.
		        color = chooser.getColor();
		    }
		
		    public Color getColor() {
		        return color;
		    }
	}

	
	
	/**
	 * @return A small invisible vertical spacing
	 */
	private static Component createSmallVerticalSpacing() {
		return Box.createRigidArea(new Dimension(0, 5));
	}
	

	/**
	 * @return A fixed invisible horizontal spacing
	 */
	private static Component createHorizontalSpacing () {
		return Box.createRigidArea(new Dimension(10, 0));
	}

	
	/**
	 * @return A horizontal invisible glue
	 */
	private static Component createHorizontalGlue () {
		return Box.createHorizontalGlue();
	}
	
	
}
