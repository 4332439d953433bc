package MelreDex;

/**
 * Licence types and states; the names are data (shown to the user, written by the licence server,
 * compared with the interface file's License_type).
 */
public class MelreDexData {
	public enum LicenseTypes { None, Trial, Full }

	public enum LicenseStatus { None, Valid, Expired, Invalid }
}
