/*
 * Backs a robot program node that, when the program runs, sets one property of one item of the
 * activated UI file to a chosen value. The node keeps five strings in its DataModel: item type,
 * item id, property, an encoded value, and the activated file name at the time of configuration.
 * Empty strings mean unset. openView rebuilds the cascading type, id, property and value panels
 * from that state and from the installation's current lists. A user selection runs the
 * configureItemType, configureItemId and configureItemProperty cascade to work out the dependent
 * settings and update the view, then records every changed key in one undoable change. Values are
 * stored as "Type: X / Value: Y" strings, parsed back on demand, and emitted by generateScript as
 * an XML-RPC set_new_function call.
 */
package SyneMex.URI.program;

import SyneMex.URI.UR.URBoolean;
import SyneMex.URI.impl.URI;
import SyneMex.URI.installation.URIInstallationNodeContribution;
import SyneMex.URI.itemTypes.Abstract_Classes.URI_Item;
import SyneMex.URI.itemTypes.Abstract_Classes.URI_TextItem;
import SyneMex.URI.tools.IC_Tools;

import MelneRen.URIColorChooser;

import SOLNENEX.URIHTML;

import com.ur.urcap.api.contribution.ProgramNodeContribution;
import com.ur.urcap.api.contribution.program.ProgramAPIProvider;
import com.ur.urcap.api.domain.ProgramAPI;
import com.ur.urcap.api.domain.UserInterfaceAPI;
import com.ur.urcap.api.domain.data.DataModel;
import com.ur.urcap.api.domain.script.ScriptWriter;
import com.ur.urcap.api.domain.undoredo.UndoRedoManager;
import com.ur.urcap.api.domain.undoredo.UndoableChanges;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardInputCallback;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardNumberInput;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardTextInput;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/**
 * Holds no configuration of its own apart from the DataModel, so every getter reads the persisted
 * value fresh and the view is only a projection of it.
 */
public class URIProgramNodeContribution implements ProgramNodeContribution{
	
	private final ProgramAPI programAPI;
	private final UndoRedoManager undoRedoManager;
	private final UserInterfaceAPI userInterfaceAPI;
	/**
	 * Persisted per-node store; every key below lives here and survives saving and reloading the
	 * program.
	 */
	private final DataModel dataModel;
	private final URIProgramNodeView view; 
	
	private static final String KEY_ACTIVATED_URI = "URI_ProgNode_ActivatedURI";
	private static final String KEY_ITEMTYPE_SELECTED = "URI_ProgNode_SelectedItemType";
	private static final String KEY_ITEMID_SELECTED = "URI_ProgNode_SelectedItemId";
	private static final String KEY_ITEMPROPERTY_SELECTED = "URI_ProgNode_SelectedItemProperty";
	/**
	 * The stored key string differs in prefix from its siblings; existing programs hold their
	 * values under exactly this text, so renaming it would drop saved values.
	 */
	private static final String KEY_ITEMPROPERTY_VALUE = "UR_ProgNode_EnteredItemPropertyValue";
	
	/**
	 * Every default is empty, and each isDefined check and view branch treats the empty string as
	 * not configured.
	 */
	private static final String DEFAULT_ACTIVATED_URI = "";
	private static final String DEFAULT_ITEMTYPE_SELECTED = "";
	private static final String DEFAULT_ITEMID_SELECTED = "";
	private static final String DEFAULT_ITEMPROPERTY_SELECTED = "";
	private static final String DEFAULT_ITEMPROPERTY_VALUE = "";
	
	/**
	 * Encoded value for a property with no initial value. getValueFromPropertyValueString turns it
	 * into null, which hides the value panel, and getTitle then omits the " to ..." part.
	 */
	private static final String NULL_PROPVAL_STRING = "Null";
	
	
	/**
	 * Only caches the APIs and the view; nothing is read from the model here, so the panels are
	 * filled in openView.
	 */
	public URIProgramNodeContribution(ProgramAPIProvider apiProvider, URIProgramNodeView view, DataModel model) {
		this.programAPI = apiProvider.getProgramAPI();
		this.undoRedoManager = apiProvider.getProgramAPI().getUndoRedoManager();
		this.userInterfaceAPI = apiProvider.getUserInterfaceAPI();
		this.dataModel = model;
		this.view = view;
		
		// change property value panel. make a value panel for each seperate property!
		
		// probleem bij list en combobox wanneer er gewerkt wordt met selected item. Wanneer lijst leeg is,
		// dan moet UR variabele een initiele waarde krijgen. Echter bestaat hier geen waarde voor.
		// probleem bij list en combobox wanneer een item verwijderd wordt en er wordt gewerkt met index. Index wijzigt eigenlijk
		// niet, blijft zelfde waarde waardoor programma niet beseft dat item wel gewijzigd is
		
		// link program nodes naar component naam. Later voeg optie toe om program nodes te linken aan een specifieek
		// component (met hidden uuid) zodat als naam aanpast, program nodes nieuwe naam aannemen
	}
	
	/**
	 * Delegates error reporting to the installation node, so program and installation report
	 * errors in one place.
	 */
	public void throwError(Exception e) { getInstallation().throwError(e); }
	
	/**
	 * Called each time the node is shown. It repaints every panel from the DataModel without
	 * writing to it, so opening a node never creates an undo step.
	 */
	@Override
	public void openView() {
		// An empty activated name means the installation has no UI file loaded; the else branch
		// then hides all editors.
		if (!getActivatedURIName().isEmpty()) {
			view.setNoURIActivatedVisible(false);
			
			view.setItemTypesPanelVisible(true);
			// Listeners are muted while the combos are refilled and preselected, so these
			// programmatic changes do not call the setItem...SelectedItem methods and overwrite
			// the stored model.
			view.disableItemTypesActionListener();
			view.disableItemIdsActionListener();
			
			ArrayList<String> availableItemTypes = getInstallation().getAvailableItemTypes();
			view.setItemTypesComboContent(availableItemTypes);
			
			// Set when the stored type or id cannot be resolved against the installation. In that
			// case the property list stays empty and no property is looked up for an unresolved
			// item.
			boolean bCheckId = false;
			
			if (isDefinedItemTypes()) {
				view.setItemTypeDefined(true);
				view.setItemTypesComboSelectedItem(getItemType());
				
				// The whole-file item type has no separate items, so the id combo is hidden and
				// the id is taken as resolved.
				if (URI.getURIItemName().equals(getItemType())) {
					view.setItemIdsPanelVisible(false);
					view.setNodeConfiguredURIFileNamePanelVisible(false);
				} else {
					view.setItemIdsPanelVisible(true);
					ArrayList<String> availableItems = getInstallation().getAvailableItemsOfType(getItemType());
					view.setItemIdsComboContent(availableItems);
					
					if (isDefinedItemIds()) {
						view.setItemIdDefined(true);
						view.setItemIdsComboSelectedItem(getItemId());
						view.setNodeConfiguredURIFileNamePanelVisible(false);
					} else {
						// Type resolves but the stored id no longer exists. Showing the file name
						// the node was configured with tells the user which UI file the stale id
						// came from.
						bCheckId = true;
						
						String nodeConfiguredURIFileName = getNodeConfiguredURIFileName();
						if (!nodeConfiguredURIFileName.isEmpty()) {
							view.setNodeConfiguredURIFileName(nodeConfiguredURIFileName);
							view.setNodeConfiguredURIFileNamePanelVisible(true);
						} else {
							view.setNodeConfiguredURIFileNamePanelVisible(false);
						}
					}
				}
			} else {
				
				
				// A stored type that is no longer offered is still shown as the selection, marked
				// undefined, rather than being cleared.
				if (!getItemType().isEmpty()) {
					view.setItemTypesComboSelectedItem(getItemType());
				} else {
					view.setItemTypesComboSelectedItem(view.getComboBoxItemTypesNullElement());
				}
				view.setItemTypeDefined(false);
				view.setItemIdsPanelVisible(false);
				view.setItemIdsComboContent(new ArrayList<String>());
				
				bCheckId = true;
				
				String nodeConfiguredURIFileName = getNodeConfiguredURIFileName();
				if (!nodeConfiguredURIFileName.isEmpty()) {
					view.setNodeConfiguredURIFileName(nodeConfiguredURIFileName);
					view.setNodeConfiguredURIFileNamePanelVisible(true);
				} else {
					view.setNodeConfiguredURIFileNamePanelVisible(false);
				}
			}
			
			if (bCheckId == true) {
				view.setItemIdDefined(false);
				
				// With no stored id there is nothing further to show, so the property and value
				// panels stay hidden. Listeners are re-enabled before the early return because the
				// normal re-enable below is skipped.
				if (getItemId().isEmpty()) {
					view.setItemIdsComboSelectedItem(view.getComboBoxItemIdNullElement());
					
					view.setItemPropertiesPanelVisible(false);
					view.setItemPropertyValuePanelVisible(false);
					view.setItemPropertyInitialValueVisible(false);
					
					view.enableItemTypesActionListener();
					view.enableItemIdsActionListener();
					return;
				} else {
					// A stale but non-empty id is kept visible so the user sees what the node was
					// set up for.
					view.setItemIdsPanelVisible(true);
					view.setItemIdsComboSelectedItem(getItemId());
				}
			}
			
			view.enableItemTypesActionListener();
			view.enableItemIdsActionListener();
			
			view.setItemPropertiesPanelVisible(true);
			view.disableItemPropertiesActionListener();
			
			boolean bPropDefined = false;
			
			// Properties are listed only for a resolved item, and the stored property counts as
			// defined only if that item still offers it.
			if (bCheckId == false) {
				ArrayList<String> properties = new ArrayList<String>();
				getInstallation().getAvailablePropertiesOfItem(getItemType(),getItemId(),properties);
				view.setItemPropertiesComboContent(properties);
				
				if (isDefinedItemProperty()) {
					bPropDefined = true;
				} else {
					bPropDefined = false;
				}
			} else {
				view.setItemPropertiesComboContent(new ArrayList<String>());
			}
			
			
			// Remains null unless the property resolves. That null is what the value panel falls
			// back to when no value is stored.
			Object propertyInitialValue = null;
			boolean bShowPropValue = false;
			
			if (bPropDefined == true) {
				view.setItemPropertiesComboSelectedItem(getItemProperty());
				view.setItemPropertyDefined(true);
				
				// A null initial value means the property carries no value (for example, an
				// action), so the initial-value label is hidden.
				propertyInitialValue = getInstallation().getPropertyInitialValueOfItem(getItemType(),getItemId(),getItemProperty());
				if (propertyInitialValue == null) {
					view.setItemPropertyInitialValueVisible(false);					
					bShowPropValue = false;
				} else {
					view.setItemPropertyInitialValueVisible(true);
					view.setItemPropertyInitialValue(getPropertyInitialValueAsString(propertyInitialValue));				
					bShowPropValue = true;
				}
			} else {
				view.setItemPropertyInitialValueVisible(false);
				view.setItemPropertyDefined(false);
				
				// A stale non-empty property is still selected, and its stored value is still
				// shown for reference.
				if (!getItemProperty().isEmpty()) {
					view.setItemPropertiesComboSelectedItem(getItemProperty());
					bShowPropValue = true;
				} else {
					view.setItemPropertiesComboSelectedItem(view.getComboBoxItemPropertiesNullElement());
				}
			}
			
			view.enableItemPropertiesActionListener();
					
			// Stays null when the id is stale. showValuePanel then disables the color chooser,
			// which needs a live item to build its previews.
			URI_Item uriItem = null;
			
			if (bShowPropValue == true) {
				if (isDefinedItemIds()) {
					uriItem = getInstallation().getItemFromId(getItemType(), getItemId());
				}
				
				view.setItemPropertyValuePanelVisible(true);
				view.disableItemPropertyValueActionListener();
				
				// A stored value takes precedence over the initial value. An encoded "Null" parses
				// to null and hides the panel.
				if (isDefinedItemPropertyValue()) {
					Object value = getValueFromPropertyValueString(getItemPropertyValue());
					
					if (value != null) {
						showValuePanel(value,getItemProperty(),uriItem);
					} else {
						view.setItemPropertyValuePanelVisible(false);
					}
				} else {
					// If the property is stale and no value is stored, propertyInitialValue is
					// null here; showValuePanel then hides all value editors and shows none.
					showValuePanel(propertyInitialValue,getItemProperty(),uriItem);
				}
				
				view.enableItemPropertyValueActionListener();				
			} else {
				view.setItemPropertyValuePanelVisible(false);
			}
		} else {
			// With no UI file active, every editor is hidden. Only the file name this node was
			// configured against, if any, is shown as a hint.
			view.setNoURIActivatedVisible(true);
			
			view.setItemTypesPanelVisible(false);
			view.setItemIdsPanelVisible(false);
			view.setItemPropertiesPanelVisible(false);
			view.setItemPropertyInitialValueVisible(false);
			view.setItemPropertyValuePanelVisible(false);
			
			String nodeConfiguredURIFileName = getNodeConfiguredURIFileName();
			if (!nodeConfiguredURIFileName.isEmpty()) {
				view.setNodeConfiguredURIFileName(nodeConfiguredURIFileName);
				view.setNodeConfiguredURIFileNamePanelVisible(true);
			} else {
				view.setNodeConfiguredURIFileNamePanelVisible(false);
			}
		}
	}

	@Override
	public void closeView() {
	}

	/**
	 * Builds the program tree label from the stored strings and uses "?…?" placeholders for
	 * missing parts. Example: type "Button", id "b1", property "Text", value "Type: String /
	 * Value: Hi" gives the URI item name followed by " Button: b1 set Text to Hi".
	 */
	@Override
	public String getTitle() {
		String title;
		
		if (!getActivatedURIName().isEmpty()) {
			title = URI.getURIItemName();
		
			String itemType = getItemType();
			// These two type names denote the file-level item, which has no id, so the label skips
			// the type and id and goes straight to ":" and " set ".
			if (("iSee Ui".equals(itemType)) || ("URI".equals(itemType))) {
				title += ":";
			} else {
				title += " ";
				// type item
				if (!itemType.isEmpty()) {
					title += itemType;
				} else {
					title += "?Item type?";
				}
				title += ": ";
				
				// id item
				String itemId = getItemId();
				if (!itemId.isEmpty()) {
					title += itemId;
				} else {
					title += "?Item?";
				}
			}
			
			// property
			title += " set ";
			String itemProperty = getItemProperty();
			if (!itemProperty.isEmpty()) {
				title += itemProperty;
			} else {
				title += "?Item property?";
			}
			
			// value
			String propertyValueString = getItemPropertyValue();
			// A stored "Null" parses to null, so the " to ..." suffix is dropped entirely instead
			// of showing a placeholder.
			if (!propertyValueString.isEmpty()) {
				Object value = getValueFromPropertyValueString(propertyValueString);
				if (value != null) {
					title += " to ";
					title += getPropertyValueAsString(value);
				}
			} else {
				title += " to ";
				title += "?property value?";
			}
		}	else {
			// Fallback label when no UI file is active in the installation.
			title =	"iSee Ui: item configuration node";
		}
		
		return title;
	}

	/**
	 * Type, id and property are checked against the installation's current lists, so removing or
	 * renaming an item in the UI file makes existing nodes undefined. The value check only needs a
	 * non-empty string, so "Null" counts as defined.
	 */
	@Override
	public boolean isDefined() {
		return !getActivatedURIName().isEmpty() && isDefinedItemTypes() && isDefinedItemIds() && isDefinedItemProperty() && isDefinedItemPropertyValue();
	}

	/**
	 * Writes nothing for an undefined node. Otherwise it emits a single line that passes a
	 * slash-separated set command and the installation's script id to set_new_function on the
	 * installation's XML-RPC handle.
	 */
	@Override
	public void generateScript(ScriptWriter writer) {
		if (isDefined()) {
			Object value = getValueFromPropertyValueString(getItemPropertyValue());
			// The opening quote is deliberately left unclosed; the branches below close it, either
			// before a value segment or directly.
			String exprToWrite = "\"URI_EXPR/Function/Set/" + getItemId() + "/" + getItemProperty();
			
			if (value != null) {
				// Closes the command string with a trailing slash, so the value is appended as a
				// separate str_cat argument after the property.
				exprToWrite += "/\"";
				
				// literal parts are quoted, embedded to_str(...) calls are concatenated as script expressions
				String sValue = getPropertyValueAsString(value);
				boolean bProcessed = false;
				int startPos = 0;
				int endPos = 0;
				// Example: for sValue "a to_str(n) b" and id b1, property Text, the result is
				// str_cat(str_cat(str_cat("URI_EXPR/Function/Set/b1/Text/","a "),to_str(n))," b").
				// Plain text with no to_str gives just one str_cat.
				while (!bProcessed) {
					// Literal text between to_str calls is wrapped in quotes. Each to_str(...) is
					// spliced in unquoted, so the robot script evaluates it. A to_str with no ')'
					// after it stays literal text.
					endPos = sValue.indexOf("to_str", startPos);
					if (endPos != -1 && sValue.indexOf(")", endPos) != -1) {					
						String str1 = exprToWrite;
						String str2 = sValue.substring(startPos, endPos);
						str2 = "\"" + str2 + "\"";
						exprToWrite = "str_cat(" + str1 + "," + str2 + ")";
						
						str1 = exprToWrite;
						startPos = endPos;
						// The splice ends at the first ')' after to_str, and the +1 keeps that
						// parenthesis. The argument of to_str therefore must not contain its own
						// ')'.
						endPos = sValue.indexOf(")", startPos) + 1;
						str2 = sValue.substring(startPos, endPos);
						exprToWrite = "str_cat(" + str1 + "," + str2 + ")";
						
						startPos = endPos;
					} else {
						bProcessed = true;
						String str1 = exprToWrite;
						String str2 = sValue.substring(startPos, sValue.length());
						str2 = "\"" + str2 + "\"";
						exprToWrite = "str_cat(" + str1 + "," + str2 + ")";
					}
				}
			} else {
				// A property with no value (stored as "Null") produces a command that ends at the
				// property name.
				exprToWrite += "\"";
			}
			
			// Both handle names come from the installation, so every node in the program addresses
			// the same XML-RPC connection.
			writer.appendLine(getInstallation().getXMLRPCName() + ".set_new_function(" + exprToWrite + "," + getInstallation().getScriptIDName() + ")");
		}
	}
	
	/**
	 * Empty means unset. Otherwise the stored type must appear in the installation's list of types
	 * as it is now.
	 */
	private boolean isDefinedItemTypes() {
		boolean bDefined = false;
		
		if (!getItemType().equals("")) {
			ArrayList<String> availableItemTypes = getInstallation().getAvailableItemTypes();
			bDefined = (availableItemTypes.contains(getItemType()));
		}
		
		return bDefined;
	}
	
	/**
	 * Looks up items of the stored type, not of any type being selected, so it reflects only what
	 * is already in the model.
	 */
	private boolean isDefinedItemIds() {
		boolean bDefined = false;
		
		if (!getItemId().equals("")) {
			ArrayList<String> availableItems = getInstallation().getAvailableItemsOfType(getItemType());
			bDefined = (availableItems.contains(getItemId()));
		}
		
		return bDefined; 
	}
	
	/**
	 * Resolves against the stored type and id. If the id is stale, the property list comes back
	 * without the stored property and the result is false.
	 */
	private boolean isDefinedItemProperty() {
		boolean bDefined = false;
		
		if (!getItemProperty().equals("")) {
			ArrayList<String> properties = new ArrayList<String>();
			getInstallation().getAvailablePropertiesOfItem(getItemType(),getItemId(),properties);
			bDefined = (properties.contains(getItemProperty()));
		}
		
		return bDefined; 
	}
	
	/**
	 * Checks only that something was stored, not that it parses or matches the property's type.
	 */
	private boolean isDefinedItemPropertyValue() {
		boolean bDefined = false;
		
		if (!getItemPropertyValue().equals("")) {
			bDefined = true;
		}
		
		return bDefined; 
	}
	
	/**
	 * Returns {type, id, property, encoded value} for the new type and updates the id panel. It
	 * does not touch the DataModel; the caller records the returned values.
	 */
	private String[] configureItemType(String itemType) {
		view.disableItemIdsActionListener();
		
		String newItemId = "";
		
		if (itemType.equals("")) {
			view.setItemTypeDefined(false);
			view.setItemIdsComboContent(new ArrayList<String>());
			view.setItemIdsComboSelectedItem(view.getComboBoxItemIdNullElement());
			
			// With no type, the id panel stays visible only when a property is still stored, so
			// the stale property keeps its context on screen.
			if (getItemProperty().equals("")) {
				view.setItemIdsPanelVisible(false);
			} else {
				view.setItemIdsPanelVisible(true);
			}
		} else {
			view.setItemTypeDefined(true);
			// The file-level type has a single implicit item, so its id is set to the item name
			// itself and the id combo is hidden.
			if (itemType.equals(URI.getURIItemName())) {
				view.setItemIdsPanelVisible(false);
				newItemId = URI.getURIItemName();
			} else {
				view.setItemIdsPanelVisible(true);
				ArrayList<String> availableItems = getInstallation().getAvailableItemsOfType(itemType);
				view.setItemIdsComboContent(availableItems);
			}
		}
		
		view.enableItemIdsActionListener();
		
		// The new type is passed explicitly because the DataModel still holds the old type until
		// the caller records the change. For any other type the id resets to "", so switching type
		// clears the id selection.
		String[] newSettings = configureItemId(newItemId,itemType);
		String newId = newSettings[0];
		String newProperty = newSettings[1];
		String newValue = newSettings[2];
		
		view.resizeComponents();
		
		return new String[]{itemType,newId,newProperty,newValue};
	}
	
	/**
	 * Uses the stored type; it is reached from an id selection, where the type is unchanged.
	 */
	private String[] configureItemId(String itemId) {
		return configureItemId(itemId, getItemType());
	}
	
	/**
	 * Returns {id, property, encoded value} and refreshes the property and value panels. The
	 * stored property is kept when the new item also offers it, and is kept as a stale, undefined
	 * choice when it is not empty.
	 */
	private String[] configureItemId(String itemId, String itemType) {
		String newProperty = null;
		String newValue = null;
		boolean bStoredPropValid = false;
		boolean bStoredPropNotEmpty = false;
		
		// No id is selected. With no stored property the cascade clears the property and value as
		// well. Otherwise the stored property is shown alone in an empty combo.
		if (itemId.equals("")) {
			view.setItemIdDefined(false);
			
			if (getItemProperty().equals("")) {
				view.setItemPropertiesPanelVisible(false);
				String[] newSettings = configureItemProperty("",itemType,itemId);
				newProperty = newSettings[0];
				newValue = newSettings[1];
			} else {
				view.disableItemPropertiesActionListener();
				view.setItemPropertiesComboContent(new ArrayList<String>());
				view.setItemPropertiesComboSelectedItem(getItemProperty());
				view.enableItemPropertiesActionListener();
				view.setItemPropertiesPanelVisible(true);
				bStoredPropNotEmpty = true;
			}
		} else {
			view.setItemIdDefined(true);
			
			view.disableItemPropertiesActionListener();
			
			ArrayList<String> properties = new ArrayList<String>();
			getInstallation().getAvailablePropertiesOfItem(itemType,itemId,properties);
			view.setItemPropertiesComboContent(properties);
			
			if (getItemProperty().equals("")) {
				view.setItemPropertiesComboSelectedItem(view.getComboBoxItemPropertiesNullElement());
			} else {
				view.setItemPropertiesComboSelectedItem(getItemProperty());
			}				
			
			view.enableItemPropertiesActionListener();
			
			view.setItemPropertiesPanelVisible(true);
			
			// The stored property is valid for the new item. configureItemProperty refreshes its
			// panels, but its returned value is discarded in favor of the stored value, which is
			// then reconciled with the item's initial value.
			if (properties.contains(getItemProperty())) {
				bStoredPropValid = true;
				
				String[] newSettings = configureItemProperty(getItemProperty(),itemType,itemId);
				newProperty = newSettings[0];
				newValue = getItemPropertyValue();
				
				Object actualPropertyInitialValue = getInstallation().getPropertyInitialValueOfItem(itemType, itemId, newProperty);
				boolean bShowValuePanel = true;
				
				// The stored value is "Null" but this item's property has an initial value, so the
				// encoded initial value replaces it.
				if (((newValue == null) || (newValue.equals(NULL_PROPVAL_STRING))) && (actualPropertyInitialValue != null)) {
					newValue = configureItemPropertyValue(actualPropertyInitialValue);
					
					view.setItemPropertyInitialValueVisible(true);
					view.setItemPropertyValuePanelVisible(true);
					view.setItemPropertyInitialValue(getPropertyInitialValueAsString(actualPropertyInitialValue));
				} else if (((newValue != null) && !(newValue.equals(NULL_PROPVAL_STRING))) && (actualPropertyInitialValue == null)) {
					newValue = configureItemPropertyValue(actualPropertyInitialValue);
					
					view.setItemPropertyInitialValueVisible(false);
					view.setItemPropertyValuePanelVisible(false);
					bShowValuePanel = false;
				}
				
				if (bShowValuePanel) {
					view.disableItemPropertyValueActionListener();
					
					// Runs after configureItemProperty has already drawn the initial value, so
					// this redraw shows the kept or reconciled value instead.
					URI_Item uriItem = getInstallation().getItemFromId(itemType, itemId);
					showValuePanel(getValueFromPropertyValueString(newValue),newProperty,uriItem);
					
					view.enableItemPropertyValueActionListener();
				}
			} else if (getItemProperty().equals("")) {
				String[] newSettings = configureItemProperty("",itemType,itemId);
				newProperty = newSettings[0];
				newValue = newSettings[1];
			} else {
				bStoredPropNotEmpty = true;
			}
		}
		
		// A stale property (it exists in the model but not on this item) is returned unchanged
		// with its value and shown as undefined. Its value panel stays visible unless the value is
		// "Null".
		if (!(bStoredPropValid) && (bStoredPropNotEmpty)) {
			newProperty = getItemProperty();
			newValue = getItemPropertyValue();
			
			view.setItemPropertyDefined(false);
			
			view.setItemPropertyInitialValueVisible(false);
			
			if (getItemPropertyValue().equals(NULL_PROPVAL_STRING)) {
				view.setItemPropertyValuePanelVisible(false);
			} else {
				view.setItemPropertyValuePanelVisible(true);
			}
		}
		
		view.resizeComponents();
		
		return new String[]{itemId,newProperty,newValue};
	}
	
	/**
	 * Uses the stored type and id; it is reached from a property selection, where both are
	 * unchanged.
	 */
	private String[] configureItemProperty(String itemProperty) {
		return configureItemProperty(itemProperty, getItemType(), getItemId());
	}
	
	/**
	 * Returns {property, encoded value}. Choosing a property resets the value to that property's
	 * initial value, so previously entered values are not carried across properties.
	 */
	private String[] configureItemProperty(String itemProperty, String itemType, String itemId) {
		String newValueString = "";
		
		if (itemProperty.equals("")) {
			view.setItemPropertyDefined(false);
			
			view.setItemPropertyInitialValueVisible(false);
			
			view.setItemPropertyValuePanelVisible(false);
			// Encoding "" goes through the String branch and yields "Type: String / Value: ", not
			// an empty string.
			newValueString = configureItemPropertyValue("");
		} else {
			view.setItemPropertyDefined(true);
			
			Object propertyInitialValue = getInstallation().getPropertyInitialValueOfItem(itemType, itemId,itemProperty);
			if (propertyInitialValue == null) {
				view.setItemPropertyInitialValueVisible(false);
				
				view.setItemPropertyValuePanelVisible(false);
				// Encodes to "Null", so the node stays defined with a value-less set command.
				newValueString = configureItemPropertyValue(null);
			} else {
				view.setItemPropertyInitialValueVisible(true);
				view.setItemPropertyValuePanelVisible(true);
				view.setItemPropertyInitialValue(getPropertyInitialValueAsString(propertyInitialValue));
				
				
				view.disableItemPropertyValueActionListener();
				
				// The value listener is muted so that drawing the initial value into the editor
				// does not trigger setItemPropertyValue.
				newValueString = configureItemPropertyValue(propertyInitialValue);
				URI_Item uriItem = getInstallation().getItemFromId(itemType, itemId);
				showValuePanel(propertyInitialValue,itemProperty,uriItem);
				
				view.enableItemPropertyValueActionListener();
			}
		}
		
		view.resizeComponents();
		
		return new String[]{itemProperty,newValueString};
	}
	
	/**
	 * Every value written to the model passes through here, so the encoding in
	 * createPropertyValueString is the single stored format.
	 */
	private String configureItemPropertyValue(Object value) {
		return createPropertyValueString(value);
	}
	
	private void showValuePanel(Object value, String itemProperty, URI_Item uriItem) {
		showValuePanel(value,itemProperty,uriItem,false);
	}
	
	/**
	 * Every call in this file goes through the three-argument form, so bIsPositiveNumber is false
	 * and the signed integer and double editors are used.
	 */
	private void showValuePanel(Object value, String itemProperty, URI_Item uriItem, boolean bIsPositiveNumber) {
		// Hides all editors first, so at most one typed editor is visible after the dispatch
		// below.
		view.hideAllPropertyValuePanels();
		
		// With null, all editors stay hidden and only a console message is printed.
		if (value == null) {
			System.out.println("Bug in contribution method showValuePanelForType, null is not possible as to show value panel");
		} else {
			if (value instanceof Boolean) {
				view.setPropertyBooleanValuePanelVisible(true);
				view.setPropertyBooleanValue((boolean)value);
			} else if (value instanceof Integer) {
				if (bIsPositiveNumber) {
					view.setPropertyPositiveIntegerValuePanelVisible(true);
					view.setPropertyPositiveIntegerValue((int)value);		
				} else {
					view.setPropertyIntegerValuePanelVisible(true);
					view.setPropertyIntegerValue((int)value);
				}
			} else if (value instanceof Double) {
				if (bIsPositiveNumber) {
					view.setPropertyPositiveDoubleValuePanelVisible(true);
					view.setPropertyPositiveDoubleValue((double)value);
				} else {
					view.setPropertyDoubleValuePanelVisible(true);
					view.setPropertyDoubleValue((double)value);
				}
			} else if (value instanceof String) {
				view.setPropertyStringValuePanelVisible(true);
				view.setPropertyStringValue((String)value);
			} else if (value instanceof Point) {
				view.setPropertyPointValuePanelVisible(true);
				view.setPropertyPointValue((Point)value);
			} else if (value instanceof Dimension) {
				view.setPropertyDimensionValuePanelVisible(true);
				view.setPropertyDimensionValue((Dimension)value);
			} else if (value instanceof Color) {
				// The color chooser needs the live item to build previews, so it is enabled only
				// when the id resolved.
				if (uriItem != null) view.setColorChooserEnabled(true); else view.setColorChooserEnabled(false);
				view.setPropertyColorValuePanelVisible(true);
				view.setPropertyColorValue((Color)value);
			} else {
				System.out.println("Bug in contribution method showValuePanelForType, unknown type: " + value.getClass().getCanonicalName());
			}
		}	
	}
	
	/**
	 * Opens a color dialog with a before copy and a live-preview copy of the item's component. It
	 * returns the chosen color, or null when the property is neither background nor text color. It
	 * does not write to the model itself.
	 */
	public Color openColorChooser(JComponent parent) {
		Color selectedColor = null;
		
		final URI_Item uriItem = getInstallation().getItemFromId(getItemType(),getItemId());		
		String itemProperty = getItemProperty();
		Object value = getValueFromPropertyValueString(getItemPropertyValue());
		// Fixed on-screen position and maximum size passed to the chooser dialog.
		Point  minLoc = new Point(566,74);
		Dimension maxSize = new Dimension(710,655);
		
		// Two separate copies keep the original untouched for comparison while the preview is
		// recolored on every change.
		final JComponent compCopyOriginal = uriItem.getCopyOfComponent();
		final JComponent compCopyPreview = uriItem.getCopyOfComponent();
		
		if (itemProperty.equals("BackgroundColor")) {
			// Pre-tints the preview with the currently stored color so both copies match what the
			// node will set.
			uriItem.setNewBackgroundColorToComponent((Color) value, compCopyPreview);
			
			selectedColor = URIColorChooser.openColorChooser(parent, minLoc, maxSize, "Change background color", (Color)value, compCopyOriginal, compCopyPreview, true, new URIColorChooser.URIColorChooserSetPreviewColorCallback() {
				public void setColorToPreview(Color color, JComponent compPreview) {
					uriItem.setNewBackgroundColorToComponent(color, compPreview);
				}
			});
			
		} else if (itemProperty.equals("Text color")) {
			// Text color is carried inside the component's formatted text, so the preview is
			// recolored by rewriting that text with URIHTML.
			if (uriItem instanceof URI_TextItem) {
				((URI_TextItem)uriItem).setNewTextToComponent(URIHTML.setTextFormatColor((Color) value, ((URI_TextItem)uriItem).getCurrentText(compCopyPreview)),compCopyPreview);
				
				selectedColor = URIColorChooser.openColorChooser(parent, minLoc, maxSize, "Change text color", (Color)value, compCopyOriginal, compCopyPreview, false, new URIColorChooser.URIColorChooserSetPreviewColorCallback() {
					public void setColorToPreview(Color color, JComponent compPreview) {
						String newText = URIHTML.setTextFormatColor(color, ((URI_TextItem)uriItem).getCurrentText(compPreview));
						((URI_TextItem)uriItem).setNewTextToComponent(newText,compPreview);
					}
				});
			}
		} 
		
		return selectedColor;
	}

	
	
	/**
	 * The combo's placeholder entry maps to "", meaning unset. The cascade is computed first and
	 * its view updates happen outside the undo record. The five keys are then written in one
	 * recorded change, so a single undo reverts the whole cascade.
	 */
	public void setItemTypesSelectedItem(String selectedItemType) {
		if (selectedItemType.equals(view.getComboBoxItemTypesNullElement())) {
			selectedItemType = "";
		}
		
		String[] newSettings = configureItemType(selectedItemType);		
		
		final String newItemType = newSettings[0];
		final String newItemId = newSettings[1];
		final String newItemProperty = newSettings[2];
		final String newItemPropertyValue = newSettings[3];
		// Records the currently active file name, so openView can later show which file this
		// configuration belonged to.
		final String newActiveURIFileName = getActivatedURIName();
		
		// The node now reflects the current file, so the hint about a different configured file is
		// hidden.
		view.setNodeConfiguredURIFileNamePanelVisible(false);
		
		undoRedoManager.recordChanges(new UndoableChanges() {
			@Override
			public void executeChanges() {
				dataModel.set(KEY_ITEMTYPE_SELECTED, newItemType);
				dataModel.set(KEY_ITEMID_SELECTED, newItemId);
				dataModel.set(KEY_ITEMPROPERTY_SELECTED, newItemProperty);
				dataModel.set(KEY_ITEMPROPERTY_VALUE, newItemPropertyValue);
				dataModel.set(KEY_ACTIVATED_URI, newActiveURIFileName);
			}
		});
	}
	
	/**
	 * Same pattern as the type selection, but the stored type is left untouched.
	 */
	public void setItemIdsSelectedItem(String selectedItemId) {
		if (selectedItemId.equals(view.getComboBoxItemIdNullElement())) {
			selectedItemId = "";
		}
		
		String[] newSettings = configureItemId(selectedItemId);
		
		final String newItemId = newSettings[0];
		final String newItemProperty = newSettings[1];
		final String newItemPropertyValue = newSettings[2];
		final String newActiveURIFileName = getActivatedURIName();
		
		view.setNodeConfiguredURIFileNamePanelVisible(false);
		
		undoRedoManager.recordChanges(new UndoableChanges() {
			@Override
			public void executeChanges() {
				dataModel.set(KEY_ITEMID_SELECTED, newItemId);
				dataModel.set(KEY_ITEMPROPERTY_SELECTED, newItemProperty);
				dataModel.set(KEY_ITEMPROPERTY_VALUE, newItemPropertyValue);
				dataModel.set(KEY_ACTIVATED_URI, newActiveURIFileName);
			}
		});
	}
	
	/**
	 * Writes only the property and value; the id and the recorded file name stay as they were.
	 */
	public void setItemPropertiesSelectedItem(String selectedItemProperty) {
		if (selectedItemProperty.equals(view.getComboBoxItemPropertiesNullElement())) {
			selectedItemProperty = "";
		}
		
		String[] newSettings = configureItemProperty(selectedItemProperty);
		
		final String newItemProperty = newSettings[0];
		final String newItemPropertyValue = newSettings[1];
		
		undoRedoManager.recordChanges(new UndoableChanges() {
			@Override
			public void executeChanges() {
				dataModel.set(KEY_ITEMPROPERTY_SELECTED, newItemProperty);
				dataModel.set(KEY_ITEMPROPERTY_VALUE, newItemPropertyValue);
			}
		});
		
	}
	
	/**
	 * Each edit of the value editor is one undo step that stores the newly encoded value.
	 */
	public void setItemPropertyValue(Object value) {
		final String valueString = configureItemPropertyValue(value);
		
		undoRedoManager.recordChanges(new UndoableChanges() {
			@Override
			public void executeChanges() {
				dataModel.set(KEY_ITEMPROPERTY_VALUE, valueString);
			}
		});		
	}

	/**
	 * Encodes as "Type: <T> / Value: <text>". For example, Integer 42 gives "Type: Integer /
	 * Value: 42", and null gives "Null". An unsupported type yields "" and a console message.
	 */
	private String createPropertyValueString(Object value) {
		String propertyValueString = "";
		
		if (value == null) {
			propertyValueString = NULL_PROPVAL_STRING;
		} else if (value instanceof Boolean) {
			propertyValueString = "Type: Boolean / Value: " + Boolean.toString((boolean)value);
		} else if (value instanceof Integer) {
			propertyValueString += "Type: Integer / Value: " + Integer.toString((int)value);
		} else if (value instanceof Double) {
			propertyValueString = "Type: Double / Value: " + Double.toString((double)value);
		} else if (value instanceof String) {
			propertyValueString = "Type: String / Value: " + (String)value;
		} else if (value instanceof Point) {
			Point valuePoint = (Point) value;
			propertyValueString = "Type: Point / Value: " + IC_Tools.pointToString(valuePoint);			
		} else if (value instanceof Dimension) {
			Dimension valueDimension = (Dimension) value;
			propertyValueString = "Type: Dimension / Value: " + IC_Tools.dimensionToString(valueDimension);
		} else if (value instanceof Color) {
			propertyValueString = "Type: Color / Value: " + IC_Tools.colorToString((Color)value);
		} else {
			System.out.println("Type " + value.getClass().getCanonicalName() + " needs to be added to method createPropertyValueString!");
		}
		
		return propertyValueString;
	}
	
	/**
	 * Takes the text between the first ':' and the first '/'. For "Type: Integer / Value: 42" the
	 * result is "Integer".
	 */
	private String getTypeFromPropertyValueString(String valueString) {
		return valueString.substring(valueString.indexOf(":") + 1, valueString.indexOf("/")).trim();
	}
	
	/**
	 * Takes everything after the first ':' that follows "Value". Colons and slashes inside a
	 * String value therefore survive, but trim removes its leading and trailing spaces on a round
	 * trip.
	 */
	private String getValueStringFromPropertyValueString(String propertyValueString) {
		int valueStartPos = propertyValueString.indexOf("Value");
		return propertyValueString.substring(propertyValueString.indexOf(":",valueStartPos) + 1).trim();
	}
	
	/**
	 * Decodes the stored string back into a typed object. "Null" gives null, an unknown type gives
	 * null with a message, and a malformed number makes parseInt or parseDouble throw
	 * NumberFormatException.
	 */
	private Object getValueFromPropertyValueString(String propertyValueString) {
		Object value = null;
		
		if (!NULL_PROPVAL_STRING.equals(propertyValueString)) {
			String type = getTypeFromPropertyValueString(propertyValueString);
			String valueString = getValueStringFromPropertyValueString(propertyValueString);
			
			switch (type) {
			case "Boolean":	
				value = Boolean.parseBoolean(valueString);
				break;
			case "Integer":
				value = Integer.parseInt(valueString);
				break;
			case "Double":
				value = Double.parseDouble(valueString);
				break;
			case "String":
				value = valueString;
				break;
			case "Point":
				value = IC_Tools.parsePoint(valueString);
				break;
			case "Dimension":
				value = IC_Tools.parseDimension(valueString);
				break;
				
			case "Color":
				value = IC_Tools.parseColor(valueString);
				break;
				
			default: System.out.println("Add unknown property type " + type + " to switch case in program contribution method getValueFromPropertyValueString.");
				break;
			}
		} 
		
		return value;	
	}
	
	/**
	 * Display text for the read-only initial-value label. Strings are quoted, booleans go through
	 * URBoolean, a Point shows as "[x = 3, y = 4]", and a color puts Alpha on a second line.
	 */
	private String getPropertyInitialValueAsString(Object value) {
		String valueText;
		
		if (value == null) {
			valueText = "";
			System.out.println("No value received, bug in property selection? See syso in iSee Ui or installation contribution");
		} else if (value instanceof Boolean) {
			boolean booleanValue = (boolean) value;
			valueText = "" + URBoolean.convertJavatoUR(Boolean.toString(booleanValue));
		} else if (value instanceof Integer) {
			valueText = Integer.toString((int)value);
		} else if (value instanceof Double) {
			valueText = Double.toString((double)value);
		} else if (value instanceof String) {
			valueText = "\"" + (String) value + "\"";				
		} else if (value instanceof Point) {
			Point valuePoint = (Point) value;
			valueText = "[x = " + valuePoint.x + ", y = " + valuePoint.y + "]";			
		} else if (value instanceof Dimension) {
			Dimension valueDimension = (Dimension) value;
			valueText = "[ width = " + valueDimension.width + ", height = " + valueDimension.height + " ]";
		} else if (value instanceof Color) {
			Color colorValue = (Color)value;
			int red = colorValue.getRed();
			int green = colorValue.getGreen();
			int blue = colorValue.getBlue();
			int alpha = colorValue.getAlpha();
			valueText = "R = " + red + ", G = " + green + ", B = " + blue + ",\nAlpha = " + alpha;
		} else {
			System.out.println("Type " + value.getClass().getCanonicalName() + " needs to be added to method getPropertyInitialValueAsString!");
			valueText = "Type unknown to iSee Ui program node. Please contact Acme Automation";
		}
		
		return valueText;
	}
	
	/**
	 * Unlike the initial-value text, strings stay unquoted and points, dimensions and colors use
	 * the IC_Tools formats. This output feeds both the title and generateScript, whose to_str scan
	 * works on the raw text.
	 */
	private String getPropertyValueAsString(Object value) {
		String valueText;
		
		if (value == null) {
			valueText = "";
			System.out.println("No value received, bug in property selection? See syso in iSee Ui or installation contribution");
		} else if (value instanceof Boolean) {
			boolean booleanValue = (boolean) value;
			valueText = "" + URBoolean.convertJavatoUR(Boolean.toString(booleanValue));
		} else if (value instanceof Integer) {
			valueText = Integer.toString((int)value);
		} else if (value instanceof Double) {
			valueText = Double.toString((double)value);
		} else if (value instanceof String) {
			valueText = (String) value;				
		} else if (value instanceof Point) {
			valueText = IC_Tools.pointToString((Point) value);			
		} else if (value instanceof Dimension) {
			Dimension valueDimension = (Dimension) value;
			valueText = IC_Tools.dimensionToString(valueDimension);
		} else if (value instanceof Color) {
			valueText = IC_Tools.colorToString((Color) value);
		} else {
			// The printed method name here is the initial-value one, so console messages from both
			// methods read alike.
			System.out.println("Type " + value.getClass().getCanonicalName() + " needs to be added to method getPropertyInitialValueAsString!");
			valueText = "Type unknown to iSee Ui program node. Please contact Acme Automation";
		}
		
		return valueText;
	}

	/**
	 * Looked up on every call rather than cached, so checks always reflect the installation's
	 * current file and item lists.
	 */
	public URIInstallationNodeContribution getInstallation(){
		return programAPI.getInstallationNode(URIInstallationNodeContribution.class);
	}
	
	/**
	 * The file active in the installation now, as opposed to getNodeConfiguredURIFileName, which
	 * returns the file recorded when this node was last configured.
	 */
	private String getActivatedURIName() {
		return getInstallation().getActivatedURIName();
	}
	
	public String getNodeConfiguredURIFileName() {
		return dataModel.get(KEY_ACTIVATED_URI,DEFAULT_ACTIVATED_URI);
	}
	
	/**
	 * These getters return the empty default when a key was never written, for example on a
	 * freshly inserted node.
	 */
	private String getItemType() {
		return dataModel.get(KEY_ITEMTYPE_SELECTED,DEFAULT_ITEMTYPE_SELECTED);
	}
	
	private String getItemId() {
		return dataModel.get(KEY_ITEMID_SELECTED,DEFAULT_ITEMID_SELECTED);
	}
	
	private String getItemProperty() {
		return dataModel.get(KEY_ITEMPROPERTY_SELECTED,DEFAULT_ITEMPROPERTY_SELECTED);	
	}
	
	private String getItemPropertyValue() {
		return dataModel.get(KEY_ITEMPROPERTY_VALUE,DEFAULT_ITEMPROPERTY_VALUE);
	}
	
	/**
	 * Keypad factories for the value editors. The positive variants restrict entry at the keypad,
	 * separately from showValuePanel's own flag.
	 */
	public KeyboardNumberInput<Integer> getIntegerKeyboardInput() {
		return userInterfaceAPI.getUserInteraction().getKeyboardInputFactory().createIntegerKeypadInput();
	}
	
	public KeyboardNumberInput<Integer> getPositiveIntegerKeyboardInput() {
		return userInterfaceAPI.getUserInteraction().getKeyboardInputFactory().createPositiveIntegerKeypadInput();
	}
	
	public KeyboardNumberInput<Double> getDoubleKeyboardInput() {
		return userInterfaceAPI.getUserInteraction().getKeyboardInputFactory().createDoubleKeypadInput();
	}
	
	public KeyboardNumberInput<Double> getPositiveDoubleKeyboardInput() {
		return userInterfaceAPI.getUserInteraction().getKeyboardInputFactory().createPositiveDoubleKeypadInput();
	}
	
	public KeyboardTextInput getStringKeyboardInput() {
		return userInterfaceAPI.getUserInteraction().getKeyboardInputFactory().createStringKeyboardInput();
	}

	/**
	 * Mirrors the entered text into the field and stores it as an encoded String value in one undo
	 * step.
	 */
	public KeyboardInputCallback<String> getStringCallback(final JTextComponent comp) {
		return new KeyboardInputCallback<String>() {
			@Override
			public void onOk(String value) {
				comp.setText(value);
				setItemPropertyValue(value);
			}
		};
	}
	
	/**
	 * The unboxed int is boxed again as Integer, so the value is stored under the Integer type
	 * tag.
	 */
	public KeyboardInputCallback<Integer> getIntegerCallback(final JTextComponent comp) {
		return new KeyboardInputCallback<Integer>() {
			@Override
			public void onOk(Integer value) {
				comp.setText(Integer.toString(value));
				setItemPropertyValue((int)value);
			}
		};
	}
	
	public KeyboardInputCallback<Double> getDoubleCallback(final JTextComponent comp) {
		return new KeyboardInputCallback<Double>() {
			@Override
			public void onOk(Double value) {
				comp.setText(Double.toString(value));
				setItemPropertyValue((double)value);
			}
		};
	}
	
	/**
	 * Edits one member of a two-part value. memberId 1 sets x or width and 2 sets y or height; any
	 * other id stores the value unchanged. For example, a stored Point (3,4) with memberId 2 and
	 * entry 9 becomes Point (3,9).
	 */
	public KeyboardInputCallback<Integer> getMultiIntegerCallback(final int memberId, final JTextComponent comp) {
			return new KeyboardInputCallback<Integer>() {
				
				@Override
				public void onOk(Integer valueOfMember) {
					comp.setText(Integer.toString(valueOfMember));
					
					// The value is reparsed from the model, so the object mutated below is a fresh
					// instance and not one shared with the view.
					String prevValue = getItemPropertyValue();
					Object value = null;
					
					if (!"".equals(prevValue)) {
						value = getValueFromPropertyValueString(prevValue);
						
						if (value instanceof Point) {
							if (memberId == 1) {
								((Point) value).x = valueOfMember;
							} else if (memberId == 2) {
								((Point) value).y = valueOfMember;
							}
						} else if (value instanceof Dimension) {
							if (memberId == 1) {
								((Dimension) value).width = valueOfMember;
							} else if (memberId == 2) {
								((Dimension) value).height = valueOfMember;
							}
						}
						
						// The whole two-part value is re-encoded and stored, so one undo restores
						// both members together.
						setItemPropertyValue(value);
					} else {
						System.out.println("bug in callback. Model should be set by initial value. PrevValue: " + prevValue);
					}
				}
			};
	}
	
}
