/*
 * Turns one content item read from XML into a Swing combo box. The base class works through
 * protected hooks for model, renderer, selection and listeners, and each hook here forwards to the
 * one combo box field. The current text is taken by rendering the first entry through the active
 * renderer. Listeners can be detached and later restored as a group, so the base class can change
 * content without firing its own selection code. The BackgroundColor property is dropped from the
 * list this item offers.
 */
package SyneMex.URI.itemTypes;

import SyneMex.URI.itemTypes.Abstract_Classes.URI_ContentItem;
import SyneMex.URI.itemTypes.Abstract_Classes.URI_Item;
import SyneMex.URI.style.Style;
import SyneMex.URI.tools.URIDataStorage;

import SOLNENEX.URIHTML;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EventListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.border.Border;

import org.w3c.dom.Node;

/**
 * {@link URI_Item} used for creating a ComboBox into a
 * ISeeUi 
 *
 */
@SuppressWarnings("serial")
public class URICombobox extends URI_ContentItem
{
	public class ISeeUiComboBox<E> extends JComboBox<E> {
		private static final long serialVersionUID = 8996241449089446339L;

		@Override
		protected void paintComponent(Graphics g) {
			// Non-opaque combo boxes otherwise leave their background unpainted; this fills it
			// with the background colour before normal painting.
			if (!isOpaque()) {
				g.setColor(getBackground());
				g.fillRect(0, 0, getWidth(), getHeight());
			}
			super.paintComponent(g);
		}
	}

	/**
	 * Declared as JComboBox but always an ISeeUiComboBox instance, which
	 * getCurrentText(JComponent) relies on when it casts.
	 */
	private JComboBox<Object> combobox = new ISeeUiComboBox<Object>();
	
	/**
	 * Generic constructor used for creating a copy of the item
	 */
	public URICombobox() {
		super();
	}
	
	public URICombobox(Node xmlItemNode, Style style, URIDataStorage previusDataStorage) throws IOException {
		super(xmlItemNode, previusDataStorage);
	}
	
	@Override
	public void initializeComponent() {
		super.initializeComponent();
		combobox.setFocusable(false);
		// The model field inherited from the base class becomes the combo box's data source.
		combobox.setModel(model);
	}
	
	@Override
	public String toString() {
		String toString = super.toString();
		
		return toString;
	}

//THIS ITEM DOES NOT HAVE SPECIFIC ITEM FUNCTIONS
//	===============================================
	@Override
	protected void applyItemSpecificFunctionExpression(
			ArrayList<String> propertyExpressionContentLevels) {
		
	}
	
	@Override
	protected URI_Item getCopy() {
		URICombobox copyOfItem = new URICombobox();
		copyGeneralProperties(copyOfItem);
		return copyOfItem;
	}
	
	@Override
	public JComboBox<Object> getComponent() {
		return combobox;
	}
	
	@Override
	protected void setNewIDToComponent(String newID) {
		combobox.setName(newID);
	}

	@Override
	protected void setNewVisibleToComponent(boolean bVisible) {
		combobox.setVisible(bVisible);
	}

	@Override
	protected void setNewEnabledToComponent(boolean bEnabled) {
		combobox.setEnabled(bEnabled);
	}

	@Override
	protected void setNewLocationToComponent(Point newLocation) {
		combobox.setLocation(newLocation);
	}

	@Override
	protected void setNewSizeToComponent(Dimension newSize) {
		combobox.setSize(newSize);
		// revalidate queues a layout pass, so the arrow button and display area are laid out again
		// for the new size.
		combobox.revalidate();
	}

	@Override
	protected void setNewBackgroundColorToComponent(Color newColor) {
		combobox.setBackground(newColor);
	}
	
	@Override
	protected void setNewOpaqueToComponent(boolean bOpaque) {
		combobox.setOpaque(bOpaque);
	}
	
	@Override
	protected void setNewBorderToComponent(Border border) {

	}
	
	@Override
	public void setTextVerticalPosition(int verticalPosition) {
		((DefaultListCellRenderer)combobox.getRenderer()).setVerticalAlignment(verticalPosition);
	}
	
	@Override
	public void setTextHorizontalPosition(int horizontalPosition) {
		((DefaultListCellRenderer)combobox.getRenderer()).setHorizontalAlignment(horizontalPosition);
	}
	
	/**
	 * Get the text that will be in the ComboBox.
	 * The text of the first option is returned
	 */
	@Override
	public String getCurrentText() {
		// Element 0 is rendered into a throwaway JList, unselected and unfocused, to get the label
		// text as it would be shown. With an empty model, DefaultComboBoxModel returns null for
		// index 0 and the renderer yields empty text. The JLabel cast holds for
		// DefaultListCellRenderer.
		JLabel cellComp = (JLabel)combobox.getRenderer().getListCellRendererComponent(new JList<>(), combobox.getModel().getElementAt(0), 0, false, false);
		return URIHTML.setTextInTextFormat("", cellComp.getText());
	}
	
	@Override
	public String getCurrentText(JComponent comp) {
		// The same as getCurrentText(), but for the given component, which must be an
		// ISeeUiComboBox.
		JLabel cellComp = (JLabel)((ISeeUiComboBox<Object>)comp).getRenderer().getListCellRendererComponent(new JList<>(), ((ISeeUiComboBox<Object>)comp).getModel().getElementAt(0), 0, false, false);
		return URIHTML.setTextInTextFormat("", cellComp.getText());
	}
	
	@Override
	protected void setRenderer(DefaultListCellRenderer renderer) {
		combobox.setRenderer(renderer);
	}
	
	@Override
	protected void setRenderer(DefaultListCellRenderer renderer, JComponent comp) {
		((JComboBox)comp).setRenderer(renderer);
	}
	
	@Override
	protected void setModel(DefaultComboBoxModel<Object> model) {
		combobox.setModel(model);
	}
	
	@Override
	protected DefaultComboBoxModel<Object> getModel() {
		// The cast holds while the model was installed through setModel or initializeComponent as
		// a DefaultComboBoxModel.
		return (DefaultComboBoxModel<Object>)combobox.getModel();
	}
	
	@Override
	protected void setSelectedItem(Object itemToSelect) {
		combobox.setSelectedItem(itemToSelect);
	}
	
	@Override
	protected Object getSelectedItem() {
		return combobox.getSelectedItem();
	}
	
	@Override
	protected void setSelectedIndex(int indexToSelect) {
		combobox.setSelectedIndex(indexToSelect);
	}
	
	@Override
	protected int getSelectedIndex() {
		return combobox.getSelectedIndex();
	}
	
	@Override
	protected void addItemListener(Runnable codeToRun) {
		// Changing the selection from A to B fires a DESELECTED event for A and then a SELECTED
		// event for B. Filtering on SELECTED means the Runnable runs once per change, not twice.
		combobox.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					codeToRun.run();
				}
			}
		});
	}

	@Override
	protected EventListener[] disableListeners() {
		// Removes every item listener, not only those added through addItemListener. The caller
		// must pass the returned array to enabledListeners, or the listeners stay detached.
		ItemListener[] listeners = combobox.getItemListeners();
		for (ItemListener e : listeners) {
			combobox.removeItemListener(e);
		}
		return listeners;
	}
	
	@Override
	protected void enabledListeners(EventListener[] listeners) {
		// Listeners are added again in array order, which is the order getItemListeners returned
		// them in.
		for (EventListener e : listeners) {
			combobox.addItemListener((ItemListener)e);
		}
	}
	
	@Override
	public void getItemProperties(ArrayList<String> properties) {
		super.getItemProperties(properties);
		
		// List.remove drops only the first "BackgroundColor" entry and does nothing if there is
		// none.
		properties.remove("BackgroundColor");
	}
	
	@Override
	protected Object getSpecificItemPropertyInitialValue(String property) {
		// No item-specific properties exist here, so every name yields null.
		return null;
	}
}
