/*
 * Implements the remote operations as SOAP calls through the J2ME web services API. Each method
 * packs its arguments into an Object[] in the order of the matching request Element tree. It then
 * creates an Operation from the operation name and the request and response trees, copies the
 * stub's properties onto it, sets the SOAPAction and invokes it. The reply is a nested Object[]
 * laid out like the response tree, which the private _fromObject helpers turn into response beans.
 * Stub properties live in two parallel arrays that every call reads, so _setProperty changes
 * affect all later calls.
 */
package Service;

import java.rmi.RemoteException;

import javax.microedition.xml.rpc.ComplexType;
import javax.microedition.xml.rpc.Element;
import javax.microedition.xml.rpc.Operation;
import javax.microedition.xml.rpc.Type;
import javax.xml.namespace.QName;
import javax.xml.rpc.JAXRPCException;
import javax.xml.rpc.Stub;

public class Service1_Stub implements Service1, Stub {
    /**
     * Property names and values are parallel arrays: index i of one matches index i of the other,
     * and both always have the same length. The endpoint address is preset here.
     */
    private String[] _propertyNames = {"javax.xml.rpc.service.endpoint.address"};

    private Object[] _propertyValues = {"http://monitoring.example:8084/Service.asmx"};

    /**
     * Replaces the value of an existing name; otherwise grows both arrays by one and appends the
     * pair. For example, with the one preset entry, setting a new name copies into arrays of
     * length 2 and stores the pair at index 1.
     */
    public void _setProperty(java.lang.String name, java.lang.Object value){
        int size = _propertyNames.length;
        for (int i=0; i < size; i++) {
            if (_propertyNames[i].equals(name)) {
                _propertyValues[i] = value;
                return;
            }
        }

        java.lang.String[] newPropNames = new java.lang.String[size+1];
        System.arraycopy(_propertyNames, 0, newPropNames, 0, size);
        _propertyNames = newPropNames;

        java.lang.Object[] newPropValues = new java.lang.Object[size+1];
        System.arraycopy(_propertyValues, 0, newPropValues, 0, size);
        _propertyValues = newPropValues;

        // size is the old length, so it is the first free index in both grown arrays.
        _propertyNames[size] = name;
        _propertyValues[size] = value;
    }

    /**
     * Returns the stored value for a name. An unset endpoint, user name or password property reads
     * as null and an unset session flag as false; any other unknown name throws JAXRPCException.
     */
    public java.lang.Object _getProperty(java.lang.String name){
        for (int i=0; i < _propertyNames.length; i++) {
            if (_propertyNames[i].equals(name))
                return  _propertyValues[i];
        }

        if (javax.xml.rpc.Stub.ENDPOINT_ADDRESS_PROPERTY.equals(name)
            || javax.xml.rpc.Stub.USERNAME_PROPERTY.equals(name)
            || javax.xml.rpc.Stub.PASSWORD_PROPERTY.equals(name))
            return null;

        if (javax.xml.rpc.Stub.SESSION_MAINTAIN_PROPERTY.equals(name))
            return new Boolean(false);

        throw new JAXRPCException("Stub does not recognize property: "+name);
    }

    /**
     * Copies every stub property onto the operation as a string, so each stored value must be
     * non-null or toString throws NullPointerException.
     */
    protected void _prepOperation(Operation _call){
        for (int i=0; i < _propertyNames.length; i++){
            _call.setProperty(_propertyNames[i], _propertyValues[i].toString());
        }
    }

    /**
     * Queries conditions for the given terminals. terminallist must be non-null; its one-slot
     * parent object, filled by setString, becomes the fourth input and is sent as the terminallist
     * element with its one repeated string child.
     */
    public GetTerminalsConditionResponse getTerminalsCondition(java.lang.String terminalid, java.lang.String login,
            java.lang.String MD5String, ArrayOfString terminallist) throws RemoteException {
        // Construct the call object
        Object[] _inputObject = { terminalid, login, MD5String, terminallist.getParentObject() };
        // The operation name, request tree and response tree together tell the runtime how to
        // encode the inputs and decode the reply.
        javax.microedition.xml.rpc.Operation _operation = javax.microedition.xml.rpc.Operation.newInstance(_qname_operation_GetTerminalsCondition, _type_GetTerminalsCondition, _type_GetTerminalsConditionResponse);
        _prepOperation(_operation);
        // Set after _prepOperation so this action overrides any stub property with the same name.
        _operation.setProperty("javax.xml.rpc.soap.http.soapaction.uri", "http://tempuri.org/GetTerminalsCondition");
        
        // Invoke the call
        GetTerminalsConditionResponse resultObject;
        try{
        	// invoke returns the decoded response body as nested object arrays, cast here and
        	// mapped onto the response bean.
        	Object _resultObj = _operation.invoke(_inputObject);
        	resultObject = GetTerminalsConditionResponse_fromObject((Object[]) _resultObj);
        } catch (JAXRPCException ex) {
            // Unwrap RemoteException when possible
            Throwable linkedCause = ex.getLinkedCause();
            // JAXRPCException is unchecked, so a wrapped RemoteException is rethrown as the
            // checked exception the interface declares, and any other failure propagates
            // unchanged.
            if (linkedCause instanceof RemoteException) {
                throw (RemoteException) linkedCause;
            }
            else{
            	throw ex;
            }
        }
        
      	return resultObject;
    }

    /**
     * Fetches the terminal names; the three string inputs are sent in the order of the request
     * tree's children.
     */
    public GetTerminalListResponse getTerminalList(java.lang.String terminalid, java.lang.String login,
            java.lang.String MD5String) throws RemoteException {
        // Construct the call object
        Object[] _inputObject = { terminalid, login, MD5String };
        javax.microedition.xml.rpc.Operation _operation = javax.microedition.xml.rpc.Operation.newInstance(_qname_operation_GetTerminalList, _type_GetTerminalList, _type_GetTerminalListResponse);
        _prepOperation(_operation);
        _operation.setProperty("javax.xml.rpc.soap.http.soapaction.uri", "http://tempuri.org/GetTerminalList");
        
        // Invoke the call
        GetTerminalListResponse resultObject;
        try{
        	Object _resultObj = _operation.invoke(_inputObject);
        	// Slot 0 of the reply holds the result wrapper and slot 1 the authorization flag; the
        	// converter below unpacks both.
        	resultObject = GetTerminalListResponse_fromObject((Object[]) _resultObj);
        } catch (JAXRPCException ex) {
            // Unwrap RemoteException when possible
            Throwable linkedCause = ex.getLinkedCause();
            if (linkedCause instanceof RemoteException) {
                throw (RemoteException) linkedCause;
            }
            else{
            	throw ex;
            }
        }
        
      	return resultObject;
    }

    /**
     * Fetches the agent balance with the same three inputs and the same error handling as the
     * other calls.
     */
    public GetAgentBalanceResponse getAgentBalance(java.lang.String terminalid, java.lang.String login,
            java.lang.String MD5String) throws RemoteException {
        // Construct the call object
        Object[] _inputObject = { terminalid, login, MD5String };
        javax.microedition.xml.rpc.Operation _operation = javax.microedition.xml.rpc.Operation.newInstance(_qname_operation_GetAgentBalance, _type_GetAgentBalance, _type_GetAgentBalanceResponse);
        _prepOperation(_operation);
        _operation.setProperty("javax.xml.rpc.soap.http.soapaction.uri", "http://tempuri.org/GetAgentBalance");
        
        // Invoke the call
        GetAgentBalanceResponse resultObject;
        try{
        	Object _resultObj = _operation.invoke(_inputObject);
        	// The reply has three slots: result flag, balance and overdraft.
        	resultObject = GetAgentBalanceResponse_fromObject((Object[]) _resultObj);
        } catch (JAXRPCException ex) {
            // Unwrap RemoteException when possible
            Throwable linkedCause = ex.getLinkedCause();
            if (linkedCause instanceof RemoteException) {
                throw (RemoteException) linkedCause;
            }
            else{
            	throw ex;
            }
        }
        
      	return resultObject;
    }

	private static java.lang.Object string_ArraytoObject(java.lang.String[] obj) {
		if (obj == null) return null;
		java.lang.Object[] result = new java.lang.Object[obj.length];
		for (int i=0; i<obj.length; i++) {
			java.lang.Object[] resultArray = new java.lang.Object[0];
			result[i] = resultArray;
		}
		return result;
	}

	/**
	 * Maps a terminal list reply. obj[0] is the GetTerminalListResult wrapper, whose slot 0 holds
	 * the array of strings; obj[1] is the authorization Boolean, unboxed for setAuthorization, so
	 * a null there throws NullPointerException.
	 */
	private static GetTerminalListResponse GetTerminalListResponse_fromObject(java.lang.Object[] obj) {
		if (obj == null) return null;
                GetTerminalListResponse result = new GetTerminalListResponse();
                result.setString((java.lang.Object[])((java.lang.Object[])obj[0])[0]);
                result.setAuthorization((java.lang.Boolean) obj[1]);
		return result;
	}

	/**
	 * Maps each entry, itself an Object[] of eight values in the child order of the
	 * TerminalCondition element: five strings, the IsWork Boolean at index 5, then two strings. A
	 * null input gives null and an empty array gives an empty result.
	 */
	private static TerminalCondition[] TerminalCondition_ArrayfromObject(java.lang.Object[] obj) {
		if (obj == null) return null;
		TerminalCondition[] result = new TerminalCondition[obj.length];
		for (int i=0; i<obj.length; i++) {
			result[i] = new TerminalCondition();
			java.lang.Object[] oo = (java.lang.Object[]) obj[i];
			result[i].setAgentName((java.lang.String) oo[0]);
			result[i].setTerminalName((java.lang.String) oo[1]);
			result[i].setLastDateTime((java.lang.String) oo[2]);
			result[i].setPrinterState((java.lang.String) oo[3]);
			result[i].setWalletState((java.lang.String) oo[4]);
			result[i].setIsWork((java.lang.Boolean) oo[5]);
			result[i].setMoneySumm((java.lang.String) oo[6]);
			result[i].setMoneyCount((java.lang.String) oo[7]);
		}
		return result;
	}

	/**
	 * Maps the balance reply by position: the Boolean result flag at 0 (unboxed, so null throws),
	 * the balance at 1 and the overdraft at 2, matching the response tree's child order.
	 */
	private static GetAgentBalanceResponse GetAgentBalanceResponse_fromObject(java.lang.Object[] obj) {
		if (obj == null) return null;
                GetAgentBalanceResponse result = new GetAgentBalanceResponse();
                result.setGetAgentBalanceResult((java.lang.Boolean) obj[0]);
                result.setBalance((java.lang.String) obj[1]);
                result.setOverdraft((java.lang.String) obj[2]);
		return result;
	}

	/**
	 * Unwraps two levels: obj[0] is the GetTerminalsConditionResult wrapper and its slot 0 is the
	 * array of TerminalCondition entries; obj[1] is the authorization Boolean.
	 */
	private static GetTerminalsConditionResponse GetTerminalsConditionResponse_fromObject(java.lang.Object[] obj) {
		if (obj == null) return null;
                GetTerminalsConditionResponse result = new GetTerminalsConditionResponse();
                java.lang.Object[] tempObjArr = (java.lang.Object[]) obj[0];
                java.lang.Object[] tempObjArr1 = (java.lang.Object[]) tempObjArr[0];

                result.setTerminalCondition(TerminalCondition_ArrayfromObject(tempObjArr1));
                result.setAuthorization((java.lang.Boolean) obj[1]);
		return result;
	}
 
    /**
     * Names used when creating operations. Static fields initialise in textual order, so these
     * must stay above the Element trees that read them.
     */
    protected static final javax.xml.namespace.QName _qname_operation_GetAgentBalance = new javax.xml.namespace.QName("http://tempuri.org/", "GetAgentBalance");
    protected static final javax.xml.namespace.QName _qname_operation_GetTerminalList = new javax.xml.namespace.QName("http://tempuri.org/", "GetTerminalList");
    protected static final javax.xml.namespace.QName _qname_operation_GetTerminalsCondition = new javax.xml.namespace.QName("http://tempuri.org/", "GetTerminalsCondition");
    /**
     * Body element names for replies and requests; they share values with the operation names
     * above but are passed as Element names, not as operation names.
     */
    protected static final javax.xml.namespace.QName _qname_GetTerminalsConditionResponse = new javax.xml.namespace.QName("http://tempuri.org/", "GetTerminalsConditionResponse");
    protected static final javax.xml.namespace.QName _qname_GetTerminalListResponse = new javax.xml.namespace.QName("http://tempuri.org/", "GetTerminalListResponse");
    protected static final javax.xml.namespace.QName _qname_GetAgentBalanceResponse = new javax.xml.namespace.QName("http://tempuri.org/", "GetAgentBalanceResponse");
    protected static final javax.xml.namespace.QName _qname_GetAgentBalance = new javax.xml.namespace.QName("http://tempuri.org/", "GetAgentBalance");
    protected static final javax.xml.namespace.QName _qname_GetTerminalList = new javax.xml.namespace.QName("http://tempuri.org/", "GetTerminalList");
    protected static final javax.xml.namespace.QName _qname_GetTerminalsCondition = new javax.xml.namespace.QName("http://tempuri.org/", "GetTerminalsCondition");

    /**
     * Request tree for getTerminalsCondition. In each Element the numbers are the minimum and
     * maximum occurrences and the flag is nillable: 0, 1 is an optional single string and 0, -1 an
     * unbounded repeated one. The order of the children fixes the order of the input array.
     */
    protected static final Element _type_GetTerminalsCondition = new Element
		(_qname_GetTerminalsCondition,
			_complexType(	// operation body node
				new Element[]{
					new Element(new QName("http://tempuri.org/", "terminalid"), Type.STRING, 0, 1, false),
					new Element(new QName("http://tempuri.org/", "login"), Type.STRING, 0, 1, false),
					new Element(new QName("http://tempuri.org/", "MD5String"), Type.STRING, 0, 1, false),
					new Element(new QName("http://tempuri.org/", "terminallist"),
						_complexType( // array type
							new Element[]{
								new Element(new QName("http://tempuri.org/", "string"), Type.STRING, 0, -1, true)
							} /* elements */
						) /* type */
					) /* element */
				} /* elements */
			) /* type */
		,1, 1, false);

    /**
     * Three optional strings under a body element that occurs exactly once; the balance request
     * below has the same shape under its own name.
     */
    protected static final Element _type_GetTerminalList = new Element
		(_qname_GetTerminalList,
			_complexType(	// operation body node
				new Element[]{
					new Element(new QName("http://tempuri.org/", "terminalid"), Type.STRING, 0, 1, false),
					new Element(new QName("http://tempuri.org/", "login"), Type.STRING, 0, 1, false),
					new Element(new QName("http://tempuri.org/", "MD5String"), Type.STRING, 0, 1, false)
				} /* elements */
			) /* type */
		,1, 1, false);

    protected static final Element _type_GetAgentBalance = new Element
		(_qname_GetAgentBalance,
			_complexType(	// operation body node
				new Element[]{
					new Element(new QName("http://tempuri.org/", "terminalid"), Type.STRING, 0, 1, false),
					new Element(new QName("http://tempuri.org/", "login"), Type.STRING, 0, 1, false),
					new Element(new QName("http://tempuri.org/", "MD5String"), Type.STRING, 0, 1, false)
				} /* elements */
			) /* type */
		,1, 1, false);

    /**
     * Reply tree decoded into nested arrays: a two-slot wrapper holding the result wrapper and a
     * required Boolean. The result wrapper's single child is an unbounded list of eight-field
     * records, each becoming one Object[] for TerminalCondition_ArrayfromObject.
     */
    protected static final Element _type_GetTerminalsConditionResponse = new Element
		(_qname_GetTerminalsConditionResponse, 
			_complexType( // wrapper type
				new Element[]{
					new Element(new QName("http://tempuri.org/", "GetTerminalsConditionResult"), 
					_complexType( 	// type of array wrapper
						new Element[]{
							new Element(new QName("http://tempuri.org/", "TerminalCondition"), 
							_complexType( 	// anonymous array type
								new Element[]{
									new Element(new QName("http://tempuri.org/", "AgentName"), Type.STRING, 0, 1, false),
									new Element(new QName("http://tempuri.org/", "TerminalName"), Type.STRING, 0, 1, false),
									new Element(new QName("http://tempuri.org/", "LastDateTime"), Type.STRING, 0, 1, false),
									new Element(new QName("http://tempuri.org/", "PrinterState"), Type.STRING, 0, 1, false),
									new Element(new QName("http://tempuri.org/", "WalletState"), Type.STRING, 0, 1, false),
									new Element(new QName("http://tempuri.org/", "IsWork"), Type.BOOLEAN),
									new Element(new QName("http://tempuri.org/", "MoneySumm"), Type.STRING, 0, 1, false),
									new Element(new QName("http://tempuri.org/", "MoneyCount"), Type.STRING, 0, 1, false)
								} /* elements */
							) /* type */
						, 0, -1, true)
					} /* elements */
					) /* type */
				), // type of array wrapper
				new Element(new QName("http://tempuri.org/", "authorization"), Type.BOOLEAN)
			} /* elements */
			) /* type */
		,1, 1, false); // wrapper type

    /**
     * Reply tree for the terminal list: a result wrapper with one unbounded string list, then the
     * authorization Boolean, giving the two-slot shape GetTerminalListResponse_fromObject expects.
     */
    protected static final Element _type_GetTerminalListResponse = new Element
		(_qname_GetTerminalListResponse, 
			_complexType( // wrapper type
				new Element[]{
					new Element(new QName("http://tempuri.org/", "GetTerminalListResult"), 
					_complexType( 	// type of array wrapper
						new Element[]{
							new Element(new QName("http://tempuri.org/", "string"), Type.STRING, 0, -1, true)
						} /* elements */
					) /* type */
				), // type of array wrapper
				new Element(new QName("http://tempuri.org/", "authorization"), Type.BOOLEAN)
			} /* elements */
			) /* type */
		,1, 1, false); // wrapper type

    /**
     * Flat reply tree of a required Boolean and two optional strings, decoded as a three-slot
     * array.
     */
    protected static final Element _type_GetAgentBalanceResponse = new Element
		(_qname_GetAgentBalanceResponse, 
			_complexType( // anonymous wrapper type
				new Element[]{
					new Element(new QName("http://tempuri.org/", "GetAgentBalanceResult"), Type.BOOLEAN),
					new Element(new QName("http://tempuri.org/", "balance"), Type.STRING, 0, 1, false),
					new Element(new QName("http://tempuri.org/", "overdraft"), Type.STRING, 0, 1, false)
				} /* elements */
			) /* type */
		,1, 1, false); // anonymous wrapper type

            /**
             * Builds a ComplexType from its child elements; static so the static Element trees
             * above can call it during class initialisation.
             */
            private static ComplexType _complexType(Element[] elements) {
                ComplexType result = new ComplexType();
                result.elements = elements;
                return result;
            }
}
