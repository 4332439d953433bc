/*
 * Builds the Swing editor for a program node that sets one property of one item, and exposes the
 * setters the contribution uses to drive it. buildUI creates stacked rows, all hidden at first:
 * item type, item, property with its initial value, and a new-value row holding nine typed
 * editors. A user choice travels from a listener through provider.get() into the contribution's
 * set... methods. The contribution then refills combos, swaps defined/undefined icons and shows
 * rows or editors through the public methods. Four guard flags let it repopulate widgets without
 * its own changes echoing back. buildUI must run before any other public method, because every
 * widget field is created there.
 */
package SyneMex.URI.program;

import IC_File.IC_File_2;

import IC_Image.ImageIconTools;

import SyneMex.URI.impl.URI;
import SyneMex.URI.style.Style;

import com.ur.urcap.api.contribution.ContributionProvider;
import com.ur.urcap.api.contribution.program.swing.SwingProgramNodeView;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardNumberInput;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardTextInput;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Bound to URIProgramNodeContribution, so provider.get() yields the object that receives
 * selections and values and that supplies the keyboards and callbacks used by the input fields.
 */
public class URIProgramNodeView implements SwingProgramNodeView<URIProgramNodeContribution> {
	
	/**
	 * Supplies horizontal and vertical spacing and the input field sizes; set once by the
	 * constructor and read during buildUI.
	 */
	private final Style style;
	
	/**
	 * Instructions text, hidden and shown together with the item types row by
	 * setItemTypesPanelVisible.
	 */
	private JTextArea 						infoText;
	
	/**
	 * Warning text, visible after buildUI until setNoURIActivatedVisible(false) is called.
	 */
	private JTextArea 						noURIActivatedText;
	
	/**
	 * Label and value of the selected property's starting value;
	 * setItemPropertyInitialValueVisible toggles both together.
	 */
	private JTextArea 						itemPropertyInitialValueText;
	private JTextArea 						itemPropertyInitialValue;
	
	/**
	 * File name shown in the bottom warning row; its size is re-pinned each time
	 * setNodeConfiguredURIFileName changes the text.
	 */
	private JTextArea 						nodeConfiguredURIFileName;
	
	/**
	 * The four selection rows, created hidden in buildUI and shown by their set...PanelVisible
	 * methods.
	 */
	private JPanel 							itemTypesPanel;
	private JPanel 							itemIdsPanel;
	private JPanel 							itemPropertiesPanel;
	private JPanel 							itemPropertyValuePanel;
	
	private JPanel 							nodeConfiguredURIFileNamePanel;
	
	/**
	 * Loaded in buildUI and swapped onto the three row icons by the set...Defined methods; stay
	 * null if loading fails before they are assigned.
	 */
	private ImageIcon 						iconDefined = null;
	private ImageIcon 						iconUndefined = null;
	
	private JLabel 							itemTypesIcon;
	private JLabel 							itemIdsIcon;
	private JLabel 							itemPropertiesIcon;
	
	/**
	 * One editor panel per value type, all placed in itemPropertyValuePanel;
	 * hideAllPropertyValuePanels hides all nine and each set...ValuePanelVisible shows one.
	 */
	private JPanel 							propertyBooleanValuePanel;
	private JPanel 							propertyIntegerValuePanel;
	private JPanel 							propertyPositiveIntegerValuePanel;
	private JPanel 							propertyDoubleValuePanel;
	private JPanel 							propertyPositiveDoubleValuePanel;
	private JPanel 							propertyStringValuePanel;
	private JPanel 							propertyPointValuePanel;
	private JPanel 							propertyDimensionValuePanel;
	private JPanel 							propertyColorValuePanel;
	
	/**
	 * Each combo box reads its entries from the model field of the same kind declared below.
	 */
	private JComboBox<String> 				itemTypesComboBox;
	private JComboBox<String> 				itemIdsComboBox;
	private JComboBox<String> 				itemPropertiesComboBox;
	
	/**
	 * Holds Boolean objects, so its selection is handed unchanged to setItemPropertyValue.
	 */
	private JComboBox<Boolean> 				propertyBooleanComboBox;
	
	/**
	 * Value fields are filled only through the setPropertyXxxValue methods and the contribution's
	 * callbacks; a press opens an on-screen keyboard rather than accepting typing.
	 */
	private JTextField 						propertyIntegerInputField;
	private JTextField 						propertyPositiveIntegerInputField;
	private JTextField 						propertyDoubleInputField;
	private JTextField 						propertyPositiveDoubleInputField;
	private JTextField 						propertyStringInputField;
	
	/**
	 * Point x and y fields, tied to multi-integer callback indices 1 and 2 respectively.
	 */
	private JTextField 						propertyPointXInputField;
	private JTextField 						propertyPointYInputField;
	
	/**
	 * Dimension width and height fields, also tied to indices 1 and 2 but edited with the positive
	 * integer keyboard.
	 */
	private JTextField 						propertyDimensionWInputField;
	private JTextField 						propertyDimensionHInputField;
	
	/**
	 * Color swatch whose background is the displayed color; its enabled state decides whether a
	 * press opens the chooser.
	 */
	private JPanel 							propertyColorPanel;
	

	/**
	 * Kept as fields so the set...ComboContent and set...ComboSelectedItem methods can change
	 * entries and selection through the model directly.
	 */
	private DefaultComboBoxModel<String> 	itemTypesModel;
	private DefaultComboBoxModel<String> 	itemIdsModel;
	private DefaultComboBoxModel<String> 	itemPropertiesModel;
	
	/**
	 * Placeholder placed at index 0 of each model by the set...ComboContent methods; the listeners
	 * forward it like any other string because they skip only null.
	 */
	private final static String 			comboBoxItemTypesNullElement			= "<Item types>";
	private final static String 			comboBoxItemIdNullElement				= "<Item names>";
	private final static String 			comboBoxItemPropertiesNullElement		= "<Properties>";
	
	/**
	 * Swatch size: 50 pixels wide, 22 high.
	 */
	private final static Dimension 			COLORCHOOSER_SIZE						= new Dimension(50, 22);
	
	/**
	 * Guard flags read by the listeners; while one is false, selections, including those fired by
	 * model changes, are not passed to the contribution. The types and property-value flags keep
	 * Java's default false until an enable method runs.
	 */
	private boolean 						bItemTypesActionListenerEnabled;
	private boolean 						bItemIdsActionListenerEnabled;
	private boolean 						bItemPropertiesActionListenerEnabled;
	private boolean 						bItemPropertyValueActionListenerEnabled;
	
	/**
	 * Only stores the style; no widget exists until buildUI is called.
	 */
	public URIProgramNodeView(Style style)
	{
		this.style = style;
	}
	
	/**
	 * Creates every widget, stores it in a field and adds the rows top to bottom: info, warning,
	 * types, items, properties, value, then glue and the file-name row. Spacing comes from style
	 * between rows and between parts of a row.
	 */
	@Override
	public void buildUI(JPanel panel, final ContributionProvider<URIProgramNodeContribution> provider) 
	{
		// Vertical BoxLayout stacks the rows; each row sets LEFT_ALIGNMENT so they line up on the
		// left edge instead of centering.
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.setAlignmentX(Component.LEFT_ALIGNMENT);
		
		// Info text
		infoText = new JTextArea();
		infoText.setAlignmentX(Component.LEFT_ALIGNMENT);
		infoText.setText(getInfoText());
		infoText.setEditable(false);
		// Pinning minimum and maximum to the preferred size keeps BoxLayout from stretching the
		// text area to the panel width; the same pinning recurs for most widgets below.
		infoText.setMinimumSize(infoText.getPreferredSize());
		infoText.setMaximumSize(infoText.getPreferredSize());
		panel.add(infoText);
		
		panel.add(createVerticalSpacing());
		
		// Text warning no URI activated
		noURIActivatedText = new JTextArea();
		noURIActivatedText.setAlignmentX(Component.LEFT_ALIGNMENT);
		// Visible from the start, so the node shows this hint until the contribution hides it.
		noURIActivatedText.setText("No iSee Ui has been activated.\nAn iSee Ui file first needs to be activated before this node can be configured.");
		noURIActivatedText.setMinimumSize(noURIActivatedText.getPreferredSize());
		noURIActivatedText.setMaximumSize(noURIActivatedText.getPreferredSize());
		noURIActivatedText.setVisible(true);
		noURIActivatedText.setEditable(false);
		panel.add(noURIActivatedText);
		
		// ImageIcons
		Dimension iconSize = new Dimension(19, 19);
		
		// Local because only the warning row uses it; stays null if loading stops before it is
		// assigned.
		ImageIcon iconWarning = null;
		
		try {
			// Each icon is read from the classpath through this class's loader and scaled to 19 by
			// 19. An IOException on one load skips the assignments after it, which keep their
			// earlier values.
			iconDefined 	= ImageIconTools.getScaledImageIcon(ImageIconTools.getIcon(IC_File_2.getResourceInputStream(URIProgramNodeView.class.getClassLoader(), "Images/programNodeIconDefined.png")), true, iconSize);
			iconUndefined 	= ImageIconTools.getScaledImageIcon(ImageIconTools.getIcon(IC_File_2.getResourceInputStream(URIProgramNodeView.class.getClassLoader(), "Images/programNodeIconUndefined.png")), true, iconSize);
			iconWarning 	= ImageIconTools.getScaledImageIcon(ImageIconTools.getIcon(IC_File_2.getResourceInputStream(URIProgramNodeView.class.getClassLoader(), "Images/warning_icon_small.png")), true, iconSize);
			
		} catch (IOException e) {
			// The error goes to the contribution and the build carries on; a JLabel given a null
			// icon simply shows none.
			provider.get().throwError(e);
		}
		
		// Panel Item Types
		itemTypesPanel = new JPanel();
		itemTypesPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		itemTypesPanel.setLayout(new BoxLayout(itemTypesPanel, BoxLayout.X_AXIS));
		// Hidden until setItemTypesPanelVisible(true).
		itemTypesPanel.setVisible(false);
		
		// Icon
		itemTypesIcon = new JLabel();
		itemTypesIcon.setAlignmentY(Component.CENTER_ALIGNMENT);
		// Starts as undefined; setItemTypeDefined swaps it later.
		itemTypesIcon.setIcon(iconUndefined);
		itemTypesIcon.setMinimumSize(itemTypesIcon.getPreferredSize());
		
		// Text item type
		JTextArea itemTypeText = new JTextArea();
		itemTypeText.setAlignmentY(Component.CENTER_ALIGNMENT);
		itemTypeText.setText("Item type:");
		itemTypeText.setEditable(false);
		itemTypeText.setMinimumSize(itemTypeText.getPreferredSize());
		itemTypeText.setMaximumSize(itemTypeText.getPreferredSize());
				
		// Action listener Item Types
		ActionListener itemTypesActionListener = new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e) 
			{
				// Model changes made by setItemTypesComboContent and setItemTypesComboSelectedItem
				// also fire action events here, so the flag is what keeps those changes from
				// reaching the contribution.
				if(bItemTypesActionListenerEnabled) {
					JComboBox<?> comboBox = (JComboBox<?>)e.getSource();

					String comboBoxEntryString = (String)comboBox.getSelectedItem();
					// removeAllElements clears the model's selection and fires an event whose
					// selected item is null; this check drops that event.
					if(comboBoxEntryString != null) {
						provider.get().setItemTypesSelectedItem(comboBoxEntryString);
					}
				}
			}
	    };
		
	    // Combo Box Item Types
	    itemTypesModel = new DefaultComboBoxModel<String>();
	    itemTypesComboBox = new JComboBox<String>(itemTypesModel);
		
		// The popup lists at most 10 rows before it scrolls.
		itemTypesComboBox.setMaximumRowCount(10);
		itemTypesComboBox.setAlignmentY(Component.CENTER_ALIGNMENT);
		// With a prototype, the width comes from this string instead of the longest entry, so
		// refilling the model does not resize the box.
		itemTypesComboBox.setPrototypeDisplayValue("PasswordField");
		// Pinned after the prototype is set, so the pinned size reflects the prototype width.
		itemTypesComboBox.setMinimumSize(itemTypesComboBox.getPreferredSize());
		itemTypesComboBox.setMaximumSize(itemTypesComboBox.getPreferredSize());
		
		itemTypesComboBox.addActionListener(itemTypesActionListener);
		
		// Add everything to the item types panel
	    itemTypesPanel.add(itemTypesIcon);
	    itemTypesPanel.add(createHorizontalSpacing());	    
	    itemTypesPanel.add(itemTypeText);
	    itemTypesPanel.add(createHorizontalSpacing());
	    itemTypesPanel.add(itemTypesComboBox);
	    
	    // Add this panel to the main panel
		panel.add(itemTypesPanel);

		panel.add(createVerticalSpacing());

	    // Panel Item IDs
	    itemIdsPanel = new JPanel();
	    itemIdsPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
	    itemIdsPanel.setLayout(new BoxLayout(itemIdsPanel, BoxLayout.X_AXIS));
	    itemIdsPanel.setVisible(false);
	    
		// Icon
	    itemIdsIcon = new JLabel();
	    itemIdsIcon.setAlignmentY(Component.CENTER_ALIGNMENT);
	    itemIdsIcon.setIcon(iconUndefined);
	    itemIdsIcon.setMinimumSize(itemIdsIcon.getPreferredSize());
		
		// Text item
		JTextArea itemIdText = new JTextArea();
		itemIdText.setAlignmentY(Component.CENTER_ALIGNMENT);
		itemIdText.setText("Item:");
		itemIdText.setEditable(false);
		itemIdText.setMinimumSize(itemIdText.getPreferredSize());
		itemIdText.setMaximumSize(itemIdText.getPreferredSize());
	    
		// Enabled here, so item choices reach the contribution from the start unless
		// disableItemIdsActionListener runs.
		bItemIdsActionListenerEnabled = true;
		
	    // Action listener Item IDs
	    ActionListener itemIdsActionListener = new ActionListener()
	    {
	        @Override
	        public void actionPerformed(ActionEvent e)
	        {
	            if(bItemIdsActionListenerEnabled) {
	            	JComboBox<?> comboBox = (JComboBox<?>)e.getSource();

	            	String comboBoxEntryString = (String)comboBox.getSelectedItem();
	            	
					if(comboBoxEntryString != null) {
						provider.get().setItemIdsSelectedItem(comboBoxEntryString);
					}
					
	            }
	        }
	    };
	    // Combo Box Item IDs
	    itemIdsModel = new DefaultComboBoxModel<String>();
	    itemIdsComboBox = new JComboBox<String>(itemIdsModel);
	    
	    itemIdsComboBox.setMaximumRowCount(10);
	    itemIdsComboBox.setAlignmentY(Component.CENTER_ALIGNMENT);
	    // Thirty characters of prototype text set a wider box than the type combo, because item
	    // names appear here.
	    itemIdsComboBox.setPrototypeDisplayValue(new String("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXX"));

	    itemIdsComboBox.setMinimumSize(itemIdsComboBox.getPreferredSize());
		itemIdsComboBox.setMaximumSize(itemIdsComboBox.getPreferredSize());
	    
	    itemIdsComboBox.addActionListener(itemIdsActionListener);
		
	    itemIdsPanel.add(itemIdsIcon);
	    itemIdsPanel.add(createHorizontalSpacing());	    
	    itemIdsPanel.add(itemIdText);
	    itemIdsPanel.add(createHorizontalSpacing());
	    itemIdsPanel.add(itemIdsComboBox);
	    
	    // Add this panel to the main panel
	    panel.add(itemIdsPanel);

	    panel.add(createVerticalSpacing());

	    // Panel Item Properties
	    itemPropertiesPanel = new JPanel();
	    itemPropertiesPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
	    itemPropertiesPanel.setLayout(new BoxLayout(itemPropertiesPanel, BoxLayout.X_AXIS));
	    itemPropertiesPanel.setVisible(false);
	    
		// Icon
	    itemPropertiesIcon = new JLabel();
	    itemPropertiesIcon.setAlignmentY(Component.CENTER_ALIGNMENT);
	    itemPropertiesIcon.setIcon(iconUndefined);
	    itemPropertiesIcon.setMinimumSize(itemPropertiesIcon.getPreferredSize());
	    
		// Text item property
		JTextArea itemPropertyText = new JTextArea();
		itemPropertyText.setAlignmentY(Component.CENTER_ALIGNMENT);
		itemPropertyText.setText("Property:");
		itemPropertyText.setEditable(false);
		itemPropertyText.setMinimumSize(itemPropertyText.getPreferredSize());
		itemPropertyText.setMaximumSize(itemPropertyText.getPreferredSize());

		// Enabled here just like the item ids flag.
		bItemPropertiesActionListenerEnabled = true;
		
	    // Action listener Item Properties
	    ActionListener itemPropertiesActionListener = new ActionListener()
	    {
	        @Override
	        public void actionPerformed(ActionEvent e)
	        {
	            if(bItemPropertiesActionListenerEnabled) {
	            	JComboBox<?> comboBox = (JComboBox<?>)e.getSource();
	            	
	            	String comboBoxEntryString = (String)comboBox.getSelectedItem();
					if(comboBoxEntryString != null) {
						provider.get().setItemPropertiesSelectedItem(comboBoxEntryString);
					}
					
	            }
	        }
	    };
	    // Combo Box Item Properties
	    itemPropertiesModel = new DefaultComboBoxModel<String>();
	    itemPropertiesComboBox = new JComboBox<String>(itemPropertiesModel);
	    
	    itemPropertiesComboBox.setMaximumRowCount(10);
	    itemPropertiesComboBox.setAlignmentY(Component.CENTER_ALIGNMENT);
	    // Width is taken from this prototype string, as with the other two combos.
	    itemPropertiesComboBox.setPrototypeDisplayValue(new String("BackgroundColor"));

	    itemPropertiesComboBox.setMinimumSize(itemPropertiesComboBox.getPreferredSize());
		itemPropertiesComboBox.setMaximumSize(itemPropertiesComboBox.getPreferredSize());
	    
	    itemPropertiesComboBox.addActionListener(itemPropertiesActionListener);
	    
	    // Initial value and label
	    itemPropertyInitialValueText = new JTextArea();
	    itemPropertyInitialValueText.setAlignmentY(Component.CENTER_ALIGNMENT);
	    itemPropertyInitialValueText.setText("Initial value:");
	    itemPropertyInitialValueText.setMinimumSize(itemPropertyInitialValueText.getPreferredSize());
	    itemPropertyInitialValueText.setMaximumSize(itemPropertyInitialValueText.getPreferredSize());
	    itemPropertyInitialValueText.setEditable(false);
	    // Hidden until setItemPropertyInitialValueVisible(true), even after the row itself is
	    // shown.
	    itemPropertyInitialValueText.setVisible(false);
	    
	    itemPropertyInitialValue = new JTextArea();
	    itemPropertyInitialValue.setAlignmentY(Component.CENTER_ALIGNMENT);
	    // Empty until setItemPropertyInitialValue supplies text, which also re-pins its size.
	    itemPropertyInitialValue.setText("");
	    itemPropertyInitialValue.setEditable(false);
	    itemPropertyInitialValue.setVisible(false);
	    
	    itemPropertiesPanel.add(itemPropertiesIcon);
	    itemPropertiesPanel.add(createHorizontalSpacing());	    
	    itemPropertiesPanel.add(itemPropertyText);
	    
	    itemPropertiesPanel.add(createHorizontalSpacing());	    
	    itemPropertiesPanel.add(itemPropertiesComboBox);

	    itemPropertiesPanel.add(createHorizontalSpacing());	 
	    // Two spacings in a row double the gap between the combo box and the initial-value label.
	    itemPropertiesPanel.add(createHorizontalSpacing());	 
	    
	    itemPropertiesPanel.add(itemPropertyInitialValueText);

	    itemPropertiesPanel.add(createHorizontalSpacing());	    
	    itemPropertiesPanel.add(itemPropertyInitialValue);
	    
	    // Add this panel to the main panel
	    panel.add(itemPropertiesPanel);

	    panel.add(createVerticalSpacing());

	    // Panel Item Property Value
	    itemPropertyValuePanel = new JPanel();
	    itemPropertyValuePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
	    itemPropertyValuePanel.setLayout(new BoxLayout(itemPropertyValuePanel, BoxLayout.X_AXIS));
	    // Shown only through setItemPropertyValuePanelVisible.
	    itemPropertyValuePanel.setVisible(false);

	    // Text property new value
	    JTextArea propertyNewValueText = new JTextArea();
		propertyNewValueText.setAlignmentY(Component.CENTER_ALIGNMENT);
		propertyNewValueText.setText("New value:");
		propertyNewValueText.setEditable(false);
		propertyNewValueText.setMinimumSize(propertyNewValueText.getPreferredSize());
		propertyNewValueText.setMaximumSize(propertyNewValueText.getPreferredSize());
		
		// Property boolean
		propertyBooleanValuePanel 			= createPropertyValueBooleanPanel(provider);
		// Property Integer
		propertyIntegerValuePanel 			= createPropertyValueIntegerPanel(provider);
		// Property Positive Integer
		propertyPositiveIntegerValuePanel 	= createPropertyValuePositiveIntegerPanel(provider);
		// Property Double
		propertyDoubleValuePanel			= createPropertyValueDoublePanel(provider);
		// Property Positive Double
		propertyPositiveDoubleValuePanel	= createPropertyValuePositiveDoublePanel(provider);
		// Property String
		propertyStringValuePanel			= createPropertyValueStringPanel(provider);
		// Property Point
		propertyPointValuePanel				= createPropertyValuePointPanel(provider);
		// Property Dimension
		propertyDimensionValuePanel			= createPropertyValueDimensionPanel(provider);
		// Property Color
		propertyColorValuePanel				= createPropertyValueColorPanel(provider);		
		
		// Every editor is hidden before it is added, so a newly shown value row contains no editor
		// until the contribution makes one visible.
		hideAllPropertyValuePanels();

	    // A 19 by 19 spacer matches the icon size, so "New value:" lines up with the labels in the
	    // rows above, which start with an icon.
	    itemPropertyValuePanel.add(Box.createRigidArea(new Dimension(19,19)));
	    
	    itemPropertyValuePanel.add(createHorizontalSpacing());	    
	    itemPropertyValuePanel.add(propertyNewValueText);
	    
	    itemPropertyValuePanel.add(createHorizontalSpacing());	
	    // All nine editors sit in one row. BoxLayout gives hidden children no size, so only the
	    // visible editor takes space.
	    itemPropertyValuePanel.add(propertyBooleanValuePanel);
	    itemPropertyValuePanel.add(propertyIntegerValuePanel);
	    itemPropertyValuePanel.add(propertyPositiveIntegerValuePanel);
	    itemPropertyValuePanel.add(propertyDoubleValuePanel);
	    itemPropertyValuePanel.add(propertyPositiveDoubleValuePanel);
	    itemPropertyValuePanel.add(propertyStringValuePanel);
	    itemPropertyValuePanel.add(propertyPointValuePanel);
	    itemPropertyValuePanel.add(propertyDimensionValuePanel);
	    itemPropertyValuePanel.add(propertyColorValuePanel);
				
	    // Add to main panel
	    panel.add(itemPropertyValuePanel);

	    panel.add(createVerticalSpacing());	

	    // Panel Warning Node configured for this URI file name
	    nodeConfiguredURIFileNamePanel = new JPanel();
	    nodeConfiguredURIFileNamePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
	    nodeConfiguredURIFileNamePanel.setLayout(new BoxLayout(nodeConfiguredURIFileNamePanel, BoxLayout.X_AXIS));
	    // Hidden until setNodeConfiguredURIFileNamePanelVisible(true).
	    nodeConfiguredURIFileNamePanel.setVisible(false);

	    // "Warning" icon
	    JLabel nodeConfiguredWarningIcon = new JLabel();
	    nodeConfiguredWarningIcon.setAlignmentY(Component.CENTER_ALIGNMENT);
	    nodeConfiguredWarningIcon.setIcon(iconWarning);
	    nodeConfiguredWarningIcon.setMinimumSize(nodeConfiguredWarningIcon.getPreferredSize());
		
		// "This node was configured for ... file:" text
	    JTextArea noteNodeConfiguredForText = new JTextArea(new StringBuilder("This node was configured for ").append(URI.getURIItemName()).append(" file:").toString());
	    noteNodeConfiguredForText.setAlignmentY(Component.CENTER_ALIGNMENT);
	    noteNodeConfiguredForText.setMinimumSize(noteNodeConfiguredForText.getPreferredSize());
	    noteNodeConfiguredForText.setMaximumSize(noteNodeConfiguredForText.getPreferredSize());
		
		// "iSee file name"
		nodeConfiguredURIFileName = new JTextArea();
		nodeConfiguredURIFileName.setAlignmentY(Component.CENTER_ALIGNMENT);
		// Filled and sized later by setNodeConfiguredURIFileName.
		nodeConfiguredURIFileName.setText("");
	    
	    // Add all individual components to the this panel
		nodeConfiguredURIFileNamePanel.add(nodeConfiguredWarningIcon);
		nodeConfiguredURIFileNamePanel.add(createHorizontalSpacing());
		nodeConfiguredURIFileNamePanel.add(noteNodeConfiguredForText);
		nodeConfiguredURIFileNamePanel.add(createHorizontalSpacing());
		nodeConfiguredURIFileNamePanel.add(nodeConfiguredURIFileName);
		
		// Add to main panel
		panel.add(createVerticalGlue());
	    panel.add(nodeConfiguredURIFileNamePanel);
	    
	    // Revalidate and repaint let the panel lay out and draw the components added above.
	    panel.revalidate();
	    panel.repaint();
	}
	
	// Boolean
	private JPanel createPropertyValueBooleanPanel(final ContributionProvider<URIProgramNodeContribution> provider)
	{
	    // Boolean editor: one combo box whose selection is sent to setItemPropertyValue while the
	    // value flag is enabled.
	    JPanel panel = new JPanel();
	    panel.setAlignmentY(Component.CENTER_ALIGNMENT);
	    panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
	    
		// Action listener Property Value
	    ActionListener propertyBooleanValueActionListener = new ActionListener()
	    {
	        @Override
	        public void actionPerformed(ActionEvent e)
	        {
	            // Among the editors, only this listener reads
	            // bItemPropertyValueActionListenerEnabled; the text fields and the swatch react
	            // only to presses.
	            if(bItemPropertyValueActionListenerEnabled) {
	                JComboBox<?> comboBox = (JComboBox<?>)e.getSource();
	                Object comboBoxEntryObject = comboBox.getSelectedItem();
					if(comboBoxEntryObject != null) {
						provider.get().setItemPropertyValue(comboBoxEntryObject);
					}
					
	            }
	        }
	    }; 

	    // The array constructor of DefaultComboBoxModel selects its first element, so a new combo
	    // shows true.
	    Boolean possibleValues[] = {true, false};
		DefaultComboBoxModel<Boolean> comboboxModel = new DefaultComboBoxModel<>(possibleValues);
		propertyBooleanComboBox = new JComboBox<Boolean>(comboboxModel);
		
		propertyBooleanComboBox.setAlignmentY(Component.CENTER_ALIGNMENT);
		// Prototype false, the longer of the two words, sets the width.
		propertyBooleanComboBox.setPrototypeDisplayValue(false);
	    final Dimension prefSize = propertyBooleanComboBox.getPreferredSize();
		// Five extra pixels of width before pinning; for example a preferred width of 60 becomes
		// 65 for both minimum and maximum.
		prefSize.width += 5;
		propertyBooleanComboBox.setMinimumSize(prefSize);
		propertyBooleanComboBox.setMaximumSize(prefSize);
	    
	    propertyBooleanComboBox.addActionListener(propertyBooleanValueActionListener);
	    
	    panel.add(propertyBooleanComboBox);
	    
	    // Pins the panel's minimum so BoxLayout cannot shrink the editor below its preferred size;
	    // the other builders do the same.
	    panel.setMinimumSize(panel.getPreferredSize());
	    
	    return panel;
	}
	
	// Integer
	private JPanel createPropertyValueIntegerPanel(final ContributionProvider<URIProgramNodeContribution> provider)
	{
	    // Integer editor: a fixed-size field whose press opens the integer keyboard seeded with
	    // the current text.
	    JPanel panel = new JPanel();
	    panel.setAlignmentY(Component.CENTER_ALIGNMENT);
	    panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
	    
		propertyIntegerInputField = new JTextField();
		propertyIntegerInputField.setAlignmentY(Component.CENTER_ALIGNMENT);
		
		// Uses the style's number field size, shared by every numeric field in this view.
		propertyIntegerInputField.setPreferredSize(style.getNumberInputFieldSize());
		propertyIntegerInputField.setMinimumSize(propertyIntegerInputField.getPreferredSize());
		propertyIntegerInputField.setMaximumSize(propertyIntegerInputField.getPreferredSize());
	    
	    propertyIntegerInputField.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				// The keyboard comes from the contribution, and the callback it receives is tied
				// to this field.
				KeyboardNumberInput<Integer> keyboardInput = provider.get().getIntegerKeyboardInput();
				// parseInt needs the field to already hold an int, which setPropertyIntegerValue
				// supplies before the field is pressed.
				keyboardInput.setInitialValue(Integer.parseInt(propertyIntegerInputField.getText()));
				keyboardInput.show(propertyIntegerInputField, provider.get().getIntegerCallback(propertyIntegerInputField));
			}
		});
		
		panel.add(propertyIntegerInputField);
		
		panel.setMinimumSize(panel.getPreferredSize());
	    
	    return panel;
	}
	
	// Positive Integer
	private JPanel createPropertyValuePositiveIntegerPanel(final ContributionProvider<URIProgramNodeContribution> provider)
	{
	    // Positive integer editor: the same as the integer editor except for the keyboard it
	    // requests.
	    JPanel panel = new JPanel();
	    panel.setAlignmentY(Component.CENTER_ALIGNMENT);
	    panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
	    
		propertyPositiveIntegerInputField = new JTextField();
		propertyPositiveIntegerInputField.setAlignmentY(Component.CENTER_ALIGNMENT);
		
		propertyPositiveIntegerInputField.setPreferredSize(style.getNumberInputFieldSize());
		propertyPositiveIntegerInputField.setMinimumSize(propertyPositiveIntegerInputField.getPreferredSize());
		propertyPositiveIntegerInputField.setMaximumSize(propertyPositiveIntegerInputField.getPreferredSize());
		
		propertyPositiveIntegerInputField.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				// Only the keyboard differs; the callback is the same getIntegerCallback the plain
				// integer field uses.
				KeyboardNumberInput<Integer> keyboardInput = provider.get().getPositiveIntegerKeyboardInput();
				keyboardInput.setInitialValue(Integer.parseInt(propertyPositiveIntegerInputField.getText()));
				keyboardInput.show(propertyPositiveIntegerInputField, provider.get().getIntegerCallback(propertyPositiveIntegerInputField));
			}
		});
		
		panel.add(propertyPositiveIntegerInputField);
		
		panel.setMinimumSize(panel.getPreferredSize());
	    
	    return panel;
	}
	
	// Double
	private JPanel createPropertyValueDoublePanel(final ContributionProvider<URIProgramNodeContribution> provider)
	{
	    // Double editor built like the integer one, using the double keyboard and callback.
	    JPanel panel = new JPanel();
	    panel.setAlignmentY(Component.CENTER_ALIGNMENT);
	    panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
	    
		propertyDoubleInputField = new JTextField();
		propertyDoubleInputField.setAlignmentY(Component.CENTER_ALIGNMENT);
		
		propertyDoubleInputField.setPreferredSize(style.getNumberInputFieldSize());
		propertyDoubleInputField.setMinimumSize(propertyDoubleInputField.getPreferredSize());
		propertyDoubleInputField.setMaximumSize(propertyDoubleInputField.getPreferredSize());
	    
	    propertyDoubleInputField.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				KeyboardNumberInput<Double> keyboardInput = provider.get().getDoubleKeyboardInput();
				// setPropertyDoubleValue writes text such as "2.5" via Double.toString, which
				// parseDouble reads back here.
				keyboardInput.setInitialValue(Double.parseDouble(propertyDoubleInputField.getText()));
				keyboardInput.show(propertyDoubleInputField, provider.get().getDoubleCallback(propertyDoubleInputField));
			}
		});
		
		panel.add(propertyDoubleInputField);
		
		panel.setMinimumSize(panel.getPreferredSize());
	    
	    return panel;
	}
	
	// Positive Double
	private JPanel createPropertyValuePositiveDoublePanel(final ContributionProvider<URIProgramNodeContribution> provider)
	{
	    // Positive double editor: the positive double keyboard paired with the plain double
	    // callback.
	    JPanel panel = new JPanel();
	    panel.setAlignmentY(Component.CENTER_ALIGNMENT);
	    panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
	    
		propertyPositiveDoubleInputField = new JTextField();
		propertyPositiveDoubleInputField.setAlignmentY(Component.CENTER_ALIGNMENT);
		
		propertyPositiveDoubleInputField.setPreferredSize(style.getNumberInputFieldSize());
		propertyPositiveDoubleInputField.setMinimumSize(propertyPositiveDoubleInputField.getPreferredSize());
		propertyPositiveDoubleInputField.setMaximumSize(propertyPositiveDoubleInputField.getPreferredSize());
		
		propertyPositiveDoubleInputField.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				KeyboardNumberInput<Double> keyboardInput = provider.get().getPositiveDoubleKeyboardInput();
				keyboardInput.setInitialValue(Double.parseDouble(propertyPositiveDoubleInputField.getText()));
				keyboardInput.show(propertyPositiveDoubleInputField, provider.get().getDoubleCallback(propertyPositiveDoubleInputField));
			}
		});
		
		panel.add(propertyPositiveDoubleInputField);
		
		panel.setMinimumSize(panel.getPreferredSize());
	    
	    return panel;
	}
	
	// String
	private JPanel createPropertyValueStringPanel(final ContributionProvider<URIProgramNodeContribution> provider)
	{
	    // String editor: a wider field sized by style.getInputFieldSize, opening the text
	    // keyboard.
	    JPanel panel = new JPanel();
	    panel.setAlignmentY(Component.CENTER_ALIGNMENT);
	    panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
	    
		propertyStringInputField = new JTextField();
		propertyStringInputField.setAlignmentY(Component.CENTER_ALIGNMENT);
		
		propertyStringInputField.setPreferredSize(style.getInputFieldSize());
		propertyStringInputField.setMinimumSize(propertyStringInputField.getPreferredSize());
		propertyStringInputField.setMaximumSize(propertyStringInputField.getPreferredSize());
	    
	    propertyStringInputField.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				KeyboardTextInput keyboardInput = provider.get().getStringKeyboardInput();
				// Text is passed through unparsed, so any content, including an empty field, is a
				// valid starting value.
				keyboardInput.setInitialValue(propertyStringInputField.getText());
				keyboardInput.show(propertyStringInputField, provider.get().getStringCallback(propertyStringInputField));
			}
		});
		
		panel.add(propertyStringInputField);
		
		panel.setMinimumSize(panel.getPreferredSize());
	    
	    return panel;
	}
	
	/**
	 * Point editor: x and y fields with labels and a comma, each opening the integer keyboard.
	 */
	private JPanel createPropertyValuePointPanel(final ContributionProvider<URIProgramNodeContribution> provider)
	{
	    JPanel panel = new JPanel();
	    panel.setAlignmentY(Component.CENTER_ALIGNMENT);
	    panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
	    
		// Text x
		JTextArea textPointX = new JTextArea();
		textPointX.setAlignmentY(Component.CENTER_ALIGNMENT);
		textPointX.setText("x:");
		textPointX.setEditable(false);
		textPointX.setMinimumSize(textPointX.getPreferredSize());
		textPointX.setMaximumSize(textPointX.getPreferredSize());
		
		// Text y
		JTextArea textPointY = new JTextArea();
		textPointY.setAlignmentY(Component.CENTER_ALIGNMENT);
		textPointY.setText("y:");
		textPointY.setEditable(false);
		textPointY.setMinimumSize(textPointY.getPreferredSize());
		textPointY.setMaximumSize(textPointY.getPreferredSize());
		
		// Point separator
		JTextArea textPointSep = new JTextArea();
		textPointSep.setAlignmentY(Component.CENTER_ALIGNMENT);
		textPointSep.setText(",");
		textPointSep.setEditable(false);
		textPointSep.setMinimumSize(textPointSep.getPreferredSize());
		textPointSep.setMaximumSize(textPointSep.getPreferredSize());
	    
		// Point x
	    propertyPointXInputField = new JTextField();
	    propertyPointXInputField.setAlignmentY(Component.CENTER_ALIGNMENT);
	    
	    // Both coordinate fields use the number field size, as do the single numeric editors.
	    propertyPointXInputField.setPreferredSize(style.getNumberInputFieldSize());
	    propertyPointXInputField.setMinimumSize(propertyPointXInputField.getPreferredSize());
	    propertyPointXInputField.setMaximumSize(propertyPointXInputField.getPreferredSize());
	    
	    propertyPointXInputField.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				KeyboardNumberInput<Integer> keyboardInput = provider.get().getIntegerKeyboardInput();
				// Point parts use the integer keyboard, so a coordinate may be negative; dimension
				// parts use the positive one. The field must hold an int before it is pressed.
				keyboardInput.setInitialValue(Integer.parseInt(propertyPointXInputField.getText()));
				// Index 1 marks this as the first part of the value in the multi-integer callback.
				keyboardInput.show(propertyPointXInputField, provider.get().getMultiIntegerCallback(1, propertyPointXInputField));
			}
		});
		
		// Point y
	    propertyPointYInputField = new JTextField();
	    propertyPointYInputField.setAlignmentY(Component.CENTER_ALIGNMENT);
	    
	    propertyPointYInputField.setPreferredSize(style.getNumberInputFieldSize());
	    propertyPointYInputField.setMinimumSize(propertyPointYInputField.getPreferredSize());
	    propertyPointYInputField.setMaximumSize(propertyPointYInputField.getPreferredSize());
	    
	    propertyPointYInputField.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				KeyboardNumberInput<Integer> keyboardInput = provider.get().getIntegerKeyboardInput();
				keyboardInput.setInitialValue(Integer.parseInt(propertyPointYInputField.getText()));
				// Index 2 marks the y coordinate as the second part.
				keyboardInput.show(propertyPointYInputField, provider.get().getMultiIntegerCallback(2, propertyPointYInputField));
			}
		});
	    
		// Reads left to right as "x: [x] , y: [y]", with style spacing between the parts.
		panel.add(textPointX);
		panel.add(createHorizontalSpacing());
		panel.add(propertyPointXInputField);
		
		panel.add(createHorizontalSpacing());
		panel.add(textPointSep);
		panel.add(createHorizontalSpacing());
		
		panel.add(textPointY);
		panel.add(createHorizontalSpacing());
		panel.add(propertyPointYInputField);
		
		panel.setMinimumSize(panel.getPreferredSize());
	    
	    return panel;
	}
	
	/**
	 * Dimension editor, laid out like the point editor with width and height labels.
	 */
	private JPanel createPropertyValueDimensionPanel(final ContributionProvider<URIProgramNodeContribution> provider)
	{
	    JPanel panel = new JPanel();
	    panel.setAlignmentY(Component.CENTER_ALIGNMENT);
	    panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
	    
		// Text width
		JTextArea textDimensionWidth = new JTextArea();
		textDimensionWidth.setAlignmentY(Component.CENTER_ALIGNMENT);
		textDimensionWidth.setText("width:");
		textDimensionWidth.setEditable(false);
		textDimensionWidth.setMinimumSize(textDimensionWidth.getPreferredSize());
		textDimensionWidth.setMaximumSize(textDimensionWidth.getPreferredSize());
		
		// Text height
		JTextArea textDimensionHeight = new JTextArea();
		textDimensionHeight.setAlignmentY(Component.CENTER_ALIGNMENT);
		textDimensionHeight.setText("height:");
		textDimensionHeight.setEditable(false);
		textDimensionHeight.setMinimumSize(textDimensionHeight.getPreferredSize());
		textDimensionHeight.setMaximumSize(textDimensionHeight.getPreferredSize());
		
		// Dimension separator
		JTextArea textDimensionSep = new JTextArea();
		textDimensionSep.setAlignmentY(Component.CENTER_ALIGNMENT);
		textDimensionSep.setText(",");
		textDimensionSep.setEditable(false);
		textDimensionSep.setMinimumSize(textDimensionSep.getPreferredSize());
		textDimensionSep.setMaximumSize(textDimensionSep.getPreferredSize());
	    
		// Dimension width
	    propertyDimensionWInputField = new JTextField();
	    propertyDimensionWInputField.setAlignmentY(Component.CENTER_ALIGNMENT);
	    
	    propertyDimensionWInputField.setPreferredSize(style.getNumberInputFieldSize());
	    propertyDimensionWInputField.setMinimumSize(propertyDimensionWInputField.getPreferredSize());
	    propertyDimensionWInputField.setMaximumSize(propertyDimensionWInputField.getPreferredSize());
	    
	    propertyDimensionWInputField.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				// Width uses index 1 and the positive integer keyboard.
				KeyboardNumberInput<Integer> keyboardInput = provider.get().getPositiveIntegerKeyboardInput();
				keyboardInput.setInitialValue(Integer.parseInt(propertyDimensionWInputField.getText()));
				keyboardInput.show(propertyDimensionWInputField, provider.get().getMultiIntegerCallback(1, propertyDimensionWInputField));
			}
		});
		
		// Dimension height
	    propertyDimensionHInputField = new JTextField();
	    propertyDimensionHInputField.setAlignmentY(Component.CENTER_ALIGNMENT);
	    
	    propertyDimensionHInputField.setPreferredSize(style.getNumberInputFieldSize());
	    propertyDimensionHInputField.setMinimumSize(propertyDimensionHInputField.getPreferredSize());
	    propertyDimensionHInputField.setMaximumSize(propertyDimensionHInputField.getPreferredSize());
	    
	    propertyDimensionHInputField.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				// Height uses index 2, with the same positive keyboard as width.
				KeyboardNumberInput<Integer> keyboardInput = provider.get().getPositiveIntegerKeyboardInput();
				keyboardInput.setInitialValue(Integer.parseInt(propertyDimensionHInputField.getText()));
				keyboardInput.show(propertyDimensionHInputField, provider.get().getMultiIntegerCallback(2, propertyDimensionHInputField));
			}
		});
	    
		// Reads left to right as "width: [w] , height: [h]".
		panel.add(textDimensionWidth);
		panel.add(createHorizontalSpacing());
		panel.add(propertyDimensionWInputField);
		
		panel.add(createHorizontalSpacing());
		panel.add(textDimensionSep);
		panel.add(createHorizontalSpacing());
		
		panel.add(textDimensionHeight);
		panel.add(createHorizontalSpacing());
		panel.add(propertyDimensionHInputField);
		
		panel.setMinimumSize(panel.getPreferredSize());
	    
	    return panel;
	}
	
	/**
	 * Color editor: a label and a bordered swatch that opens the contribution's color chooser when
	 * pressed.
	 */
	private JPanel createPropertyValueColorPanel(final ContributionProvider<URIProgramNodeContribution> provider)
	{
	    JPanel panel = new JPanel();
	    panel.setAlignmentY(Component.CENTER_ALIGNMENT);
	    panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
	    
		// Text color
		JTextArea textColor = new JTextArea();
		textColor.setAlignmentY(Component.CENTER_ALIGNMENT);
		textColor.setText("color:");
		textColor.setEditable(false);
		textColor.setMinimumSize(textColor.getPreferredSize());
		textColor.setMaximumSize(textColor.getPreferredSize());
	    
		// Color panel
		propertyColorPanel = new JPanel();
		propertyColorPanel.setAlignmentY(Component.CENTER_ALIGNMENT);
		// The black border keeps the swatch visible when its color matches the background behind
		// it.
		propertyColorPanel.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		
		// Only the preferred and maximum sizes are fixed, both 50 by 22.
		propertyColorPanel.setPreferredSize(COLORCHOOSER_SIZE);
		propertyColorPanel.setMaximumSize(propertyColorPanel.getPreferredSize());
		
		propertyColorPanel.setEnabled(true); // The enabled state decides whether a click opens the color chooser
		
		propertyColorPanel.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				if(propertyColorPanel.isEnabled()) {
					// The chooser is anchored on the swatch; a null result leaves both the swatch
					// and the stored value unchanged.
					Color					selectedColor 		= provider.get().openColorChooser(propertyColorPanel);
					
					if(selectedColor != null) {
						
						// The swatch is repainted first, then the new color is handed to the
						// contribution with no flag check.
						propertyColorPanel.setBackground(selectedColor);
						
						// Set new property value				
						provider.get().setItemPropertyValue(selectedColor);
						
					}
				}
			}
		});
		
		// Add to panel
		panel.add(textColor);
		panel.add(createHorizontalSpacing());
		// Order in the row is the label, a spacer, then the swatch.
		panel.add(propertyColorPanel);
		
		panel.setMinimumSize(panel.getPreferredSize());
	    
	    return panel;
	}

	/**
	 * Returns the instructions shown at the top; buildUI pins the text area to its preferred size,
	 * so the longest line sets its width.
	 */
	private String getInfoText()
	{
		return	"This node allows you to easily configure an action, that needs to be perfomed\n"
				+ " on the iSee Ui interface.\n"
				+ "\n"
				+ "- First, select the item type on which the action needs to be performed.\n"
				+ "- Second, select the item from the list of available items of this type.\n"
				+ "- Third, select the item property that you would like to set or change\n"
				+ "- Last, enter or select the new value for the selected property";
	}
	
	/**
	 * Re-pins the minimum size of the three selection rows to their current preferred size, for
	 * use after their contents have changed size.
	 */
	public void resizeComponents()
	{
		itemTypesPanel.setMinimumSize(itemTypesPanel.getPreferredSize());
		itemIdsPanel.setMinimumSize(itemIdsPanel.getPreferredSize());
		itemPropertiesPanel.setMinimumSize(itemPropertiesPanel.getPreferredSize());
	}
	
	/**
	 * Return the placeholder strings that the set...ComboContent methods insert at index 0.
	 */
	public String getComboBoxItemTypesNullElement()
	{
		return comboBoxItemTypesNullElement;
	}
	
	public String getComboBoxItemIdNullElement() 
	{
		return comboBoxItemIdNullElement;
	}
	
	public String getComboBoxItemPropertiesNullElement() 
	{
		return comboBoxItemPropertiesNullElement;
	}

	/**
	 * Toggles the warning that buildUI leaves visible.
	 */
	public void setNoURIActivatedVisible(boolean bVisible)
	{
		this.noURIActivatedText.setVisible(bVisible);
	}
	
	public void setNodeConfiguredURIFileNamePanelVisible(boolean bVisible)
	{
		this.nodeConfiguredURIFileNamePanel.setVisible(bVisible);
	}
	
	/**
	 * After the text changes, the preferred size of both the name area and its row is taken again
	 * and pinned, so a longer file name widens the row rather than being cut off.
	 */
	public void setNodeConfiguredURIFileName(String uriFileName)
	{
	    this.nodeConfiguredURIFileName.setText(uriFileName);
	    
		this.nodeConfiguredURIFileName.revalidate();
		this.nodeConfiguredURIFileName.repaint();
		
		nodeConfiguredURIFileName.setMinimumSize(nodeConfiguredURIFileName.getPreferredSize());
		nodeConfiguredURIFileName.setMaximumSize(nodeConfiguredURIFileName.getPreferredSize());
		
		nodeConfiguredURIFileNamePanel.revalidate();
		nodeConfiguredURIFileNamePanel.repaint();
		nodeConfiguredURIFileNamePanel.setMinimumSize(nodeConfiguredURIFileNamePanel.getPreferredSize());
		nodeConfiguredURIFileNamePanel.setMaximumSize(nodeConfiguredURIFileNamePanel.getPreferredSize());
	}
	
	/**
	 * Sets the text and re-pins its size so the new value is neither stretched nor clipped.
	 */
	public void setItemPropertyInitialValue(String initialValue)
	{
		this.itemPropertyInitialValue.setText(initialValue);
		
		this.itemPropertyInitialValue.setMinimumSize(itemPropertyInitialValue.getPreferredSize());
		this.itemPropertyInitialValue.setMaximumSize(itemPropertyInitialValue.getPreferredSize());
	}
	
	/**
	 * Label and value are shown or hidden together.
	 */
	public void setItemPropertyInitialValueVisible(boolean bVisible)
	{
		this.itemPropertyInitialValueText.setVisible(bVisible);
		this.itemPropertyInitialValue.setVisible(bVisible);
	}
	
	/**
	 * Shows or hides the whole value row; which editor appears inside it is controlled separately.
	 */
	public void setItemPropertyValuePanelVisible(boolean bVisible)
	{
		this.itemPropertyValuePanel.setVisible(bVisible);
	}
	
	/**
	 * Clears all four guard flags, so later model changes and Boolean combo changes are not
	 * forwarded to the contribution until enableAllActionListeners runs.
	 */
	public void disableAllActionListeners()
	{
		disableItemTypesActionListener();
		disableItemIdsActionListener();
		disableItemPropertiesActionListener();
		disableItemPropertyValueActionListener();
	}
	
	/**
	 * Sets all four guard flags, including the two that buildUI leaves false.
	 */
	public void enableAllActionListeners()
	{
		enableItemTypesActionListener();
		enableItemIdsActionListener();
		enableItemPropertiesActionListener();
		enableItemPropertyValueActionListener();
	}
	
	/**
	 * Also toggles the info text, so the instructions appear only while the item types row does.
	 */
	public void setItemTypesPanelVisible(boolean bVisible)
	{
		itemTypesPanel.setVisible(bVisible);
		
		infoText.setVisible(bVisible);
	}
	
	public void disableItemTypesActionListener()
	{
		bItemTypesActionListenerEnabled = false;
	}
	
	public void enableItemTypesActionListener()
	{
		bItemTypesActionListenerEnabled = true;
	}
	
	/**
	 * Swaps the row icon between the defined and undefined images loaded in buildUI.
	 */
	public void setItemTypeDefined(boolean bDefined)
	{
		if(bDefined) {
			itemTypesIcon.setIcon(iconDefined);
		} else {
			itemTypesIcon.setIcon(iconUndefined);
		}
	}
	
	/**
	 * Refills the model: for content ["A","B"] it holds "<Item types>", "A", "B". Clearing fires
	 * an event with a null selection; the first add selects the placeholder and fires another, so
	 * disable the types flag first to keep it from reaching the contribution.
	 */
	public void setItemTypesComboContent(ArrayList<String> content)
	{
		// Fill items
		itemTypesModel.removeAllElements();

		itemTypesModel.addElement(comboBoxItemTypesNullElement);

		for (String itemType : content) {
			itemTypesModel.addElement(itemType);
		}
	}
	
	/**
	 * Selecting through the model makes the combo box fire an action event when the selection
	 * changes, so callers disable the flag first to avoid an echo.
	 */
	public void setItemTypesComboSelectedItem(String selectedItem)
	{
		itemTypesModel.setSelectedItem(selectedItem);
	}
	
	/**
	 * Shows or hides the item row.
	 */
	public void setItemIdsPanelVisible(boolean bVisible)
	{
		itemIdsPanel.setVisible(bVisible);
	}
	
	public void disableItemIdsActionListener()
	{
		bItemIdsActionListenerEnabled = false;
	}
	
	public void enableItemIdsActionListener()
	{
		bItemIdsActionListenerEnabled = true;
	}
	
	/**
	 * Icon swap for the item row.
	 */
	public void setItemIdDefined(boolean bDefined)
	{
		if(bDefined) {
			itemIdsIcon.setIcon(iconDefined);
		} else {
			itemIdsIcon.setIcon(iconUndefined);
		}
	}
	
	/**
	 * Same refill pattern as the item types, with "<Item names>" at index 0 and the same events
	 * fired.
	 */
	public void setItemIdsComboContent(ArrayList<String> content)
	{
		// Fill items
		itemIdsModel.removeAllElements();

		itemIdsModel.addElement(comboBoxItemIdNullElement);
		
		for (String itemId : content) {
			itemIdsModel.addElement(itemId);
		}
	}
	
	/**
	 * Fires an action event on change, just like the item types setter.
	 */
	public void setItemIdsComboSelectedItem(String selectedItem)
	{
		itemIdsModel.setSelectedItem(selectedItem);
	}
	
	/**
	 * Shows or hides the property row.
	 */
	public void setItemPropertiesPanelVisible(boolean bVisible)
	{
	    itemPropertiesPanel.setVisible(bVisible);
	}
	
	public void disableItemPropertiesActionListener()
	{
		bItemPropertiesActionListenerEnabled = false;
	}
	
	public void enableItemPropertiesActionListener()
	{
		bItemPropertiesActionListenerEnabled = true;
	}
	
	/**
	 * Icon swap for the property row.
	 */
	public void setItemPropertyDefined(boolean bDefined)
	{
		if(bDefined) {
			itemPropertiesIcon.setIcon(iconDefined);
		} else {
			itemPropertiesIcon.setIcon(iconUndefined);
		}
	}
	
	/**
	 * Same refill pattern, with "<Properties>" at index 0.
	 */
	public void setItemPropertiesComboContent(ArrayList<String> content)
	{
		// Fill items
		itemPropertiesModel.removeAllElements();

		itemPropertiesModel.addElement(comboBoxItemPropertiesNullElement);

		for (String itemProperty : content) {
			itemPropertiesModel.addElement(itemProperty);
		}
	}
	
	/**
	 * Fires an action event on change, as with the other combo setters.
	 */
	public void setItemPropertiesComboSelectedItem(String selectedItem)
	{
		itemPropertiesModel.setSelectedItem(selectedItem);
	}
	
	/**
	 * Hides all nine editors; the intended call order is this method, then one
	 * set...ValuePanelVisible(true) call.
	 */
	public void hideAllPropertyValuePanels()
	{
		propertyBooleanValuePanel.setVisible(false);
		propertyIntegerValuePanel.setVisible(false);
		propertyPositiveIntegerValuePanel.setVisible(false);
		propertyDoubleValuePanel.setVisible(false);
		propertyPositiveDoubleValuePanel.setVisible(false);
		propertyStringValuePanel.setVisible(false);
		propertyPointValuePanel.setVisible(false);
		propertyDimensionValuePanel.setVisible(false);
		propertyColorValuePanel.setVisible(false);
	}
	
	/**
	 * Affects only the Boolean editor's listener; the numeric, string, point, dimension and color
	 * editors never read this flag.
	 */
	public void disableItemPropertyValueActionListener()
	{
		bItemPropertyValueActionListenerEnabled = false;
	}
	
	public void enableItemPropertyValueActionListener()
	{
		bItemPropertyValueActionListenerEnabled = true;
	}
	
	// Boolean
	public void setPropertyBooleanValuePanelVisible(boolean bVisible)
	{
		propertyBooleanValuePanel.setVisible(bVisible);
	}
	
	/**
	 * Autoboxes to Boolean; a change fires the combo box's action event, which is forwarded to
	 * setItemPropertyValue unless the value flag is off.
	 */
	public void setPropertyBooleanValue(boolean value)
	{
		propertyBooleanComboBox.setSelectedItem(value);
	}
	
	// Integer
	public void setPropertyIntegerValuePanelVisible(boolean bVisible)
	{
		propertyIntegerValuePanel.setVisible(bVisible);
	}
	
	public void setPropertyIntegerValue(int value)
	{
		// For 42 the field reads "42", which the press handler parses back as its starting value.
		propertyIntegerInputField.setText(Integer.toString(value));
	}
	
	// Positive Integer
	public void setPropertyPositiveIntegerValuePanelVisible(boolean bVisible)
	{
		propertyPositiveIntegerValuePanel.setVisible(bVisible);
	}
	
	public void setPropertyPositiveIntegerValue(int value)
	{
		// Fills the field read by the positive integer press handler.
		propertyPositiveIntegerInputField.setText(Integer.toString(value));
	}
	
	// Double
	public void setPropertyDoubleValuePanelVisible(boolean bVisible)
	{
		propertyDoubleValuePanel.setVisible(bVisible);
	}
	
	public void setPropertyDoubleValue(double value)
	{
		// For 2.0 the field reads "2.0", which parseDouble accepts on a later press.
		propertyDoubleInputField.setText(Double.toString(value));
	}
	
	// Positive Double
	public void setPropertyPositiveDoubleValuePanelVisible(boolean bVisible)
	{
		propertyPositiveDoubleValuePanel.setVisible(bVisible);
	}
	
	public void setPropertyPositiveDoubleValue(double value)
	{
		// Fills the field read by the positive double press handler.
		propertyPositiveDoubleInputField.setText(Double.toString(value));
	}
	
	// String
	public void setPropertyStringValuePanelVisible(boolean bVisible)
	{
		propertyStringValuePanel.setVisible(bVisible);
	}
	
	public void setPropertyStringValue(String value)
	{
		// Sets the text read as the keyboard's starting value on the next press.
		propertyStringInputField.setText(value);
	}

	// Point
	public void setPropertyPointValuePanelVisible(boolean bVisible)
	{
		propertyPointValuePanel.setVisible(bVisible);
	}
	
	public void setPropertyPointValue(Point value)
	{
		// For Point(10, -5) the fields read "10" and "-5"; a negative value is allowed because
		// these fields use the integer keyboard.
		propertyPointXInputField.setText(Integer.toString(value.x));
		propertyPointYInputField.setText(Integer.toString(value.y));
	}

	// Dimension
	public void setPropertyDimensionValuePanelVisible(boolean bVisible)
	{
		propertyDimensionValuePanel.setVisible(bVisible);
	}
	
	public void setPropertyDimensionValue(Dimension value)
	{
		// For a Dimension of 200 by 50 the fields read "200" and "50".
		propertyDimensionWInputField.setText(Integer.toString(value.width));
		propertyDimensionHInputField.setText(Integer.toString(value.height));
	}

	// Color
	public void setPropertyColorValuePanelVisible(boolean bVisible)
	{
		propertyColorValuePanel.setVisible(bVisible);
	}
	
	public void setPropertyColorValue(Color color)
	{
		// Only repaints the swatch; no value is sent to the contribution.
		propertyColorPanel.setBackground(color);
	}
	
	public void setColorChooserEnabled(boolean bEnabled)
	{
		// Has no effect on the swatch's look or on the stored value.
		propertyColorPanel.setEnabled(bEnabled);	// Checked by the color panel's mouse listener
	}
	
	/**
	 * Fixed-width gap from the style, used between items in a row.
	 */
	private Component createHorizontalSpacing() {
		return Box.createRigidArea(new Dimension(style.getHorizontalSpacing(), 0));
	}

	/**
	 * Fixed-height gap from the style, used between rows.
	 */
	private Component createVerticalSpacing() {
		return Box.createRigidArea(new Dimension(0, style.getVerticalSpacing()));
	}
	
	/**
	 * Stretchable filler that BoxLayout gives any spare height to.
	 */
	private Component createVerticalGlue() {
		return Box.createVerticalGlue();
	}

}
