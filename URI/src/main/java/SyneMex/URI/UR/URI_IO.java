/*
 * Reads and writes values of robot IO objects passed as plain Object, choosing the action by their
 * URCap API type. Digital, analog and Modbus IO are written through their setters, while boolean,
 * integer and float registers are only read, by parsing their value string. getIOByName finds an
 * IO in an IOModel by its default name, and isIO and isDigital sort objects by the same types.
 */
package SyneMex.URI.UR;

import com.ur.urcap.api.domain.io.AnalogIO;
import com.ur.urcap.api.domain.io.BooleanRegister;
import com.ur.urcap.api.domain.io.DigitalIO;
import com.ur.urcap.api.domain.io.FloatRegister;
import com.ur.urcap.api.domain.io.IO;
import com.ur.urcap.api.domain.io.IOModel;
import com.ur.urcap.api.domain.io.IntegerRegister;
import com.ur.urcap.api.domain.io.ModbusIO;

public class URI_IO {
	
	/**
	 * The cast of newValue must match the IO type (Boolean, Double or Integer); a mismatch throws
	 * ClassCastException, which is caught so the method returns false.
	 */
	public static boolean setIOValue(Object io,Object newValue){
		try{
			if(io instanceof DigitalIO)
				return ((DigitalIO)io).setValue((Boolean)newValue);
			if(io instanceof AnalogIO)
				return ((AnalogIO)io).setValue((Double)newValue);
			if(io instanceof BooleanRegister){
				return false;
			}
			if(io instanceof IntegerRegister){
				return false;
			}
			if(io instanceof FloatRegister){
				return false;
			}
			if(io instanceof ModbusIO){
				return ((ModbusIO)io).setValue((Integer)newValue);
			}
			System.out.println("Unknown IO!!!");
			return false;
		} catch (Exception e){
			return false;
		}
	}
	/**
	 * Returns null for any object that is not one of the six IO types.
	 */
	public static Object getIOValue(Object io){
		if(io instanceof DigitalIO)
			return ((DigitalIO)io).getValue();
		if(io instanceof AnalogIO)
			return ((AnalogIO)io).getValue();
		if(io instanceof BooleanRegister){
			System.out.println("Value of io " + ((BooleanRegister) io).getDefaultName() + " is: " + ((BooleanRegister) io).getValueStr());
			// Boolean.parseBoolean gives true only for "true" in any case, so any other register
			// text reads as false.
			return Boolean.parseBoolean(((BooleanRegister) io).getValueStr());
		}
		if(io instanceof IntegerRegister){
			System.out.println("Value of io " + ((IntegerRegister) io).getDefaultName() + " is: " + ((IntegerRegister) io).getValueStr());
			return Integer.parseInt(((IntegerRegister) io).getValueStr());
		}
		if(io instanceof FloatRegister){
			System.out.println("Value of io " + ((FloatRegister) io).getDefaultName() + " is: " + ((FloatRegister) io).getValueStr());
			return Double.parseDouble(((FloatRegister) io).getValueStr());
		}
		if(io instanceof ModbusIO){
			return ((ModbusIO)io).getValue();
		}
		return null;
	}
	public static Object getIOByName(IOModel ioModel,String ioName){
		// Returns the first IO whose default name equals ioName exactly, or null if none matches.
		Object[] ioCollectionArray = ioModel.getIOs().toArray();
		IO io = null;
		for(int i=0;i<ioCollectionArray.length;i++){
			io = (IO)ioCollectionArray[i];
			if(io.getDefaultName().equals(ioName)) return io;
		}
		return null;
	}
	/**
	 * Casts without checking, so a non-AnalogIO argument throws ClassCastException; the result
	 * holds the minimum at index 0 and the maximum at index 1.
	 */
	public static double[] getMinMaxValuesOfAnalogIO(Object ioObject){
		AnalogIO analogIO = (AnalogIO)ioObject;
		return new double[]{analogIO.getMinRangeValue(),analogIO.getMaxRangeValue()};
	}
	public static boolean isInput(Object ioObject){
		IO io = (IO)ioObject;
		return io.isInput();
	}
	public static boolean isIO(Object object){
		if( object instanceof DigitalIO)
			return true;
		if( object instanceof AnalogIO)
			return true;
		if( object instanceof BooleanRegister)
			return true;
		if( object instanceof IntegerRegister)
			return true;
		if( object instanceof FloatRegister )
			return true;
		if( object instanceof ModbusIO )
			return true;
		return false;
	}
	public static boolean isDigital(Object ioObject){
		if( ioObject instanceof DigitalIO)
			return true;
		if( ioObject instanceof BooleanRegister)
			return true;
		return false;
	}
}
