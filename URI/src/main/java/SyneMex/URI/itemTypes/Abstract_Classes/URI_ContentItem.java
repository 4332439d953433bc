/*
 * Backs a list-style item whose entries come from an XML item node, either as fixed Element values
 * or as an expression bound to an array variable, and can optionally be saved as a JSON array
 * through a URIDataStorage. The subclass supplies the actual Swing component through the abstract
 * hooks at the end. The constructor parses the child nodes, initializeComponent fills the shared
 * DefaultComboBoxModel, and applyExpression registers a change listener that writes the user's
 * selection to the SelectedItem and SelectedIndex variables through updateSelection.
 * updateExpression pulls new variable values into the model and the selection, acting only when a
 * variable's change counter differs from the one recorded in its expression, and
 * applyFunctionExpression handles the Add, Remove and RemoveAll commands. Code-driven model and
 * selection changes are wrapped in disableListeners and enabledListeners, and a placeholder entry
 * marks a selection that is not in the list.
 */
package SyneMex.URI.itemTypes.Abstract_Classes;

import SyneMex.URI.UR.URI_Variable;
import SyneMex.URI.URIExpression.URIExpression;
import SyneMex.URI.impl.URI;
import SyneMex.URI.itemTypes.Interfaces.IURIExpressionItem;
import SyneMex.URI.tools.URIDataStorage;

import SOLNENEX.URIHTML;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.awt.Component;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EventListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Every method here works on the list only through the model field and the abstract component
 * hooks, so a subclass needs no list logic of its own.
 */
public abstract class URI_ContentItem extends URI_TextItem implements IURIExpressionItem{

	/**
	 * Names of the child elements read from the item's XML node; Content holds either Element
	 * children or an expression text.
	 */
	private final static String ATTRIBUTE_STORE_DATA = "StoreData";
	private final static String ATTRIBUTE_CONTENT = "Content";
	private final static String ATTRIBUTE_CONTENT_ELEMENT = "Element";
	private final static String ATTRIBUTE_SELECTEDITEM = "SelectedItem";
	private final static String ATTRIBUTE_SELECTEDINDEX = "SelectedIndex";

	/**
	 * Function names expected at level 3 of a Set function expression, and offered as properties
	 * only while Content is not an expression.
	 */
	private final static String FUNCTION_ADD = "Add";
	private final static String FUNCTION_REMOVE = "Remove";
	private final static String FUNCTION_REMOVEALL = "RemoveAll";
	
	/**
	 * Placeholder inserted at index 0 and selected when a bound value or the previous selection is
	 * not in the list; updateSelection never writes it to a variable and removes it once a real
	 * entry is chosen.
	 */
	private final static String UNKNOWN_ITEM = "Unknown item";
	
	/**
	 * Target and key for saving the list; jsonId holds the id string taken at construction, so
	 * later assignments to id do not change the key.
	 */
	private URIDataStorage dataStorage;
	private String jsonId;
	
	/**
	 * Fixed entries parsed from the Content Element children; initializeComponent reloads them
	 * into the model when nothing is stored.
	 */
	private ArrayList<String> initialValues;
	
	/**
	 * Also used by subclasses; copyGeneralProperties gives a copy its own model and hands it over
	 * through setModel.
	 */
	protected DefaultComboBoxModel<Object> model;

	/**
	 * True only when StoreData reads true and Content is not an expression; it controls both
	 * loading in initializeComponent and writing in storeData.
	 */
	private boolean bStoreData;

	/**
	 * Bindings parsed from Content, SelectedItem and SelectedIndex; each stays null when its child
	 * node is absent, and Content is set only when its text has the expression marker.
	 */
	private URIExpression variableContentURIExpression;
	private URIExpression selectedItemURIExpression;
	private URIExpression selectedIndexURIExpression;

	/**
	 * Creates only an empty model; storage, key and initial values stay unset.
	 */
	public URI_ContentItem(){
		super();
		model = new DefaultComboBoxModel<Object>();
	}
	/**
	 * Reads each direct child of the item node by name and ignores unknown names; a repeated child
	 * overwrites the earlier one, and setContentInfo clears the initial values before it refills
	 * them.
	 */
	public URI_ContentItem(Node xmlItemNode, URIDataStorage dataStorage) {
		super(xmlItemNode);
		
		this.dataStorage = dataStorage;
		this.jsonId = this.id;
		
		this.initialValues = new ArrayList<String>();
		
		model = new DefaultComboBoxModel<Object>();
		
		// Retrieve all the attributes
		NodeList listOfAttributes = xmlItemNode.getChildNodes();
		
		for(int i=0; i<listOfAttributes.getLength(); i++){
			Node attribute = listOfAttributes.item(i);

			if(ATTRIBUTE_STORE_DATA.equals(attribute.getNodeName())){
				setStoreDataInfo(attribute);
			}
			else if(ATTRIBUTE_CONTENT.equals(attribute.getNodeName())){
				setContentInfo(attribute);
			}
			else if(ATTRIBUTE_SELECTEDITEM.equals(attribute.getNodeName())){
				setSelectedItemInfo(attribute);
			}
			else if(ATTRIBUTE_SELECTEDINDEX.equals(attribute.getNodeName())){
				setSelectedIndexInfo(attribute);
			}
		}
		
		if(this.variableContentURIExpression != null && this.variableContentURIExpression.isExpression()){
			// Can not store data if stored data will be overruled instantly by another value (by using an expression).
			// In case there is no expression, this.bStoreData was already set in the method setStoreDataInfo, called above
			bStoreData = false;
		}
	}
	
	// Fills the model with the initial values, or with the persisted data when data is stored
	public void initializeComponent(){
		super.initializeComponent();
		
		// When Content is an expression the model is left alone here and filled later by
		// updateExpression.
		if(this.variableContentURIExpression == null || !this.variableContentURIExpression.isExpression()){
			if(bStoreData == false){
				// Clearing first lets the method run again safely: the model always ends up
				// holding exactly the Element values, in their order.
				model.removeAllElements();
				for(String item_i: this.initialValues){
					model.addElement(item_i);
				}
			}
			else{
				// A failed existence check is only reported; the read is still attempted.
				try{
					dataStorage.checkExistence();
				}
				catch (IOException e) {
					URI.errorHandling(e);
				}
				
				// If the file is missing, initialisation stops with the model unchanged; if the
				// stored entry is null or JSON null, the model also stays as it is.
				JsonElement readedData = null;
				try {
					readedData = dataStorage.readJsonElement(jsonId);
				} catch (FileNotFoundException e) {
					URI.errorHandling(e);
					return;
				}
				
				if(readedData != null && !readedData.isJsonNull()){
					model.removeAllElements();
					// The cast expects the array form that storeData writes; each entry is read
					// back as a string.
					JsonArray data = (JsonArray)readedData; 
					for(JsonElement dataEntry: data){
						model.addElement(dataEntry.getAsString());
					}
				}
			}
		}
	}
	/**
	 * Lists the model entries as [a, b]: for entries a and b the loop builds "a, b, " and the
	 * substring drops the last two characters.
	 */
	public String toString(){
		String toString = super.toString();
		toString += "Model content: [";
		for(int i=0; i<model.getSize(); i++){
			toString += model.getElementAt(i) + ", ";
		}
		if(model.getSize() > 0){
			toString = toString.substring(0, toString.length()-2); // remove last separator
		}
		toString += "]\n";
		return toString;
	}
	
	/**
	 * Called after Add, Remove and RemoveAll; it writes the whole current list under jsonId, or
	 * does nothing when saving is off.
	 */
	private void storeData() throws IOException{
		if(bStoreData){
			JsonArray data = getListDataAsJsonArray();
			dataStorage.storeJsonElement(data, jsonId);
		}
	}

	private void setStoreDataInfo(Node storeDataNode){
		// Any text other than true (in any letter case) gives false.
		this.bStoreData = Boolean.parseBoolean(storeDataNode.getTextContent().trim());
	}
	private void setContentInfo(Node contentNode){
		String sContent = contentNode.getTextContent().trim();
		
		// getTextContent includes the text of all descendants, so the marker inside an Element
		// child also makes the whole Content an expression; otherwise only the trimmed text of
		// Element children becomes entries.
		if(!sContent.contains("URI_EXPR")){
			NodeList elementNodes = contentNode.getChildNodes();
			
			this.initialValues.clear();
			for(int i=0; i<elementNodes.getLength(); i++){
				Node elementNode = elementNodes.item(i);
				if(ATTRIBUTE_CONTENT_ELEMENT.equals(elementNode.getNodeName())){
					String fixedValue = elementNode.getTextContent().trim();
					this.initialValues.add(fixedValue);
				}
			}
		}
		else{
			this.variableContentURIExpression = new URIExpression(URIExpression.getURIExprContentLevels(sContent));
		}
	}
	/**
	 * SelectedItem and SelectedIndex are parsed as expressions even without the marker;
	 * isExpression decides later whether they count.
	 */
	private void setSelectedItemInfo(Node selectedItemNode){
		String sSelectedItem = selectedItemNode.getTextContent().trim();
		this.selectedItemURIExpression = new URIExpression(URIExpression.getURIExprContentLevels(sSelectedItem));
	}
	private void setSelectedIndexInfo(Node selectedIndexNode){
		String sSelectedIndex = selectedIndexNode.getTextContent().trim();
		this.selectedIndexURIExpression = new URIExpression(URIExpression.getURIExprContentLevels(sSelectedIndex));
	}

	/**
	 * Adds this class's three bindings to the superclass answer; a binding counts only if it was
	 * parsed and isExpression is true.
	 */
	public boolean hasExpression(){
		boolean bHasExpression = super.hasExpression();
		
		bHasExpression = bHasExpression ||
				(this.variableContentURIExpression != null && this.variableContentURIExpression.isExpression()) ||
				(this.selectedItemURIExpression != null && this.selectedItemURIExpression.isExpression()) ||
				(this.selectedIndexURIExpression != null && this.selectedIndexURIExpression.isExpression());
		return bHasExpression;
	}
	/**
	 * Appends to the list the superclass returns, in the order Content, SelectedItem,
	 * SelectedIndex.
	 */
	public ArrayList<URIExpression> getExpressions(){
		ArrayList<URIExpression> listOfExpressions = super.getExpressions();
		
		if(this.variableContentURIExpression != null && this.variableContentURIExpression.isExpression()){
			listOfExpressions.add(this.variableContentURIExpression);
		}
		if(this.selectedItemURIExpression != null && this.selectedItemURIExpression.isExpression()){
			listOfExpressions.add(this.selectedItemURIExpression);
		}
		if(this.selectedIndexURIExpression != null && this.selectedIndexURIExpression.isExpression()){
			listOfExpressions.add(this.selectedIndexURIExpression);
		}
		
		return listOfExpressions;
	}
	/**
	 * Registers at most one listener, shared by both bindings, and only for a binding that
	 * resolves to a URI_Variable of an allowed type with levels Variables and Set; the listener
	 * calls updateSelection, which serves both bindings.
	 */
	public void applyExpression(){
		super.applyExpression();
		
		Runnable listener = null;
		
		// In this labeled block, break selectedItem jumps to the SelectedIndex check without
		// leaving the method, while return in the SelectedIndex block ends the method.
		selectedItem: if(selectedItemURIExpression != null && selectedItemURIExpression.getURObject() != null){
			if(!(selectedItemURIExpression.getURObject() instanceof URI_Variable)){
				// This leaves only the SelectedItem block, so a valid SelectedIndex binding below
				// still gets the listener.
				break selectedItem;
			}
			else if(selectedItemURIExpression.getURObject() instanceof URI_Variable){
				// These are the only variables which can be assigned as value for SelectedItem
				if( ((URI_Variable)selectedItemURIExpression.getURObject()).getType() != URI_Variable.VariableType.Boolean &&
					((URI_Variable)selectedItemURIExpression.getURObject()).getType() != URI_Variable.VariableType.Integer &&
					((URI_Variable)selectedItemURIExpression.getURObject()).getType() != URI_Variable.VariableType.Decimal &&
					((URI_Variable)selectedItemURIExpression.getURObject()).getType() != URI_Variable.VariableType.String){
					break selectedItem;
				}
			}
			
			// Level 0 names the source and level 1 the direction; only a Set binding writes the
			// selection out.
			if("Set".equals(selectedItemURIExpression.getExpressionContentLevels().get(1)) &&
				"Variables".equals(selectedItemURIExpression.getExpressionContentLevels().get(0))){
				if(listener == null){
					listener = new Runnable(){
						public void run() {
							updateSelection();
						}
					};
				}
			}
		}
		if(selectedIndexURIExpression != null && selectedIndexURIExpression.getURObject() != null){
			if(!(selectedIndexURIExpression.getURObject() instanceof URI_Variable)){
				return;
			}
			else if(selectedIndexURIExpression.getURObject() instanceof URI_Variable){
				// These are the only variables which can be assigned as value for SelectedIndex
				if( ((URI_Variable)selectedIndexURIExpression.getURObject()).getType() != URI_Variable.VariableType.Integer ){
					return;
				}
			}
			
			if("Set".equals(selectedIndexURIExpression.getExpressionContentLevels().get(1)) &&
				"Variables".equals(selectedIndexURIExpression.getExpressionContentLevels().get(0))){
				// The null check keeps a single Runnable when both bindings qualify.
				if(listener == null){
					listener = new Runnable(){
						public void run() {
							updateSelection();
						}
					};
				}
			}
		}
		
		if(listener != null){
			this.addItemListener(listener);
		}
	}
	/**
	 * Writes the current selection into the bound variables: SelectedItem gets the entry without
	 * HTML and SelectedIndex gets its index, and with no selection each variable gets its
	 * expression's own value. Copying getNewValueCnt back into the expression marks the write as
	 * seen, so the counter comparison in updateExpression does not apply it again.
	 */
	private void updateSelection(){
		Object selectedItem = getSelectedItem();
		
		// While the placeholder is selected nothing is written, so the variables keep their last
		// real value.
		if(selectedItem != null && selectedItem.equals(UNKNOWN_ITEM)){
			return;
		}
		if(getModel().getIndexOf(UNKNOWN_ITEM) > -1){
			// Listeners are off so that removing the placeholder does not fire a selection event.
			EventListener[] listeners = disableListeners();
			getModel().removeElement(UNKNOWN_ITEM);
			enabledListeners(listeners);
		}
		selectedItem: if(selectedItemURIExpression != null && selectedItemURIExpression.getURObject() != null){
			if(!(selectedItemURIExpression.getURObject() instanceof URI_Variable)){
				break selectedItem;
			}
			else if(selectedItemURIExpression.getURObject() instanceof URI_Variable){
				// These are the only variables which can be assigned as value for SelectedItem
				if( ((URI_Variable)selectedItemURIExpression.getURObject()).getType() != URI_Variable.VariableType.Boolean &&
					((URI_Variable)selectedItemURIExpression.getURObject()).getType() != URI_Variable.VariableType.Integer &&
					((URI_Variable)selectedItemURIExpression.getURObject()).getType() != URI_Variable.VariableType.Decimal &&
					((URI_Variable)selectedItemURIExpression.getURObject()).getType() != URI_Variable.VariableType.String){
					break selectedItem;
				}
			}
			
			if("Set".equals(selectedItemURIExpression.getExpressionContentLevels().get(1)) &&
				"Variables".equals(selectedItemURIExpression.getExpressionContentLevels().get(0))){
				URI_Variable variable = (URI_Variable)selectedItemURIExpression.getURObject();
				
				if(selectedItem!= null){
					if(selectedItem instanceof String){
						// Entries may carry HTML formatting; the variable receives plain text.
						selectedItem = URIHTML.removeHTMLFromText((String)selectedItem);
					}
					
					variable.setValue(selectedItem);
					variable.setNewValueToSendFlag(true);
					selectedItemURIExpression.setVariableChangeCnt(variable.getNewValueCnt());
				}
				else{
					// With no selection, the variable falls back to the value held by the
					// expression itself.
					variable.setValue(selectedItemURIExpression.getValue());
					variable.setNewValueToSendFlag(true);
					selectedItemURIExpression.setVariableChangeCnt(variable.getNewValueCnt());
				}
			}
		}
		if(selectedIndexURIExpression != null && selectedIndexURIExpression.getURObject() != null){
			if(!(selectedIndexURIExpression.getURObject() instanceof URI_Variable)){
				return;
			}
			else if(selectedIndexURIExpression.getURObject() instanceof URI_Variable){
				// These are the only variables which can be assigned as value for SelectedIndex
				if( ((URI_Variable)selectedIndexURIExpression.getURObject()).getType() != URI_Variable.VariableType.Integer ){
					return;
				}
			}
			
			if("Set".equals(selectedIndexURIExpression.getExpressionContentLevels().get(1)) &&
				"Variables".equals(selectedIndexURIExpression.getExpressionContentLevels().get(0))){
				URI_Variable variable = (URI_Variable)selectedIndexURIExpression.getURObject();
				
				// -1 means nothing is selected.
				int selectedIndex = getSelectedIndex();
				if(selectedIndex > -1){
					variable.setValue(selectedIndex);
					variable.setNewValueToSendFlag(true);
					selectedIndexURIExpression.setVariableChangeCnt(variable.getNewValueCnt());
				}
				else{
					variable.setValue(selectedIndexURIExpression.getValue());
					variable.setNewValueToSendFlag(true);
					selectedIndexURIExpression.setVariableChangeCnt(variable.getNewValueCnt());
				}
			}
		}
	}
	/**
	 * Checks the three bindings on each call: Content from a Variables/Get binding to an array
	 * variable, then SelectedItem, then SelectedIndex. Each part acts only when the variable's
	 * counter differs from the one recorded in its expression.
	 */
	public void updateExpression(){
		super.updateExpression();
		
		if(this.variableContentURIExpression != null && this.variableContentURIExpression.getURObject() != null){
			if(!(variableContentURIExpression.getURObject() instanceof URI_Variable)){
				return;
			}
			else if(variableContentURIExpression.getURObject() instanceof URI_Variable){
				// These are the only variables which can be assigned as value for Content
				if( ((URI_Variable)variableContentURIExpression.getURObject()).getType() != URI_Variable.VariableType.ArrayOfBoolean &&
					((URI_Variable)variableContentURIExpression.getURObject()).getType() != URI_Variable.VariableType.ArrayOfInteger &&
					((URI_Variable)variableContentURIExpression.getURObject()).getType() != URI_Variable.VariableType.ArrayOfDecimal &&
					((URI_Variable)variableContentURIExpression.getURObject()).getType() != URI_Variable.VariableType.ArrayOfString){
					return;
				}
			}
			
			if("Get".equals(variableContentURIExpression.getExpressionContentLevels().get(1)) &&
				"Variables".equals(variableContentURIExpression.getExpressionContentLevels().get(0))){
				URI_Variable uriVariable = (URI_Variable)variableContentURIExpression.getURObject();
				
				// The counter is recorded first, so a value that fails the array cast below is
				// reported once and not on every call.
				if(uriVariable.getNewValueCnt() != variableContentURIExpression.getVariableChangeCnt()){
					variableContentURIExpression.setVariableChangeCnt(uriVariable.getNewValueCnt());
					
					Object value = uriVariable.getValue();
					if(value == null)
						value = new Object[0]; // Show no items in case of value is null
					Object[] arrayOfValues = null;
					try{
						arrayOfValues = (Object[])value;
					}
					catch(ClassCastException e){
						URI.errorHandling(new Exception("The variable " + uriVariable + " has as value: " + value + ", which is not an array.\n"+
								"The value needs to be an array in order to be able to be used as the source for the content of item " + this.getIdentifier()));
						arrayOfValues = new Object[0]; // Show no items, as for a null value
					}
					
					boolean bChanged = false;
					
					// With equal lengths the entries are compared in order: new [a, b] against
					// model [a, c] stops at index 1 with bChanged true. Any difference in length
					// counts as changed.
					if(arrayOfValues.length == model.getSize()){
						for(int i=0; i<arrayOfValues.length; i++){
							bChanged = !arrayOfValues[i].equals(model.getElementAt(i));
							if(bChanged)
								break;
						}
					}
					else{
						bChanged = true;
					}
					
					if(bChanged){
						
						System.out.println("in URI_ContentItem.updateExpression, variable content changed");
						
						// The selection is read before clearing, because removeAllElements clears
						// it.
						Object selectedItem = getSelectedItem();
						
						// Listeners stay off during the rebuild, so each removal and each add does
						// not push a selection to the variables; updateSelection is then called
						// once, explicitly.
						EventListener[] listeners = disableListeners();
						model.removeAllElements();
						for(int i=0; i<arrayOfValues.length; i++){
							model.addElement(arrayOfValues[i]);
						}
						
						Object itemToSelect = null;
						
						
						// wat te doen indien geselecteerd element er niet meer in model zit?
						// Eerst werd er dan het eerste element gekozen, op voorwaarde dat selectie niet UNKNOWN_ITEM was
						// Echter is dit niet handig voor Klant Noord, dus heb ik het gewijzigd naar altijd UNKNOWN_ITEM.
						// MAAR, anders maak mogelijkheid in Builder dat gebruiker zelf kan kiezen? bvb kiezen uit:
						// UNKNOWN_ITEM, Select first, unselect, select previous in model, select next in model, keep selected index, ...
						// The previous selection survives if it is still in the new list.
						// Otherwise the placeholder is inserted at index 0 and selected. If
						// nothing was selected before, the selection stays null.
						if(model.getIndexOf(selectedItem) > -1){
							itemToSelect = selectedItem;
						}
						else{
							if(selectedItem != null){
								if(getModel().getIndexOf(UNKNOWN_ITEM) == -1){
									// While the placeholder is present, real entries sit one index
									// higher; the Remove function adjusts for this.
									getModel().insertElementAt(UNKNOWN_ITEM, 0);
								}
								itemToSelect = UNKNOWN_ITEM;
							}
						}
						
						// updateSelection ignores the placeholder, so after this fallback the
						// bound variables keep their previous values.
						setSelectedItem(itemToSelect);
						updateSelection();
						enabledListeners(listeners);
					}
				}
			}
		}
		
		
		// Unlike Content, the level names are not checked here, so a Set binding is also read back
		// from its variable.
		selectedItem: if(this.selectedItemURIExpression != null && this.selectedItemURIExpression.getURObject() != null){
			if(!(this.selectedItemURIExpression.getURObject() instanceof URI_Variable)){
				break selectedItem;
			}
			else if(((URI_Variable)this.selectedItemURIExpression.getURObject()).getType() != URI_Variable.VariableType.Boolean &&
					((URI_Variable)this.selectedItemURIExpression.getURObject()).getType() != URI_Variable.VariableType.Integer &&
					((URI_Variable)this.selectedItemURIExpression.getURObject()).getType() != URI_Variable.VariableType.Decimal &&
					((URI_Variable)this.selectedItemURIExpression.getURObject()).getType() != URI_Variable.VariableType.String){
				break selectedItem;
			}
			
			URI_Variable uriVariable = (URI_Variable)this.selectedItemURIExpression.getURObject();
			
			// A variable with no value leaves the selection as it is, as for SelectedIndex below.
			if(uriVariable.getValue() != null && this.selectedItemURIExpression.getVariableChangeCnt() != uriVariable.getNewValueCnt()){
				
				Object value = uriVariable.getValue();
				
				System.out.println("in URI_ContentItem.updateExpression for item " + this.id + " of selectedItemURIExpression. variable " + uriVariable.getName() + " has new value: " + value);
				
				this.selectedItemURIExpression.setVariableChangeCnt(uriVariable.getNewValueCnt());

				// The value is compared with each entry after HTML is removed from it, but the
				// entry itself, with its formatting, is the one selected.
				Object valueToSelect = null;
				for(int i=0; i<model.getSize(); i++){
					Object element_i = model.getElementAt(i);
					if(element_i instanceof String)
						element_i = URIHTML.removeHTMLFromText((String)element_i);
					if(value.equals(element_i)){
						valueToSelect = model.getElementAt(i);
						break;
					}
				}
				
				EventListener[] listeners = disableListeners();
				
				System.out.println("valueToSelect: " + valueToSelect + ", this.selectedItemURIExpression.getValue(): " + this.selectedItemURIExpression.getValue() + ", value.equals(this.selectedItemURIExpression.getValue()): " + value.equals(this.selectedItemURIExpression.getValue()));
				
				// An unmatched value selects the placeholder, unless it equals the expression's
				// own value; in that case null clears the selection.
				if(valueToSelect == null && !value.equals(this.selectedItemURIExpression.getValue())){
					if(getModel().getIndexOf(UNKNOWN_ITEM) == -1){
						getModel().insertElementAt(UNKNOWN_ITEM, 0);
					}
					valueToSelect = UNKNOWN_ITEM;
				}
				
				System.out.println("setting selected item to: " + valueToSelect);
				this.setSelectedItem(valueToSelect);
				updateSelection();
				enabledListeners(listeners);
				
				System.out.println("end of selectedItem change of item " + this.id);
			}
		}
		
		
		if(this.selectedIndexURIExpression != null && this.selectedIndexURIExpression.getURObject() != null){
			if(!(this.selectedIndexURIExpression.getURObject() instanceof URI_Variable)){
				return;
			}
			else if(((URI_Variable)this.selectedIndexURIExpression.getURObject()).getType() != URI_Variable.VariableType.Integer){
				return;
			}
			
			
			
			URI_Variable uriVariable = (URI_Variable)this.selectedIndexURIExpression.getURObject();
			Object value = uriVariable.getValue();
			
			if(value == null){
				return;
			}
			else if(this.selectedIndexURIExpression.getVariableChangeCnt() != uriVariable.getNewValueCnt()){
				
				System.out.println("in URI_ContentItem.updateExpression for item " + this.id + " of selectedIndexURIExpression. variable " + uriVariable.getName() + " has new value: " + value);
				
				// Values outside -1 to size-1 become -1: with 3 entries, 5 and -4 both clear the
				// selection, while 2 selects the last entry.
				int newIndex = (int)value;
				newIndex = (newIndex >= -1 && newIndex < getModel().getSize())? newIndex : -1;
				
				EventListener[] listeners = disableListeners();
				
				this.selectedIndexURIExpression.setVariableChangeCnt(uriVariable.getNewValueCnt());

				System.out.println("setting selected index to: " + newIndex);
				
				this.setSelectedIndex(newIndex);
				updateSelection();
				enabledListeners(listeners);
				
				System.out.println("end of selectedIndex change of item " + this.id);
			}
		}
	}
	/**
	 * Handles Set function expressions: level 3 names the function and level 4 carries its
	 * argument, the text to add or the index to remove. Each change to the list is saved through
	 * storeData.
	 */
	public void applyFunctionExpression(ArrayList<String> propertyExpressionContentLevels) throws Exception{
		super.applyFunctionExpression(propertyExpressionContentLevels);
		
		if("Set".equals(propertyExpressionContentLevels.get(1))){			
			if(FUNCTION_ADD.equals(propertyExpressionContentLevels.get(3))){
				if(propertyExpressionContentLevels.size() > 4){
					String data = propertyExpressionContentLevels.get(4);
					// Add appends the raw argument without turning listeners off or changing the
					// selection.
					model.addElement(data);
					storeData();
				}
				else{
					URI.errorHandling(new Exception("Error in URI_ContentItem.applyFunctionExpression for property FUNCTION_ADD. "
							+ "Only 4 items, so new value to be added to list is not included! "
							+ "Received levels:" + propertyExpressionContentLevels.get(0) + ", " + propertyExpressionContentLevels.get(1) + ", " + propertyExpressionContentLevels.get(2) + "," + propertyExpressionContentLevels.get(3)));
				}
			}
			else if(FUNCTION_REMOVE.equals(propertyExpressionContentLevels.get(3))){
				if(propertyExpressionContentLevels.size() > 4){
					String sData = propertyExpressionContentLevels.get(4);
					int indexData = -1;
					
					EventListener[] listeners = null;
					
					Object selectedItem = null;
					selectedItem = getSelectedItem();
					if(selectedItem instanceof String)
						selectedItem = URIHTML.removeHTMLFromText((String)selectedItem);
					
					try{
						listeners = disableListeners();
						
						// A non-numeric argument is reported and rethrown; the finally block runs
						// first and turns the listeners back on.
						indexData = Integer.parseInt(sData);
						// The index counts real entries only, so it moves up by one while the
						// placeholder sits at index 0: with model [placeholder, a, b], argument 0
						// removes a. An index the model rejects lands in the catch below.
						if(indexData < model.getSize()){
							if(getModel().getIndexOf(UNKNOWN_ITEM) > -1){
								indexData++;
							}
							model.removeElementAt(indexData);
							storeData();
						}
					}
					catch(NumberFormatException e){
						URI.errorHandling(new Exception("Error in URI_ContentItem.applyFunctionExpression for property FUNCTION_REMOVE. "
								+ "The received data is not of type integer. Received data is: " + sData));
						throw e;
					}
					catch(ArrayIndexOutOfBoundsException e){
						String message = "Error occured in iSee Ui program node:\n\n";
						message += "Drop down " + this.id + " received an index data that is out of array bounds. Size of list is: " + model.getSize() + ", received index is: " + indexData;
						String title = "Error in program node";
						URI.showErrorMessage(message, title);
						
						// This return still runs the finally block, so the listeners come back on.
						return;
					}
					finally{
						Object newSelectedItem = null;
						newSelectedItem = getSelectedItem();
						
						if(newSelectedItem instanceof String)
							newSelectedItem = URIHTML.removeHTMLFromText((String)newSelectedItem);
						
						// If removing the entry changed the selection while listeners were off,
						// the selection is set again and pushed to the bound variables.
						if(newSelectedItem != selectedItem){
							this.setSelectedItem(newSelectedItem);
							updateSelection();
						}
						
						if(listeners != null)
							enabledListeners(listeners);
					}
				}
				else{
					URI.errorHandling(new Exception("Error in URI_ContentItem.applyFunctionExpression for property FUNCTION_REMOVE. "
							+ "Only 4 items, so value on index 4 indicating index to be removed is not included! "
							+ "Received levels:" + propertyExpressionContentLevels.get(0) + ", " + propertyExpressionContentLevels.get(1) + ", " + propertyExpressionContentLevels.get(2) + "," + propertyExpressionContentLevels.get(3)));
				}
			}
			else if(FUNCTION_REMOVEALL.equals(propertyExpressionContentLevels.get(3))){

				// The list is cleared with listeners off; updateSelection then sees no selection
				// and writes each bound variable's fallback value.
				EventListener[] listeners = disableListeners();

				model.removeAllElements();
				setSelectedItem(null);
				
				updateSelection();
				enabledListeners(listeners);
				
				storeData();
			}
		}
	}

	/**
	 * Gives the copy new expression objects, its own list of initial values and a new model with
	 * the same entries, then hands that model to the subclass through setModel. dataStorage and
	 * jsonId are not copied.
	 */
	protected void copyGeneralProperties(URI_Item copyOfItem){
		super.copyGeneralProperties(copyOfItem);
		if(this.variableContentURIExpression != null)
			((URI_ContentItem)copyOfItem).variableContentURIExpression = new URIExpression(this.variableContentURIExpression);
		((URI_ContentItem)copyOfItem).selectedItemURIExpression = new URIExpression(this.selectedItemURIExpression);
		((URI_ContentItem)copyOfItem).selectedIndexURIExpression = new URIExpression(this.selectedIndexURIExpression);
		((URI_ContentItem)copyOfItem).initialValues = new ArrayList<String>(this.initialValues);
		((URI_ContentItem)copyOfItem).model = getCopyOfModel(this.model);
		((URI_ContentItem)copyOfItem).bStoreData = this.bStoreData;
		((URI_ContentItem)copyOfItem).setModel(((URI_ContentItem)copyOfItem).model);
	}
	
	/**
	 * An empty model gets two entries with the text Item; a model that already has entries is left
	 * alone.
	 */
	protected void checkModelContainsItems(){
		if(model.getSize() == 0){
			model.addElement("Item");
			model.addElement("Item");
		}
	}
	
	/**
	 * Copies the entries in order into a new model; the entry objects themselves are shared.
	 */
	private DefaultComboBoxModel<Object> getCopyOfModel(DefaultComboBoxModel<Object> model){
		DefaultComboBoxModel<Object> copyOfModel = new DefaultComboBoxModel<Object>();
		for(int i=0; i<model.getSize(); i++){
			copyOfModel.addElement(model.getElementAt(i));
		}
		return copyOfModel;
	}
	
	
	/**
	 * Formatting is applied by swapping the renderer, not by changing model entries, so stored and
	 * bound values stay free of the format.
	 */
	protected void setTextToComponent(String newText){
		DefaultListCellRenderer newRenderer = createNewRenderer(newText);
		
		this.setRenderer(newRenderer);
	}
	public void setNewTextToComponent(String newText, JComponent comp){
		DefaultListCellRenderer newRenderer = createNewRenderer(newText);
		
		this.setRenderer(newRenderer, comp);
	}
	private DefaultListCellRenderer createNewRenderer(String newText){
		// Renders each entry with the default renderer and then applies the text format of newText to it
		DefaultListCellRenderer oldRenderer = new DefaultListCellRenderer();
		// The alignment values are read when the renderer is built; later changes to the positions
		// need a new renderer.
		oldRenderer.setVerticalAlignment(textVerticalPosition);
		oldRenderer.setHorizontalAlignment(textHorizontalPosition);
		
		DefaultListCellRenderer newRenderer = new DefaultListCellRenderer(){
			private static final long serialVersionUID = 3649848319349617222L;

			@Override
			public Component getListCellRendererComponent(JList<? extends Object> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				// The cast relies on the default renderer returning a JLabel.
				JLabel comp = (JLabel)oldRenderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				
				comp.setText(URIHTML.setTextInTextFormat(comp.getText(), newText));
				return comp;
			}
		};
		
		return newRenderer;
	}

	protected abstract void setRenderer(DefaultListCellRenderer defaultListCellRenderer);
	protected abstract void setRenderer(DefaultListCellRenderer defaultListCellRenderer, JComponent comp);
	
	protected abstract void setModel(DefaultComboBoxModel<Object> model);
	protected abstract DefaultComboBoxModel<Object> getModel();
	protected abstract void setSelectedItem(Object selectedItem);
	protected abstract Object getSelectedItem();
	protected abstract void setSelectedIndex(int selectedIndex);
	protected abstract int getSelectedIndex();
	protected abstract void addItemListener(Runnable listener);

	/**
	 * Whatever disableListeners returns must be passed unchanged to enabledListeners; every
	 * code-driven change in this class is wrapped in this pair.
	 */
	protected abstract EventListener[] disableListeners();
	protected abstract void enabledListeners(EventListener[] listeners);
	
	/**
	 * Builds the JSON array that storeData writes, casting each entry to String.
	 */
	private JsonArray getListDataAsJsonArray(){
		JsonArray listEntries = new JsonArray();
		for(int i=0; i<model.getSize(); i++){
			listEntries.add((String)model.getElementAt(i));
		}
		return listEntries;
	}
	
	/**
	 * Add, Remove and RemoveAll are offered only when Content is not bound to an expression, since
	 * updateExpression rebuilds such a list from its variable.
	 */
	public void getItemProperties(ArrayList<String> properties){
		super.getItemProperties(properties);
		
		if(this.variableContentURIExpression == null || !this.variableContentURIExpression.isExpression()){
			properties.add(FUNCTION_ADD);
			properties.add(FUNCTION_REMOVE);
			properties.add(FUNCTION_REMOVEALL);
		}
	}
	/**
	 * Returns the hint text shown as the initial argument for each function; RemoveAll takes no
	 * argument, and other properties go to the superclass.
	 */
	public Object getPropertyInitialValue(String property){
		Object initialValue = null;
		if(FUNCTION_ADD.equals(property)){
			initialValue = "text to be added to list";
		}
		else if(FUNCTION_REMOVE.equals(property)){
			initialValue = "Enter index number";
		}
		else if(FUNCTION_REMOVEALL.equals(property)){
			initialValue = null;
		}
		else{
			initialValue = super.getPropertyInitialValue(property);
		}
		return initialValue;
	}
}
