package SyneMex.URI.xmlrpc;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.apache.ws.commons.util.NamespaceContextImpl;
import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;
import org.apache.xmlrpc.common.TypeFactoryImpl;
import org.apache.xmlrpc.common.XmlRpcStreamConfig;
import org.apache.xmlrpc.parser.TypeParser;
import org.apache.xmlrpc.serializer.SerializableSerializer;
import org.apache.xmlrpc.serializer.XmlRpcWriter;

/**
 * 
 * XMLRPC interface used to call procedures on the XMLRPC server.
 * 
 */
public class XmlRpcURIInterface
{

	/**
	 * xml-rpc client, which interacts with the xml-rpc server of the URI
	 */
	private final XmlRpcClient client;

	/**
	 * Constructs an xml-rpc client to interact with a server.
	 * 
	 * @param host
	 *            of the XMLRPC server
	 * @param port
	 *            of the XMLRPC server
	 */
	public XmlRpcURIInterface(String host, int port)
	{
		XmlRpcClientConfigImpl config = new XmlRpcClientConfigImpl();
		// Enables Apache XML-RPC vendor extensions in both directions, such as nil for null values
		// and i8 for longs.
		config.setEnabledForExtensions(true);

		try
		{
			config.setServerURL(new URL("http://" + host + ":" + port + "/RPC2"));
		}
		catch (MalformedURLException e)
		{
			throw new IllegalArgumentException(e);
		}
		// Milliseconds, so 6 seconds. This limits only connection setup, not the wait for a reply.
		config.setConnectionTimeout(6000);

		this.client = new XmlRpcClient();
		this.client.setTypeFactory(new TypeFactoryImpl(this.client)
		{
			@Override
			public TypeParser getParser(XmlRpcStreamConfig pConfig, NamespaceContextImpl pContext, String pURI, String pLocalName)
			{
				// With no parser for the serializable extension tag, a reply carrying a serialized
				// Java object is rejected as an unknown type instead of being deserialized.
				if (XmlRpcWriter.EXTENSIONS_URI.equals(pURI) && SerializableSerializer.SERIALIZABLE_TAG.equals(pLocalName))
				{
					return null;
				}
				return super.getParser(pConfig, pContext, pURI, pLocalName);
			}
		});
		this.client.setConfig(config);

	}

	/**
	 * Test with the get_initialised-method is the the server is reachable.
	 * Depends on how long the server needs to function. So an exception is
	 * thrown to check for a wrong address or a wrong port.
	 * 
	 * @return true if the server is reachable
	 */
	public boolean isReachable() throws XmlRpcException
	{
		try
		{
			// Never returns false. Every failure, including an unreachable host or a wrong port,
			// reaches the caller as XmlRpcException, and the reply value is ignored.
			this.client.execute("get_initialised", new ArrayList<Object>());
			return true;
		}
		catch (XmlRpcException e)
		{
            throw e;
		}
	}

	// METHODS USED FOR THE INITIALISATION
	/**
	 * Opens a connection to the xml-rpc server
	 * 
	 * @throws Exception
	 */
	public String openConnection() throws Exception
	{
		ArrayList<Boolean> args = new ArrayList<Boolean>();
		// The remote procedure takes exactly one boolean; false is sent.
		args.add(false);

		Object result = this.client.execute("open_connection", args);

		// The reply must be a String; it is the client ID that the later per-client calls pass
		// back.
		return processString(result);
	}

	/**
	 * Closes the connection to the xml-rpc server
	 * 
	 * @param clientID
	 *            ID of client in client_thread connecting to close the
	 *            connection
	 * @throws Exception
	 */
	public boolean closeConnection(String clientID) throws Exception
	{
		ArrayList<String> args = new ArrayList<String>();
		args.add(clientID);

		Object result = this.client.execute("close_connection", args);

		return processBoolean(result);
	}
	
	/**
	 * Sets a client ID as priority client ID
	 * 
	 * @param priorityClientID
	 *            ID of client being priority client
	 * @throws Exception
	 */
	public boolean setPriorityOnVariableWrite(String priorityClientID) throws Exception
	{
		ArrayList<String> args = new ArrayList<String>();
		args.add(priorityClientID);

		Object result = this.client.execute("set_priority_on_variable_write", args);
		return processBoolean(result);
	}

	/**
	 * Gets the value of init_done in client_thread. Which is true if the
	 * initialisation was done once.
	 * 
	 * @return true is the initialisation was done once
	 * @throws Exception
	 */
	public boolean getInitialisationDone() throws Exception
	{
		// Calls "get_initialisation", a different remote procedure from the "get_initialised" used
		// by getInitialised and isReachable.
		Object result = this.client.execute("get_initialisation", new ArrayList<Object>());
		return processBoolean(result);
	}

	// METHODS USED FOR THE RUNNING PROCESS
	/**
	 * Sets the server_running flag to true, which ensures learning on the
	 * server.
	 * 
	 * @return true on success
	 * @throws Exception
	 */
	public boolean setServerRunning() throws Exception
	{
		Object result = this.client.execute("set_server_running", new ArrayList<Object>());
		return processBoolean(result);
	}

	/**
	 * Returns the value of the server_running flag.
	 * 
	 * @return the variable server_running, which is true if the server is
	 *         running
	 * @throws Exception
	 */
	public boolean getServerRunning() throws Exception
	{
		Object result = this.client.execute("get_server_running", new ArrayList<Object>());
		return processBoolean(result);
	}

	/**
	 * Sets the server_stopping flag to true which ensures a disconnect on the
	 * server.
	 * 
	 * @throws Exception
	 */
	public boolean setServerStopping() throws Exception
	{
		Object result = this.client.execute("set_server_stopping", new ArrayList<Object>());
		return processBoolean(result);
	}

	/**
	 * Returns the value of the server_stopping flag. This flag is true if the
	 * client should be disconnected and thus the thread stopped.
	 * 
	 * @return the variable server_stopped, which is true if the server is
	 *         stopped
	 * @throws Exception
	 */
	public boolean getServerStopping() throws Exception
	{
		Object result = this.client.execute("get_server_stopping", new ArrayList<Object>());
		return processBoolean(result);
	}

	// METHODS USED TO SEND DATA TO THE SERVER
	// TODO make use full of this method or remove it
	/**
	 * Returns the number of variables. With this method the number of variables
	 * that the client sends to the URI for learning can be retrieved. Can be
	 * used for example by a GUI for restricting the number of variables that
	 * can be learned.
	 * 
	 * @return The number of variables used in a learning client
	 * @throws Exception
	 */
	public int getNumberOfVariables() throws Exception
	{
		Object result = this.client.execute("get_num_variables", new ArrayList<Object>());
		// Only an Integer reply is accepted. An i8 reply arrives as Long and throws.
		return processInteger(result);
	}

	/**
	 * This method calls the URIs getInitialised(). The return value is true if
	 * the client was initialised this return value is returned by this method,
	 * false if it is not initialised.
	 * 
	 * @return boolean if the client is initialised.
	 * @throws Exception
	 */
	public boolean getInitialised() throws Exception
	{
		Object result = this.client.execute("get_initialised", new ArrayList<Object>());
		return processBoolean(result);
	}

	/**
	 * Sends name, value and clientID in that order, which must match the server's parameter order.
	 * Null values are refused locally before any call is made.
	 */
	public boolean setVariableValue(String variableName, Object variableValue, String clientID) throws Exception
	{
		if (variableValue == null)
		{
			throw new Exception("XMl-RPC interface setVariableValue method called for variable " + variableName + " with value null! This is not possible!");
		}
		
		ArrayList<Object> args = new ArrayList<Object>();
		args.add(variableName);
		args.add(variableValue);
		args.add(clientID);

		Object result = this.client.execute("set_variable_value", args);
		
		// The type is checked here so that the exception names the method and shows the reply.
		// processBoolean alone would throw without a message.
		if (!(result instanceof Boolean))
		{
			throw new Exception("Error in method setVariableValue. Received result is not boolean!\nResult is: \n" + result);
		}
		
		return processBoolean(result);
	}

	/**
	 * With this method a Object stored in the URI can be received.
	 * A data object with the name dataObjectName which must have been send to the URI already can be
	 * received through this method. If there is no object stored which
	 * is associated with the dataObjectName, a null object is returned.
	 * 
	 * @param variableName  the name of the variable, to retrieve.
	 * 
	 * @return the data object which is associated with the given name from the uri or null if a object with this name isn't stored in the uri
	 * @throws Exception
	 */
	public Object getVariableValue(String variableName) throws Exception
	{
		ArrayList<String> args = new ArrayList<String>();
		args.add(variableName);
		Object result = this.client.execute("get_variable_value", args);
		
		// Returned without any type check, so callers must handle whatever type the server sends,
		// including null through the nil extension.
		return result;
	}

	// METHODS USED TO COMMUNICATE WITH THE CLIENT
	/**
	 * Returns if new_value is filled with a value. To return this value in the
	 * callback methods the client calls the method isNewValueAvailable() as
	 * long as if returns true to make sure the value should be returned to the
	 * client.
	 * 
	 * @return the variable new_value which is true if the value was modified in
	 *         the URI
	 * @throws Exception
	 */
	public boolean isNewValueAvailable(String clientID) throws Exception
	{
		ArrayList<String> args = new ArrayList<String>();
		args.add(clientID);

		Object result = this.client.execute("is_new_value", args);
		
		if (!(result instanceof Boolean))
		{
			throw new Exception("Error in method isNewValueAvailable. Received result is not boolean!\nResult is: \n" + result);
		}
		
		return processBoolean(result);
	}

	/**
	 * Returns the name of the variable to be returned by the client to the
	 * learning server
	 * 
	 * @return The name of a variable which value to be sent to the learning
	 *         server
	 * @throws Exception
	 * 
	 */
	public String getNewVariableName(String clientID) throws Exception
	{
		ArrayList<String> args = new ArrayList<String>();
		args.add(clientID);

		Object result = this.client.execute("get_new_variable_name", args);
		// Only a String reply is accepted. A name containing the marker "!Bug!" is treated as an
		// error reply.
		String newVariableName = "";

		if (result instanceof String)
		{
			newVariableName = processString(result);
			
			//Just a simple sanity check on Variable names
			if (newVariableName.contains("!Bug!"))
			{
				throw new Exception("Error in method getNewVariableName. Received result is not a name of a variable.\nReceived result: " + newVariableName);
			}
			
			return newVariableName;
		}
		else
		{
			throw new Exception("Error in method getNewVariableName. Received result is not String! \nResult is: " + result);
		}
	}

	/**
	 * Is used by the client to set the flag for receiving a new value to the server
	 * 
	 * @return Returns whether the setting was successful
	 * @throws Exception
	 */
	public boolean setNewVariableReceived(String variableNameReceived, Object variableValueReceived, String clientID) throws Exception
	{
		ArrayList<Object> args = new ArrayList<Object>();
		args.add(variableNameReceived);
		// Unlike setVariableValue, a null value is not refused here; with extensions enabled it is
		// sent as nil.
		args.add(variableValueReceived);
		args.add(clientID);

		Object result = this.client.execute("set_new_variable_received", args);
		
		if (!(result instanceof Boolean))
		{
			throw new Exception("Error in method setNewVariableReceived. Received result is not boolean!\nResult is: \n" + result + "\nTried sending variable name " + variableNameReceived + " with value " + variableValueReceived);
		}
		
		return processBoolean(result);
	}
	
	/**
	 * Returns if a peer has requested a new function evaluation
	 * @return the boolean indicating whether a peer has requested a new function evaluation
	 * @throws Exception
	 */
	public boolean isNewFunctionAvailable(String clientID) throws Exception
	{
		ArrayList<String> args = new ArrayList<String>();
		args.add(clientID);

		Object result = this.client.execute("is_new_function", args);
		if (!(result instanceof Boolean))
		{
			throw new Exception("Error in method isNewFunctionAvailable. Received result is not boolean!\nResult is: \n" + result);
		}
		
		return processBoolean(result);
	}
	
	/**
	 * Returns the function expression to the calling client
	 * @return String function expression
	 * @throws Exception
	 */
	public String getNewFunctionExpression(String clientID) throws Exception
	{
		ArrayList<String> args = new ArrayList<String>();
		args.add(clientID);
		
		Object result = this.client.execute("get_new_function_expression", args);
		
		return processString(result);
	}
	
	/**
	 * Method to mark a new function evaluation as received by the client
	 * @return Returns whether the setting was successful
	 * @throws Exception
	 */
	public boolean setNewFunctionReceived(String functionExpressionReceived, String clientID) throws Exception
	{
		ArrayList<String> args = new ArrayList<String>();
		args.add(functionExpressionReceived);
		args.add(clientID);

		Object result = this.client.execute("set_new_function_received", args);
		
		if (!(result instanceof Boolean))
		{
			throw new Exception("Error in method setNewFunctionReceived. Received result is not boolean!\nResult is: \n" + result);
		}
		
		return processBoolean(result);
	}
	
	/**
	 * Method releasing that processes the result Object which originally should
	 * contain a Boolean and returns the Boolean.
	 * 
	 * @param result Result from an XMLRPC method call, which should contain a Boolean
	 * @return The Boolean contained in the result Object
	 * @throws Exception, if the result does not contain a Boolean
	 */
	private boolean processBoolean(Object result) throws Exception
	{
		// A null reply fails the instanceof test and throws.
		if (result instanceof Boolean)
		{
			return (Boolean) result;
		}
		else
		{
			// Throws a bare Exception with no message. Callers that want context check the reply
			// type before calling this.
			throw new Exception();
		}
	}
	
	/**
	 * Only an Integer is accepted, so a Long or a null reply throws without a message.
	 */
	private int processInteger(Object result) throws Exception
	{
		if (result instanceof Integer)
		{
			return (Integer) result;
		}
		else
		{
			throw new Exception();
		}
	}
	
	/**
	 * Only a String is accepted, so a null or non-String reply throws without a message.
	 */
	private String processString(Object result) throws Exception
	{
		if (result instanceof String)
		{
			return (String) result;
		}
		else
		{
			throw new Exception();
		}
	}

}
