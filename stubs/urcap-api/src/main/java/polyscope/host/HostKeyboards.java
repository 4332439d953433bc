// Stand-in of PolyScope's keyboards and input validators: each keyboard is an input dialog that parses and
// validates what is typed before it hands the value to the plug-in's callback.
package polyscope.host;

import java.util.LinkedList;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import com.ur.urcap.api.domain.UserInterfaceAPI;
import com.ur.urcap.api.domain.userinteraction.UserInteraction;
import com.ur.urcap.api.domain.userinteraction.inputvalidation.InputValidationFactory;
import com.ur.urcap.api.domain.userinteraction.inputvalidation.InputValidator;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardInputCallback;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardInputFactory;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardNumberInput;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardTextInput;

public class HostKeyboards implements UserInterfaceAPI, UserInteraction, KeyboardInputFactory, InputValidationFactory {
	private static final LinkedList<String> typed = new LinkedList<String>();

	/**
	 * Types the text of the next keyboard that opens, in place of its dialog; null presses cancel.
	 */
	public static void type(String text) {
		synchronized (typed) {
			typed.add(text);
		}
	}

	private interface Parser<T> {
		T parse(String text);
	}

	private static class Keyboard<T> {
		private final Parser<T> parser;
		private final boolean positive;
		private T initialValue;
		private InputValidator<T> validator;

		Keyboard(Parser<T> parser, boolean positive) {
			this.parser = parser;
			this.positive = positive;
		}

		public void setInitialValue(T value) {
			initialValue = value;
		}

		public void setErrorValidator(InputValidator<T> validator) {
			this.validator = validator;
		}

		public void show(JComponent component, final KeyboardInputCallback<T> callback) {
			String text;
			boolean scripted;
			synchronized (typed) {
				scripted = !typed.isEmpty();
				text = scripted ? typed.remove() : null;
			}
			while (!scripted) {
				text = JOptionPane.showInputDialog(component, "Value", initialValue == null ? "" : initialValue.toString());
				String error = text == null ? null : check(text);
				if (error == null) {
					break;
				}
				JOptionPane.showMessageDialog(component, error, "Invalid value", JOptionPane.ERROR_MESSAGE);
			}
			if (text == null) {
				run(new Runnable() {
					public void run() {
						callback.onCancel();
					}
				});
			} else if (check(text) == null) {
				final T value = parser.parse(text.trim());
				run(new Runnable() {
					public void run() {
						callback.onOk(value);
					}
				});
			}
		}

		private String check(String text) {
			T value;
			try {
				value = parser.parse(text.trim());
			} catch (NumberFormatException e) {
				return "Not a number: " + text;
			}
			if (positive && ((Number) value).doubleValue() < 0) {
				return "The value must not be negative";
			}
			if (validator != null && !validator.isValid(value)) {
				return validator.getMessage(value);
			}
			return null;
		}

		private static void run(Runnable callback) {
			if (SwingUtilities.isEventDispatchThread()) {
				callback.run();
			} else {
				try {
					SwingUtilities.invokeAndWait(callback);
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}

	private static class NumberKeyboard<T extends Number> extends Keyboard<T> implements KeyboardNumberInput<T> {
		NumberKeyboard(Parser<T> parser, boolean positive) {
			super(parser, positive);
		}
	}

	private static class TextKeyboard extends Keyboard<String> implements KeyboardTextInput {
		TextKeyboard() {
			super(new Parser<String>() {
				public String parse(String text) {
					return text;
				}
			}, false);
		}
	}

	private static class RangeValidator<T extends Number> implements InputValidator<T> {
		private final double min;
		private final double max;

		RangeValidator(double min, double max) {
			this.min = min;
			this.max = max;
		}

		@Override
		public boolean isValid(T value) {
			return value != null && value.doubleValue() >= min && value.doubleValue() <= max;
		}

		@Override
		public String getMessage(T value) {
			return "The value must lie in [" + min + ", " + max + "]";
		}
	}

	private static final Parser<Integer> INTEGER = new Parser<Integer>() {
		public Integer parse(String text) {
			return Integer.valueOf(text);
		}
	};

	private static final Parser<Double> DOUBLE = new Parser<Double>() {
		public Double parse(String text) {
			return Double.valueOf(text);
		}
	};

	@Override
	public UserInteraction getUserInteraction() {
		return this;
	}

	@Override
	public KeyboardInputFactory getKeyboardInputFactory() {
		return this;
	}

	@Override
	public InputValidationFactory getInputValidationFactory() {
		return this;
	}

	@Override
	public KeyboardTextInput createStringKeyboardInput() {
		return new TextKeyboard();
	}

	@Override
	public KeyboardNumberInput<Integer> createIntegerKeypadInput() {
		return new NumberKeyboard<Integer>(INTEGER, false);
	}

	@Override
	public KeyboardNumberInput<Integer> createPositiveIntegerKeypadInput() {
		return new NumberKeyboard<Integer>(INTEGER, true);
	}

	@Override
	public KeyboardNumberInput<Double> createDoubleKeypadInput() {
		return new NumberKeyboard<Double>(DOUBLE, false);
	}

	@Override
	public KeyboardNumberInput<Double> createPositiveDoubleKeypadInput() {
		return new NumberKeyboard<Double>(DOUBLE, true);
	}

	@Override
	public InputValidator<Integer> createIntegerRangeValidator(int minValue, int maxValue) {
		return new RangeValidator<Integer>(minValue, maxValue);
	}

	@Override
	public InputValidator<Double> createDoubleRangeValidator(double minValue, double maxValue) {
		return new RangeValidator<Double>(minValue, maxValue);
	}
}
