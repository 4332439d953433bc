/*
 * Checks URIURCapLicenseData.compare, which scores how far a licence's serial, UUID and MAC
 * addresses match another machine, as a fraction.
 */
package MelreDex;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class URIURCapLicenseDataTest {
	private static URIURCapLicenseData machine(String serial, String uuid, String... macs) {
		return new URIURCapLicenseData(serial, new ArrayList<String>(Arrays.asList(macs)), uuid);
	}

	@Test
	public void aLicenceMatchesTheShareOfTheMachineIdentityItNames() {
		URIURCapLicenseData licence = machine("20185500001", "uuid-1", "aa:bb", "cc:dd");
		// MAC order does not matter.
		assertEquals(1.0, licence.compare(machine("20185500001", "uuid-1", "cc:dd", "aa:bb")), 1e-9);
		// Same serial, other UUID, one of two MACs: 0.5.
		assertEquals(0.5, licence.compare(machine("20185500001", "uuid-2", "aa:bb")), 1e-9);
		// Nothing shared: 0.0.
		assertEquals(0.0, licence.compare(machine("20185500002", "uuid-2", "ee:ff")), 1e-9);
	}
}
