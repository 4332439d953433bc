/*
 * Models a named, typed variable read from an XML element and converts its values between Java
 * objects and text. The constructor reads Name, Type and Value child elements, and the value text
 * is parsed according to the type already read, with arrays written as comma-separated lists.
 * Static helpers convert in both directions for any variable, reporting bad input through
 * URI.errorHandling and returning null. A change counter and a send flag track values set after
 * loading, and init clears value, counter and flag.
 */
package SyneMex.URI.UR;

import SyneMex.URI.impl.URI;

import java.util.Arrays;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class URI_Variable {

	/**
	 * Arrays are written with this separator; splitStringToArray escapes it with a backslash for
	 * the regular expression.
	 */
	public static final String ARRAY_DELIMITER = ",";
	
	private static final String ATTRIBUTE_NAME = "Name";
	private static final String ATTRIBUTE_TYPE = "Type";
	private static final String ATTRIBUTE_VALUE = "Value";
	
	public enum VariableType {
		Integer, Decimal, Boolean, String,
		ArrayOfInteger, ArrayOfDecimal, ArrayOfBoolean, ArrayOfString};
	
	private String name = null;
	private VariableType type = null;
	private Object value = null;
	
	/**
	 * Changed only through setNewValueToSendFlag and init.
	 */
	private boolean bNewValueToSend = false;
	/**
	 * Counts setValue calls since construction or the last init; the value parsed by the
	 * constructor does not count.
	 */
	private int iNewValueCnt = 0;
	
	/**
	 * Child elements are read in document order and any other child, such as whitespace text, is
	 * ignored; Type must come before Value because getValueInfo switches on the type already
	 * stored, and a Value read while type is still null ends in its catch with an error report.
	 */
	public URI_Variable(Node variableXml_node) {
		NodeList listOfAttributes = variableXml_node.getChildNodes();
		for (int i = 0; i < listOfAttributes.getLength(); ++i) {
			Node attribute = listOfAttributes.item(i);
			if(ATTRIBUTE_NAME.equals(attribute.getNodeName())) { 
				getNameInfo(attribute);
			}
			else if (ATTRIBUTE_TYPE.equals(attribute.getNodeName())) {
				getTypeInfo(attribute);
			}
			else if (ATTRIBUTE_VALUE.equals(attribute.getNodeName())) {
				getValueInfo(attribute);
			}
		}
	}
	
	public void init() {
		value = null;
		iNewValueCnt = 0;
		bNewValueToSend = false;
	}
	
	@Override
	public String toString() {
		String toString = "This variable has as attributes: \n";
		if (name != null) {
			toString += "Name: " + name + "\n";
		}
		if (type != null) {
			toString += "Type: " + type.name() + "\n";
		}
		if (value != null) {
			toString += "Value: " + value.toString() + "\n";
		}
		return toString;
	}
	
	/**
	 * Scalars get zero, false or the empty string; every array type falls to the default branch
	 * and gets null.
	 */
	public static Object getVariablesDefaultValue(VariableType type) {
		switch (type) {
		case Integer: return 0;
		case Decimal: return 0.0;
		case Boolean: return false;
		case String: return "";
		default: return null;
		}
	}
	
	/**
	 * Converts an object to text by the variable's type, not the object's class; a wrong class
	 * throws ClassCastException, which the catch turns into a reported error and a null result.
	 * Arrays print in Arrays.toString form, e.g. an array of 1 and 2 becomes "[1, 2]".
	 */
	public static String getStringOfVariableValue(Object value, URI_Variable variable) {
		try {
			switch(variable.getType()) {
			case Integer: return Integer.toString(((Integer)value).intValue());
			case Decimal: 
			{
				// A Decimal variable also accepts an Integer: 3 is widened to 3.0 and printed as
				// "3.0".
				if (value instanceof Integer) { 
					//this is sort of strange that we would cast int to double and back
					//to string. Shouldn't we just get the string value?
					double dValue = ((Integer)value).doubleValue();
					value = dValue;
				}
				return Double.toString(((Double)value).doubleValue());
			}
			case Boolean: return Boolean.toString(((Boolean)value).booleanValue());
			case String: return (String)value;
			case ArrayOfInteger: {
				Object [] castedValue = convertObjectArrayToArrayOfType((Object[])value, VariableType.Integer);
				return Arrays.toString(castedValue);
			}
			case ArrayOfDecimal: {
				Object [] castedValue = convertObjectArrayToArrayOfType((Object[])value, VariableType.Decimal);
				return Arrays.toString(castedValue);
			}
			case ArrayOfBoolean: {
				Object [] castedValue = convertObjectArrayToArrayOfType((Object[])value, VariableType.Boolean);
				return Arrays.toString(castedValue);
			}
			case ArrayOfString: {
				Object [] castedValue = convertObjectArrayToArrayOfType((Object[])value, VariableType.String);
				return Arrays.toString(castedValue);
			}
			default:
				System.out.println("add case in URIVariable.getStringOfVariableValue case for type: " + variable.getType());
				return null;
			}
		}
		catch(Exception e) {
			String message = "Incorrect type for variable " + variable.getName() + "\n"
						+ "Expected variable of type: " + variable.getType() + "\n"
						+ "Received variable value: " + value
						+ ", which is of type (simple name) " + (value == null ? null : value.getClass().getSimpleName())
						+ " (type name) " + (value == null ? null : value.getClass().getTypeName());
			URI.errorHandling(new Exception(message));
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Parses text by the variable's type; a NumberFormatException from a bad number lands in the
	 * catch and yields null. Boolean parsing never throws: only "true", in any case, gives true.
	 * Example: ArrayOfInteger with "1, 2 ,3" gives the objects 1, 2 and 3.
	 */
	public static Object getObjectOfStringValue(String value, URI_Variable variable) {
		try {
			switch(variable.getType()) {
			case Integer: return Integer.parseInt(value);
			case Decimal: return Double.parseDouble(value);
			case Boolean: return Boolean.parseBoolean(value);
			case String: return value;
			case ArrayOfInteger: {
				String [] sArray = splitStringToArray(value);
				return convertStringArrayToArrayOfType(sArray, VariableType.Integer);
			}
			case ArrayOfDecimal: {
				String [] sArray = splitStringToArray(value);
				return convertStringArrayToArrayOfType(sArray, VariableType.Decimal);
			}
			case ArrayOfBoolean: {
				String [] sArray = splitStringToArray(value);
				return convertStringArrayToArrayOfType(sArray, VariableType.Boolean);
			}
			case ArrayOfString:
				return splitStringToArray(value);
			default:
				System.out.println("add case in URIVariable.getObjectOfStringValue case for type: " + variable.getType());
				return null;
			}
		}
		catch(Exception e) {
			String message = "Incorrect type for variable " + variable.getName() + "\n"
					+ "Expected variable of type: " + variable.getType().name() + "\n"
					+ "Received variable value: " + value;
			URI.errorHandling(new Exception(message));
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Splits on the comma and trims each piece, e.g. " a , b" gives "a" and "b"; String.split
	 * drops trailing empty pieces, so "1,2," gives two elements, while an empty string gives one
	 * empty element.
	 */
	private static String [] splitStringToArray(String array) {
		//split into individual elements
		String [] stringArray = array.split("\\" + ARRAY_DELIMITER);
		//take out any white space at the beginning and end of the string
		for (int i = 0; i < stringArray.length; ++i) {
			stringArray[i] = stringArray[i].trim();
		}
		return stringArray;
	}
	
	/**
	 * Parses each trimmed element into its boxed type, and a parse failure propagates to the
	 * caller's catch. For String the input array itself is returned unchanged.
	 */
	private static Object [] convertStringArrayToArrayOfType(String [] stringArray, VariableType type) {
		Object [] result = new Object[stringArray.length];
		for (int i = 0; i < stringArray.length; ++i) {
			String sValue = stringArray[i];
			Object value = null;
			switch (type) {
			case Integer: value = Integer.parseInt(sValue.trim()); break;
			case Decimal: value = Double.parseDouble(sValue.trim()); break;
			case Boolean: value = Boolean.parseBoolean(sValue.trim()); break;
			case String: return stringArray; //should never get here
			default:
				System.out.println("add case in URIVariable.convertStringArrayToArrayOfType case for type: " + type);
				return null;
			}
			result[i] = value;
		}
		return result;
	}
	
	/**
	 * Casts and unboxes each element, then reboxes it into a new Object array; an element of
	 * another class throws ClassCastException to the caller, and a null element in the Integer,
	 * Decimal or Boolean case throws NullPointerException.
	 */
	private static Object [] convertObjectArrayToArrayOfType(Object [] objectArray, VariableType type) {
		Object [] result = new Object[objectArray.length];
		for (int i = 0; i < objectArray.length; ++i) {
			Object oValue = objectArray[i];
			Object value = null;
			switch (type) {
			case Integer: value = ((Integer)oValue).intValue(); break;
			case Decimal: value = ((Double)oValue).doubleValue(); break;
			case Boolean: value = ((Boolean)oValue).booleanValue(); break;
			case String: value = (String)oValue; break;
			default:
				System.out.println("add case in URIVariable.convertStringArrayToArrayOfType case for type: " + type);
				return null;
			}
			result[i] = value;
		}
		return result;
	}
	
	private void getNameInfo(Node nameNode) {
		name = nameNode.getTextContent().trim();
	}
	
	/**
	 * The match is exact and case-sensitive on the trimmed text; an unknown name only prints a
	 * message and leaves the type unchanged, which is null if no Type element came before.
	 */
	private void getTypeInfo(Node typeNode) {
		String type = typeNode.getTextContent().trim();
		if (VariableType.Integer.name().equals(type)) {
			this.type = VariableType.Integer;
		} else if (VariableType.Decimal.name().equals(type)) {
			this.type = VariableType.Decimal;
		} else if (VariableType.Boolean.name().equals(type)) {
			this.type = VariableType.Boolean;
		} else if (VariableType.String.name().equals(type)) {
			this.type = VariableType.String;
		} else if (VariableType.ArrayOfBoolean.name().equals(type)) {
			this.type = VariableType.ArrayOfBoolean;
		} else if (VariableType.ArrayOfInteger.name().equals(type)) {
			this.type = VariableType.ArrayOfInteger;
		} else if (VariableType.ArrayOfDecimal.name().equals(type)) {
			this.type = VariableType.ArrayOfDecimal;
		} else if (VariableType.ArrayOfString.name().equals(type)) {
			this.type = VariableType.ArrayOfString;
		} else {
			System.out.println("add case in URIVariable.getTypeInfo case for type: " + type);
		}
	}
	
	/**
	 * Parses the same way as getObjectOfStringValue but stores the result in this variable instead
	 * of returning it; on failure the value stays as it was and the error is reported.
	 */
	private void getValueInfo(Node valueNode) {
		String sValue = valueNode.getTextContent().trim();
		try {
			switch (this.type) {
			case Boolean: value = Boolean.parseBoolean(sValue); break;
			case Integer: value = Integer.parseInt(sValue); break;
			case Decimal: value = Double.parseDouble(sValue); break;
			case String: value = sValue; break;
			case ArrayOfBoolean: {
				String [] sArray = splitStringToArray(sValue);
				value = convertStringArrayToArrayOfType(sArray, VariableType.Boolean);
				break;
			}
			case ArrayOfInteger: {
				String [] sArray = splitStringToArray(sValue);
				value = convertStringArrayToArrayOfType(sArray, VariableType.Integer);
				break;
			}
			case ArrayOfDecimal: {
				String [] sArray = splitStringToArray(sValue);
				value = convertStringArrayToArrayOfType(sArray, VariableType.Decimal );
				break;
			}
			case ArrayOfString: {
				value = splitStringToArray(sValue);
				break;
			}
			default:
				System.out.println("add case to URIVariable.getValueInfo for type: " + this.type);
				break;
			}
		}
		catch (Exception e) {
			String message = "Incorrect type for variable " + name + "\n"
								+ "Expected variable of type: " + this.type + "\n"
								+ "Received variable value: " + sValue;
			URI.errorHandling(new Exception(message));
			e.printStackTrace();
		}
	}
	
	public String getName() {
		return name;
	}
	
	public VariableType getType() {
		return type;
	}
	
	/**
	 * Every call counts as a new value, even if v equals the current value.
	 */
	public void setValue(Object v) {
		value = v;
		iNewValueCnt++;
	}
	
	public Object getValue() {
		return value;
	}
	
	public void setNewValueToSendFlag(boolean bFlag) {
		bNewValueToSend = bFlag;
	}
	
	public boolean getNewValueToSendFlag() {
		return bNewValueToSend;
	}
	
	public int getNewValueCnt() {
		return iNewValueCnt;
	}
}
