package MelreDex;

import java.util.ArrayList;
import java.util.Date;

/**
 * A licence request (the machine's identity) and, as read back from a licence file, the licence.
 * Gson writes and reads it field by field.
 */
public class URIURCapLicenseData {
	public String serialNo;
	public ArrayList<String> macAddresses;
	public String machineUUID;
	public String licenseId;
	public MelreDexData.LicenseTypes licenseType;
	public MelreDexData.LicenseStatus licenseStatus;
	public Date validUntil;

	public URIURCapLicenseData() {
	}

	public URIURCapLicenseData(String serialNo, ArrayList<String> macAddresses, String machineUUID) {
		this.serialNo = serialNo;
		this.macAddresses = macAddresses;
		this.machineUUID = machineUUID;
	}

	/**
	 * The share, 0..1, of this licence's machine identity that the request matches: serial number,
	 * machine UUID and the MAC addresses weigh a third each.
	 */
	public double compare(URIURCapLicenseData request) {
		double match = 0;
		if (serialNo != null && serialNo.equals(request.serialNo)) {
			match += 1;
		}
		if (machineUUID != null && machineUUID.equals(request.machineUUID)) {
			match += 1;
		}
		if (macAddresses != null && !macAddresses.isEmpty() && request.macAddresses != null) {
			int found = 0;
			for (String mac : macAddresses) {
				if (request.macAddresses.contains(mac)) {
					found++;
				}
			}
			match += (double) found / macAddresses.size();
		}
		return match / 3;
	}
}
