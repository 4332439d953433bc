/*
 * Parses and holds slash-separated expressions of the form "URI_EXPR/level/level". A static parser
 * strips the prefix and splits the rest into levels. An instance keeps those levels together with
 * an attached object, a value and a change counter, and can rebuild the text form. A static
 * converter turns a literal string into a Boolean, an unquoted String, an Integer, a Double or
 * null.
 */
package SyneMex.URI.URIExpression;

import java.util.ArrayList;

public class URIExpression {

	private static final String URI_EXPR = "URI_EXPR/";
	public static final String URIEXPR_L0_IO = "IO";
	public static final String URIEXPR_L0_VARIABLES = "Variables";
	public static final String URIEXPR_L0_DASHBOARD = "Dashboard";
	public static final String URIEXPR_L0_FUNCTION = "Function";
	public static final String URIEXPR_L1_SET = "Set";
	public static final String URIEXPR_L1_GET = "Get";
	public static final String URIEXPR_L1_LOAD = "Load";

	/**
	 * Returns null when the text is shorter than the prefix or does not start with it; otherwise
	 * every "/" splits a level. "URI_EXPR/IO/Set" gives [IO, Set], a trailing slash adds an empty
	 * last level ("URI_EXPR/IO/" gives [IO, ""]), and "URI_EXPR/" alone gives [""].
	 */
	public static ArrayList<String> getURIExprContentLevels(String content) {
		ArrayList<String> listActionLevels = null;
		if(content.length() < URI_EXPR.length())
			return listActionLevels;

		String uriExpr = content.substring(0, URI_EXPR.length());
		if(URI_EXPR.equals(uriExpr)) {
			listActionLevels = new ArrayList<String>();
			content = content.substring(URI_EXPR.length(), content.length());
			boolean bWholeTextSearched = false;
			int startIndex = 0;
			int endIndex = 0;
			while(!bWholeTextSearched) {
				endIndex = content.indexOf("/", startIndex);
				// Once no slash is left, the remainder up to the end becomes the last level and
				// the loop stops.
				if(endIndex == -1) {
					endIndex = content.length();
					bWholeTextSearched = true;
				}
				listActionLevels.add(content.substring(startIndex, endIndex));
				startIndex = endIndex+1;
			}
		}
		return listActionLevels;
	}
	
	private ArrayList<String> expressionContentLevels = null;
	
	private Object urObject = null;
	
	private Object value;

	private int variableChangeCnt = 0;
	
	public URIExpression() {
	}

	public URIExpression(ArrayList<String> _expressionContentLevels) {
		this.expressionContentLevels = _expressionContentLevels;
	}
	
	
	/**
	 * Copies field by field, so both expressions share the same levels list instance.
	 */
	public URIExpression(URIExpression copyExpression) {
		this.expressionContentLevels = copyExpression.expressionContentLevels;
		this.urObject = copyExpression.urObject;
		this.value = copyExpression.value;
		this.variableChangeCnt = copyExpression.variableChangeCnt;
	}

	public void setExpressionContentLevels(ArrayList<String> _expressionContentLevels) {
		this.expressionContentLevels = _expressionContentLevels;
	}

	public ArrayList<String> getExpressionContentLevels() {
		return expressionContentLevels;
	}

	public void setURObject(Object _urObject) {
		this.urObject = _urObject;
	}

	public Object getURObject() {
		return urObject;
	}

	public void setValue(Object _value) {
		this.value  = _value;
	}

	public Object getValue() {
		return value;
	}

	/**
	 * A list holding only an empty string still counts as an expression.
	 */
	public boolean isExpression()  {
		if(this.expressionContentLevels == null || this.expressionContentLevels.isEmpty())
			return false;
		return true;
	}

	@Override
	public String toString() {
		String returnString = "";
		if(this.expressionContentLevels != null)
			returnString += "ExpressionContentLevels: " + this.expressionContentLevels.toString() + ".\n";
		return returnString;
	}

	/**
	 * Every level is followed by a slash, so [IO, Set] becomes "URI_EXPR/IO/Set/".
	 */
	public String toStringExpression() {
		String toString = "";
		if(this.expressionContentLevels != null) {
			toString += URI_EXPR;
			for(String level_i : this.expressionContentLevels) {
				toString += level_i + "/";
			}
		}
		else
			toString = "expressionContentLevels are null!";

		return toString;
	}

	public void setVariableChangeCnt(int _cnt) {
		variableChangeCnt = _cnt;
	}

	public int getVariableChangeCnt() {
		return variableChangeCnt;
	}
	
	/**
	 * Checks run in order. "TRUE" becomes Boolean true; "\"abc\"" becomes "abc" and "\"\"" becomes
	 * the empty string. A lone quote fails the length check and falls through. "42" becomes
	 * Integer 42 before the double parse is tried, "4.2" becomes a Double, and unparseable text
	 * such as "abc" returns null.
	 */
	public static Object convertValueStringToObject(String sValue) {
		
		if(sValue == null || sValue.isEmpty())
			return null;
		
		if(sValue.equalsIgnoreCase("true") || sValue.equalsIgnoreCase("false"))
			return Boolean.parseBoolean(sValue);

		if(sValue.startsWith("\"") && sValue.endsWith("\"") && sValue.length() > 1) {
			return sValue.substring("\"".length(), sValue.length()-"\"".length());
		}

		try {
			return Integer.parseInt(sValue);
		} catch (Exception e) {	}

		try {
			return Double.parseDouble(sValue);
		} catch(Exception e1) {}

		return null;
	}
}
