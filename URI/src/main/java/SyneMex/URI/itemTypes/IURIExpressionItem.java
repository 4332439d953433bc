/*
 * Declares how an item exposes its URIExpression list, attaches an object to one expression, and
 * applies or updates them.
 */
package SyneMex.URI.itemTypes;

import SyneMex.URI.impl.URIExpression;

import java.util.ArrayList;

public interface IURIExpressionItem
{
	public boolean hasExpression();
	public ArrayList<URIExpression> getExpressions();
	public void setExpressionObject(Object object, URIExpression expression);
	public void applyExpression();
	public void updateExpression();
}
