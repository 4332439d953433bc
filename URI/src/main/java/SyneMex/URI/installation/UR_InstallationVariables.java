/*
 * Declares an empty class with no fields or methods.
 */
package SyneMex.URI.installation;

public class UR_InstallationVariables {
}
