// Stand-in of the robot's IOs as PolyScope's IO model hands them out: each IO keeps its value in memory.
// The kind follows the name: digital_*, tool_*, analog_*, *bool_register*, *int_register*, *float_register*,
// modbus_*; a name with "_in" is an input.
package polyscope.host;

import java.util.ArrayList;
import java.util.Collection;

import com.ur.urcap.api.domain.io.AnalogIO;
import com.ur.urcap.api.domain.io.BooleanRegister;
import com.ur.urcap.api.domain.io.DigitalIO;
import com.ur.urcap.api.domain.io.FloatRegister;
import com.ur.urcap.api.domain.io.IO;
import com.ur.urcap.api.domain.io.IOModel;
import com.ur.urcap.api.domain.io.IntegerRegister;
import com.ur.urcap.api.domain.io.ModbusIO;

public class HostIOModel implements IOModel {
	private final Collection<IO> ios = new ArrayList<IO>();

	public HostIOModel(String names) {
		for (String name : names.split(",")) {
			name = name.trim();
			if (name.contains("bool_register")) {
				ios.add(new HostBooleanRegister(name));
			} else if (name.contains("int_register")) {
				ios.add(new HostIntegerRegister(name));
			} else if (name.contains("float_register")) {
				ios.add(new HostFloatRegister(name));
			} else if (name.startsWith("analog")) {
				ios.add(new HostAnalogIO(name));
			} else if (name.startsWith("modbus")) {
				ios.add(new HostModbusIO(name));
			} else if (!name.isEmpty()) {
				ios.add(new HostDigitalIO(name));
			}
		}
	}

	@Override
	public Collection<IO> getIOs() {
		return ios;
	}

	private abstract static class HostIO implements IO {
		private final String name;
		protected volatile Object value;

		HostIO(String name, Object value) {
			this.name = name;
			this.value = value;
		}

		@Override
		public String getDefaultName() {
			return name;
		}

		@Override
		public boolean isInput() {
			return name.contains("_in");
		}

		public String getValueStr() {
			return value.toString();
		}

		/** An output takes the new value; an input refuses it. */
		protected boolean write(Object newValue) {
			if (isInput()) {
				return false;
			}
			value = newValue;
			return true;
		}

		@Override
		public String toString() {
			return name + "=" + value;
		}
	}

	private static class HostDigitalIO extends HostIO implements DigitalIO {
		HostDigitalIO(String name) {
			super(name, false);
		}

		@Override
		public boolean getValue() {
			return (Boolean) value;
		}

		@Override
		public boolean setValue(boolean newValue) {
			return write(newValue);
		}
	}

	private static class HostAnalogIO extends HostIO implements AnalogIO {
		HostAnalogIO(String name) {
			super(name, 0.0);
		}

		@Override
		public double getValue() {
			return (Double) value;
		}

		@Override
		public boolean setValue(double newValue) {
			return newValue >= getMinRangeValue() && newValue <= getMaxRangeValue() && write(newValue);
		}

		@Override
		public double getMinRangeValue() {
			return 0;
		}

		@Override
		public double getMaxRangeValue() {
			return 10;
		}

		/**
		 * Every analog IO here reports voltage mode with a fixed range of 0 to 10. On a robot, an
		 * analog IO can be configured for current instead, which changes both of these answers.
		 */
		@Override
		public boolean isVoltage() {
			return true;
		}
	}

	private static class HostModbusIO extends HostIO implements ModbusIO {
		HostModbusIO(String name) {
			super(name, 0);
		}

		@Override
		public int getValue() {
			return (Integer) value;
		}

		@Override
		public boolean setValue(int newValue) {
			return write(newValue);
		}
	}

	private static class HostBooleanRegister extends HostIO implements BooleanRegister {
		HostBooleanRegister(String name) {
			super(name, false);
		}
	}

	private static class HostIntegerRegister extends HostIO implements IntegerRegister {
		HostIntegerRegister(String name) {
			super(name, 0);
		}
	}

	private static class HostFloatRegister extends HostIO implements FloatRegister {
		HostFloatRegister(String name) {
			super(name, 0.0);
		}
	}
}
