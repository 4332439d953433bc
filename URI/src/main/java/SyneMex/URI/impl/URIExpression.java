/*
 * Splits path-like text of the form URI_EXPR/level/level into its slash-separated levels, and
 * rebuilds that text from a level list. An instance holds the levels, an attached object and a
 * change counter, which isExpression and the two toString methods read. The static parser returns
 * null when the prefix is missing, so callers must check the result before wrapping it in an
 * instance.
 */
package SyneMex.URI.impl;

import java.util.ArrayList;

/**
 * 
 * @class URIExpression
 * @brief Holds URI expressions
 */
public class URIExpression
{
	private static final String URI_EXPR = "URI_EXPR/";
	public static final String URIEXPR_L0_IO = "IO";
	public static final String URIEXPR_L0_VARIABLES = "Variables";
	public static final String URIEXPR_L0_DASHBOARD = "Dashboard";
	public static final String URIEXPR_L0_FUNCTION = "Function";
	public static final String URIEXPR_L1_SET = "Set";
	public static final String URIEXPR_L1_GET = "Get";
	public static final String URIEXPR_L1_LOAD = "Load";
	
	
	/**
	 * Each slash ends a level and the last level runs to the end of the text:
	 * "URI_EXPR/Variables/Get/x" gives [Variables, Get, x], while "URI_EXPR/" gives one empty
	 * level and a trailing slash adds an empty last level.
	 */
	public static ArrayList<String> getURIExprContentLevels(String content)
	{
		ArrayList<String> listActionLevels = null;
		
		if(content.length() >= URI_EXPR.length())
		{
			String uriExpr = content.substring(0, URI_EXPR.length());
			
			if(URI_EXPR.equals(uriExpr))
			{
				listActionLevels = new ArrayList<String>();
				
				content = content.substring(URI_EXPR.length(), content.length());//remove initial URI_EXPR prefix
				
				boolean bWholeTextSearched = false;
				
				int startIndex = 0;
				int endIndex = 0;
				
				while(!bWholeTextSearched)
				{
					endIndex = content.indexOf("/", startIndex);
					
					if(endIndex == -1)
					{
						endIndex = content.length();
						bWholeTextSearched = true;
					}
					
					listActionLevels.add(content.substring(startIndex, endIndex));
					
					startIndex = endIndex+1;
				}
				
				return listActionLevels;
			}
		}
		
		return listActionLevels;
	}
	
	private ArrayList<String> expressionContentLevels = null;
	private Object urObject = null;
	/**
	 * Only stored and returned through its accessors; nothing in this class changes it.
	 */
	private int variableChangeCnt = 0;
	
	/**
	 * Constructor
	 */
	public URIExpression()
	{
		
	}
	
	/**
	 * Constructor
	 * @param expressionContentLevels the levels of the action content
	 */
	public URIExpression(ArrayList<String> expressionContentLevels)
	{
		this.expressionContentLevels = expressionContentLevels;
	}
	
	public void setExpressionContentLevels(ArrayList<String> expressionContentLevels)
	{
		this.expressionContentLevels = expressionContentLevels;
	}
	
	/**
	 * @return the levels of the action content
	 */
	public ArrayList<String> getExpressionContentLevels()
	{
		return expressionContentLevels;
	}
	
	public void setURObject(Object urObject)
	{
		this.urObject = urObject;
	}
	
	public Object getURObject()
	{
		return urObject;
	}
	
	public boolean isExpression()
	{
		// A list holding only an empty string still counts as an expression.
		if((expressionContentLevels != null) && (true != expressionContentLevels.isEmpty()))
			return true;
		
		return false;
	}
	
	public String toString()
	{
		String returnString = "";
		
		if(expressionContentLevels != null) {
			returnString += "ExpressionContentLevels: " + expressionContentLevels.toString() + ".\n";
		}
		
		return returnString;
	}
	
	public String toStringExpression()
	{
		String toString = "";
		
		if(expressionContentLevels != null) {
			// Every level is followed by a slash, so [Set, x] gives URI_EXPR/Set/x/, which
			// getURIExprContentLevels reads back as [Set, x, ""].
			toString += URI_EXPR;
			
			for(String level_i : expressionContentLevels)
			{
				toString += level_i + "/";
			}
		}
		else
			toString = "expressionContentLevels are null!";
		
		return toString;
	}

	public void setVariableChangeCnt(int cnt)
	{
		variableChangeCnt = cnt;
	}

	public int getVariableChangeCnt()
	{
		return variableChangeCnt;
	}
}
