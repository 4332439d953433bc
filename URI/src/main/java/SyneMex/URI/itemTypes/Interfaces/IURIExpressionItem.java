/*
 * Declares the contract for an item exposing URIExpression objects: a presence check, the list
 * itself, and apply and update operations.
 */
package SyneMex.URI.itemTypes.Interfaces;

import SyneMex.URI.URIExpression.URIExpression;

import java.util.ArrayList;

public interface IURIExpressionItem {
    public boolean hasExpression();
    public ArrayList<URIExpression> getExpressions();
    public void applyExpression();
    public void updateExpression();
}
