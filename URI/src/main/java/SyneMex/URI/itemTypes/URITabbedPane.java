package SyneMex.URI.itemTypes;

import SyneMex.URI.UR.URI_Variable;
import SyneMex.URI.URIExpression.URIExpression;
import SyneMex.URI.impl.URI;
import SyneMex.URI.itemTypes.Abstract_Classes.URI_Item;
import SyneMex.URI.itemTypes.Abstract_Classes.URI_TextItem;
import SyneMex.URI.itemTypes.Interfaces.IURIExpressionItem;
import SyneMex.URI.style.Style;

import UR.Swing.Components.URTabbedPane;

import SOLNENEX.URIHTML;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Item shown as a URTabbedPane. Each tab shows a JLabel whose text is the tab title put into the
 * item's text format. An optional SelectedIndex expression ties the selected tab to an integer
 * variable in both directions.
 */
public class URITabbedPane extends URI_TextItem implements IURIExpressionItem
{
	
	//region general fields
	
	private final static String ATTRIBUTE_TABPLACEMENT = "TabPlacement";
	private final static String ATTRIBUTE_TABPOLICY = "TabPolicy";
	private final static String ATTRIBUTE_SELECTEDINDEX = "SelectedIndex";
	private final static String ATTRIBUTE_TABNAMES = "TabNames";
	private final static String ATTRIBUTE_TABNAME = "TabName";
	private final static String ATTRIBUTE_TABNAME_COMP = "Component";
	private final static String ATTRIBUTE_TABNAME_NAME = "Name";

	private TabPlacement tabPlacement;
	private TabPolicy tabPolicy;
	private URIExpression selectedIndexURIExpression;
	
	//keys are comp names and values are string with the name to display on the tab.
	private HashMap<String, String> dictTabNames;
	
	private URTabbedPane tabbedPane;
	
	//endregion
	
	private enum TabPlacement
	{
		/**
		 * The constant names must match the XML text exactly, because valueOf is case-sensitive.
		 */
		Top(JTabbedPane.TOP),
		Left(JTabbedPane.LEFT),
		Right(JTabbedPane.RIGHT),
		Bottom(JTabbedPane.BOTTOM);
		
		public final int value;
		
		private TabPlacement(int value)
		{
			this.value = value;
		}
	}
	
	private enum TabPolicy
	{
		Wrap(JTabbedPane.WRAP_TAB_LAYOUT),
		Scroll(JTabbedPane.SCROLL_TAB_LAYOUT);
		
		public final int value;
		
		TabPolicy(int value)
		{
			this.value = value;
		}
	}
	
	//region constructors
	
	public URITabbedPane()
	{
		super();
		
		this.tabPlacement = TabPlacement.Top;
		this.tabPolicy = TabPolicy.Wrap;
		
		/*
		Set the text in the tab component to be in the standard text format.
		 */
		this.tabbedPane = new URTabbedPane() {

			private static final long serialVersionUID = 3072591473721917853L;
			
			@Override
			public void insertTab(String title, Icon icon, Component component, java.lang.String tip, int index) {
				super.insertTab(title, icon, component, tip, index);
				this.setTabComponentAt(index, new JLabel(URIHTML.setTextInTextFormat(title, URITabbedPane.this.text)));
			}
		};
		
		this.dictTabNames = new HashMap<>();
	}
	
	public URITabbedPane(Node tabbedPaneXMLNode, Style style)
	{
		super(tabbedPaneXMLNode);
		
		// The pane and the dictionary are created before parsing, so they are non-null even if
		// parsing fails. An exception, such as an unknown TabPlacement name, is printed. Settings
		// read before it are kept and the rest keep their defaults.
		try
		{
			this.tabPlacement = TabPlacement.Top;
			this.tabPolicy = TabPolicy.Wrap;
			
			/*
			Set the text in the tab component to be in the standard text format.
			 */
			this.tabbedPane = new URTabbedPane() {
				
				private static final long serialVersionUID = 1324249146785942270L;
				
				@Override
				public void insertTab(String title, Icon icon, Component component, java.lang.String tip, int index) {
					super.insertTab(title, icon, component, tip, index);
					this.setTabComponentAt(index, new JLabel(URIHTML.setTextInTextFormat(title, URITabbedPane.this.text)));
				}
			};
			
			this.dictTabNames = new HashMap<>();
			
			// Children are read in document order. A later TabPlacement or TabPolicy overrides an
			// earlier one, and a later TabNames replaces the whole dictionary.
			NodeList listOfAttributes = tabbedPaneXMLNode.getChildNodes();
			
			for (int i = 0; i < listOfAttributes.getLength(); i++) {
				Node attribute = listOfAttributes.item(i);
				
				if (URITabbedPane.ATTRIBUTE_TABPLACEMENT.equals(attribute.getNodeName())) {
					this.setTabPlacementInfo(attribute);
				} else if (URITabbedPane.ATTRIBUTE_TABPOLICY.equals(attribute.getNodeName())) {
					this.setTabPolicyInfo(attribute);
				} else if (URITabbedPane.ATTRIBUTE_SELECTEDINDEX.equals(attribute.getNodeName())) {
					this.setSelectedIndexInfo(attribute);
				} else if (URITabbedPane.ATTRIBUTE_TABNAMES.equals(attribute.getNodeName())) {
					this.setTabNamesInfo(attribute);
				}
			}
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	//endregion
	
	
	//region initialization methods
	
	@Override
	public void initializeComponent() {
		super.initializeComponent();
		
		// Placement and policy reach Swing only here. Values read from XML or set by getCopy have
		// no effect until this runs.
		this.tabbedPane.setTabPlacement(this.tabPlacement.value);
		this.tabbedPane.setTabLayoutPolicy(this.tabPolicy.value);
	}
	
	/**
	 * Must run after the tabs are added. A component with no dictionary entry uses its own name,
	 * so a panel named "pnl" with no entry gets the tab "pnl".
	 */
	public void initializeTabNames() {
		
		for (int i = 0; i < this.tabbedPane.getTabCount(); i++) {
			String compName = this.tabbedPane.getComponentAt(i).getName();
			String tabName = this.dictTabNames.getOrDefault(compName, compName);
			String textFormat = URIHTML.setTextInTextFormat(tabName, this.text);
			
			// The title keeps the plain name, because setNewTextToComponent rebuilds each label
			// from getTitleAt(i).
			this.tabbedPane.setTitleAt(i, tabName);
			//Reinitialize the component for the new text.
			((JLabel) this.tabbedPane.getTabComponentAt(i)).setText(textFormat);
		}
		
	}
	
	//endregion
	
	
	//region toString() methods
	
	@Override
	public String toString()
	{
		String toString = super.toString();
		
		return toString;
	}
	
	//endregion
	
	
	//region xml read methods
	
	private void setTabPlacementInfo(Node tabPlacementNode)
	{
		String sTabPlacement = tabPlacementNode.getTextContent().trim();
		
		if(!sTabPlacement.isEmpty()) {
			// Empty text keeps the current value. An unknown name makes valueOf throw
			// IllegalArgumentException, which the XML constructor catches.
			this.tabPlacement = TabPlacement.valueOf(sTabPlacement);
		}
	}
	
	private void setTabPolicyInfo(Node tabPolicyNode)
	{
		String sTabPolicy = tabPolicyNode.getTextContent().trim();
		
		if(!sTabPolicy.isEmpty()) {
			this.tabPolicy = TabPolicy.valueOf(sTabPolicy);
		}
	}
	
	private void setSelectedIndexInfo(Node selectedIndexNode)
	{
		String sSelectedIndex = selectedIndexNode.getTextContent().trim();
		
		// Always wrapped in an expression, even when empty. Callers test isExpression before
		// treating it as one.
		this.selectedIndexURIExpression = new URIExpression(URIExpression.getURIExprContentLevels(sSelectedIndex));
	}
	
	private void setTabNamesInfo(Node tabNamesNode)
	{
		this.dictTabNames.clear();
		
		NodeList tabNameNodes = tabNamesNode.getChildNodes();
		Node tabNameNode_i;
		NodeList tabName_i_fields;
		Node tabName_i_field_j;
		
		for (int i = 0; i < tabNameNodes.getLength(); i++) {
			tabNameNode_i = tabNameNodes.item(i);
			
			if (URITabbedPane.ATTRIBUTE_TABNAME.equals(tabNameNode_i.getNodeName())) {
				tabName_i_fields = tabNameNode_i.getChildNodes();
				String comp = null;
				String tabName = null;
				
				for (int j = 0; j < tabName_i_fields.getLength(); j++) {
					tabName_i_field_j = tabName_i_fields.item(j);
					
					if (URITabbedPane.ATTRIBUTE_TABNAME_COMP.equals(tabName_i_field_j.getNodeName())) {
						comp = tabName_i_field_j.getTextContent().trim();
					} else if (URITabbedPane.ATTRIBUTE_TABNAME_NAME.equals(tabName_i_field_j.getNodeName())) {
						tabName = tabName_i_field_j.getTextContent().trim();
					}
				}
				
				// An entry needs both Component and Name; otherwise it is reported and skipped.
				if(comp != null && tabName != null) {
					this.dictTabNames.put(comp, tabName);
				}
				else{
					URI.errorHandling(new Exception("Bug in reading tab names, there is a tab name but both comp and name are not null. comp: " + comp + ", name: " + tabName));
				}
			}
		}
	}
	
	//endregion
	
	
	//region URIExpression methods
	
	@Override
	public boolean hasExpression()
	{
		boolean bHasExpression = super.hasExpression();
		
		//we now check the URIExpressions that can be in URITabbedPane
		bHasExpression = bHasExpression || (this.selectedIndexURIExpression != null && this.selectedIndexURIExpression.isExpression());
		
		return bHasExpression;
	}
	
	@Override
	public ArrayList<URIExpression> getExpressions() {
		
		ArrayList<URIExpression> listOfExpressions = super.getExpressions();
		
		//add the selected index expression of URITabbedPane
		if (this.selectedIndexURIExpression != null && this.selectedIndexURIExpression.isExpression())
			listOfExpressions.add(this.selectedIndexURIExpression);
		
		return listOfExpressions;
	}
	
	@Override
	public void applyExpression() {
		super.applyExpression();
		
		if(this.selectedIndexURIExpression != null && this.selectedIndexURIExpression.getURObject() != null) {
			if(this.selectedIndexURIExpression.getURObject() instanceof URI_Variable)
			{
				//We can only handle integer variables so make this check.
				if((this.selectedIndexURIExpression.getURObject() instanceof URI_Variable)
						&& !(((URI_Variable)this.selectedIndexURIExpression.getURObject()).getType() == URI_Variable.VariableType.Integer))
				{
					return;
				}
				
				//is this a event expression, only then we apply it now
				if ("Set".equals(this.selectedIndexURIExpression.getExpressionContentLevels().get(1)) && "Variables".equals(this.selectedIndexURIExpression.getExpressionContentLevels().get(0))) {
					this.tabbedPane.addChangeListener(new ChangeListener() {
						@Override
						public void stateChanged(ChangeEvent e) {
							URI_Variable variable = ((URI_Variable) URITabbedPane.this.selectedIndexURIExpression.getURObject());
							
							//get the selected index from the tabbed pane and set this value in the variable
							int selectedIndex = URITabbedPane.this.tabbedPane.getSelectedIndex();
                            variable.setValue(selectedIndex);
                            variable.setNewValueToSendFlag(true);
						}
					});
				}
				
			}
		}
		
	}
	
	@Override
	public void updateExpression() {
		super.updateExpression();
		
		// Only integer variables are handled, which makes the (int) casts below valid.
		if(this.selectedIndexURIExpression != null && this.selectedIndexURIExpression.getURObject() != null) {
			//We can only handle integer variables so make this check.
			if(!(this.selectedIndexURIExpression.getURObject() instanceof URI_Variable)
					|| !(((URI_Variable)this.selectedIndexURIExpression.getURObject()).getType() == URI_Variable.VariableType.Integer))
			{
				return;
			}
			
			URI_Variable uriVariable = ((URI_Variable) this.selectedIndexURIExpression.getURObject());
			Object value = uriVariable.getValue();
			
			//are we updating variable value based on event changes?
			if(value == null || (int)value < 0)
				return;
			
			//we will update the state of the component only if the variable has a new value.
			if(this.selectedIndexURIExpression.getVariableChangeCnt() != uriVariable.getNewValueCnt())
			{
				this.selectedIndexURIExpression.setVariableChangeCnt(uriVariable.getNewValueCnt());
				

				//set the tabbedPane to show the value in the variable.
				this.tabbedPane.setSelectedIndex((int) value);
			}
		}
	}
	
	
	//endregion
	
	
	/**
	 * Apply the relevant text property expressions.
	 * this method is used when a text property expression should be applied.
	 * The method is called from the base class which already knows which properties can recieve expressions.
	 * the URI_TextItem class handles the "Text" property. 
	 * @param propertyExpressionContentLevels The full content levels of the property expression.
	 */
	@Override
	protected void applyItemSpecificFunctionExpression(ArrayList<String> propertyExpressionContentLevels)
	{
			
	}
	
	
	//region copy methods
	
	@Override
	protected URI_Item getCopy() {
		// The copy starts with an empty pane; copyChildren adds the tabs.
		URITabbedPane copyOfItem = new URITabbedPane();
		
		this.copyGeneralProperties(copyOfItem);
		
		copyOfItem.tabPlacement = this.tabPlacement;
		copyOfItem.tabPolicy = this.tabPolicy;
		
		copyOfItem.selectedIndexURIExpression = new URIExpression(this.selectedIndexURIExpression);
		
		copyOfItem.dictTabNames = this.getCopyOfDict(this.dictTabNames);
		
		//return the new copy of the item.
		return copyOfItem;
	}
	
	/**
	 * Adds one white opaque panel per tab of itemToCopy, titled from this item's dictTabNames by
	 * the source component's name. Call it after the dictionary is copied. A name with no entry
	 * gives a null title.
	 */
	public void copyChildren(URITabbedPane itemToCopy)
	{
		for(int i = 0; i < itemToCopy.tabbedPane.getTabCount(); i++) {
			JPanel newChild = new JPanel();
			newChild.setOpaque(true);
			newChild.setBackground(Color.WHITE);
			
			this.tabbedPane.add(this.dictTabNames.get(itemToCopy.tabbedPane.getComponentAt(i).getName()), newChild);
		}
	}
	
	/**
	 * A new map, so edits to the copy's tab names leave the original unchanged.
	 */
	private HashMap<String, String> getCopyOfDict(HashMap<String, String> dict)
	{
		HashMap<String, String> copyOfDict = new HashMap<>();
		
		Set<Map.Entry<String, String>> entrySet = dict.entrySet();
		Iterator<Map.Entry<String, String>> entrySetIterator = entrySet.iterator();
		Map.Entry<String, String> entry;
		
		while(entrySetIterator.hasNext())
		{
			entry = entrySetIterator.next();
			copyOfDict.put(entry.getKey(), entry.getValue());
		}
		
		return copyOfDict;
	}
	//endregion
	
	
	//region abstract methods implementation
	
	@Override
	public JTabbedPane getComponent() {
		return this.tabbedPane;
	}
	
	
	@Override
	protected void setNewIDToComponent(String newID) {
		this.tabbedPane.setName(newID);
	}
	
	@Override
	protected void setNewVisibleToComponent(boolean bVisible) {
		this.tabbedPane.setVisible(bVisible);
	}
	
	@Override
	protected void setNewEnabledToComponent(boolean bEnabled) {
		this.tabbedPane.setEnabled(bEnabled);
	}
	
	@Override
	protected void setNewLocationToComponent(Point newLocation) {
		this.tabbedPane.setLocation(newLocation);
	}
	
	@Override
	protected void setNewSizeToComponent(Dimension newSize) {
		this.tabbedPane.setSize(newSize);
	}
	
	@Override
	protected void setNewBackgroundColorToComponent(Color newColor) {
		this.tabbedPane.setBackground(newColor);
	}
	
	@Override
	protected void setNewOpaqueToComponent(boolean bOpaque) {
		this.tabbedPane.setOpaque(bOpaque);
	}
	
	@Override
	protected void setNewBorderToComponent(Border border)
	{
		this.tabbedPane.setBorder(border);
	}
	
	@Override
	public String getCurrentText() {
		return this.getCurrentText(this.tabbedPane);
	}
	
	/**
	 * With no tabs the item text is returned. Otherwise the first tab's label stands for all tabs,
	 * since setNewTextToComponent writes the same format to every tab.
	 */
	@Override
	public String getCurrentText(JComponent comp) {
		String currentText = this.text;
		
		if(((URTabbedPane) comp).getTabCount() > 0) {
			currentText = URIHTML.setTextInTextFormat("", ((JLabel) ((URTabbedPane) comp).getTabComponentAt(0)).getText());
		}
		
		return currentText;
	}
	
	@Override
	protected void setTextToComponent(String text) {

		this.setNewTextToComponent(text, this.tabbedPane);	
	}
	
	@Override
	public void setNewTextToComponent(String newText, JComponent comp)
	{
		// Every tab component must be a JLabel, as insertTab guarantees. A tab component set some
		// other way throws ClassCastException here.
		JTabbedPane tabbedPane = (JTabbedPane) comp;
		//Reinitialize all tabs.
		for (int i = 0; i < tabbedPane.getTabCount(); i++) {
			String textFormat = URIHTML.setTextInTextFormat(tabbedPane.getTitleAt(i), newText);
			//Set text in the edited html part.
			((JLabel) tabbedPane.getTabComponentAt(i)).setText(textFormat);
		}
	}
	
	@Override
	protected void setTextVerticalPosition(int verticalPosition) {
		//we will set text to the specific tab component.
	}
	
	@Override
	protected void setTextHorizontalPosition(int horizontalPosition) {
		//we will set text to the specific tab component.
	}
	
	//endregion
	
	
	//region properties getter and setters.
	
	/**
	 * Fill the List with all URI property names that can be with expressions.
	 * Note: there can be properties that can have directly expressions passed to them, and there are properties that take components that can have expressions.
	 * @param properties An ArrayList we will fill with all the relevant property names.
	 */
	@Override
	public void getItemProperties(ArrayList<String> properties) {
		super.getItemProperties(properties);
	}
	
	
	@Override
	protected Object getSpecificItemPropertyInitialValue(String property)
	{
		//if we reached the last statement then the property given is not from this item or its parent classes. return null.
		return null;
	}
	
	//endregion
	
}
