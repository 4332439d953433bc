/*
 * Lists the kinds of user action; only a mouse press is defined.
 */
package SyneMex.URI.installation;

public enum ActionType {
	OnMousePressed,
}
