// Stand-in of the PolyScope URCap API type of this name (the real API jar is not served by any registry):
// only the members this plug-in calls or overrides.
package com.ur.urcap.api.domain.userinteraction.keyboard;

import com.ur.urcap.api.domain.userinteraction.inputvalidation.InputValidator;
import javax.swing.JComponent;

public interface KeyboardNumberInput<T extends Number> {
	void setInitialValue(T value);

	void setErrorValidator(InputValidator<T> validator);

	void show(JComponent component, KeyboardInputCallback<T> callback);
}
