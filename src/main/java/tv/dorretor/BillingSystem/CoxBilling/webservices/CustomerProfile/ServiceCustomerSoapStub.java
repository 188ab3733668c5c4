/*
 * Calls GetProfileByAccountNumber on the customer profile SOAP service through Apache Axis, using
 * document/literal wrapped style over SOAP 1.1. The constructor caches the service and endpoint.
 * createCall builds a new Call for each request, copying the endpoint, timeout and port and
 * registering the four profile bean types. getProfileByAccountNumber describes the operation, sets
 * the literal options, invokes the call and converts the reply to a CustomerProfile.
 */
package tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile;

import java.net.URL;
import java.rmi.RemoteException;

import javax.xml.namespace.QName;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Call;
import org.apache.axis.client.Stub;
import org.apache.axis.constants.Style;
import org.apache.axis.constants.Use;
import org.apache.axis.description.OperationDesc;
import org.apache.axis.description.ParameterDesc;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;
import org.apache.axis.soap.SOAPConstants;
import org.apache.axis.utils.JavaUtils;

/**
 * SOAP client stub of the customer profile service: document/literal, wrapped.
 */
public class ServiceCustomerSoapStub extends Stub {

	/**
	 * Every element, type and SOAPAction of this stub is qualified by this namespace.
	 */
	static final String NS = "http://webservices.provider.example/CustomerProfile";

	public ServiceCustomerSoapStub(URL endpointURL, javax.xml.rpc.Service service) throws AxisFault {
		// A null service is replaced by a new Axis Service. Any other service must be an Axis
		// client Service, because of the cast on the next line.
		super.service = service == null ? new org.apache.axis.client.Service() : service;
		((org.apache.axis.client.Service) super.service).setTypeMappingVersion("1.2");
		super.cachedEndpoint = endpointURL;
	}

	/**
	 * A call that knows the profile's bean types.
	 */
	protected Call createCall() throws RemoteException {
		try {
			Call _call = super._createCall();
			// Each cached setting is applied only when it has been set, so otherwise the Call
			// keeps its Axis default.
			if (super.cachedEndpoint != null) {
				_call.setTargetEndpointAddress(super.cachedEndpoint);
			}
			if (super.cachedTimeout != null) {
				_call.setTimeout(super.cachedTimeout);
			}
			if (super.cachedPortName != null) {
				_call.setPortName(super.cachedPortName);
			}
			_call.setEncodingStyle(null);
			// The nested bean types are registered as well, so a profile's Product, CustomerEmail
			// and CustomerEquipment values can be deserialized.
			register(_call, CustomerProfile.class, "CustomerProfile");
			register(_call, Product.class, "Product");
			register(_call, CustomerEmail.class, "CustomerEmail");
			register(_call, CustomerEquipment.class, "CustomerEquipment");
			return _call;
		}
		catch (Throwable t) {
			throw new AxisFault("Failure trying to get the Call object", t);
		}
	}

	private static void register(Call call, Class<?> type, String name) {
		QName qName = new QName(NS, name);
		call.registerTypeMapping(type, qName, new BeanSerializerFactory(type, qName),
				new BeanDeserializerFactory(type, qName), false);
	}

	public CustomerProfile getProfileByAccountNumber(String accountNumber) throws RemoteException {
		OperationDesc oper = new OperationDesc();
		oper.setName("GetProfileByAccountNumber");
		oper.addParameter(new ParameterDesc(new QName(NS, "accountNumber"), ParameterDesc.IN,
				new QName("http://www.w3.org/2001/XMLSchema", "string"), String.class, false, false));
		oper.setReturnType(new QName(NS, "CustomerProfile"));
		oper.setReturnClass(CustomerProfile.class);
		// The wrapped reply is read from the GetProfileByAccountNumberResult child of the response
		// element.
		oper.setReturnQName(new QName(NS, "GetProfileByAccountNumberResult"));
		oper.setStyle(Style.WRAPPED);
		oper.setUse(Use.LITERAL);

		Call _call = createCall();
		_call.setOperation(oper);
		_call.setUseSOAPAction(true);
		_call.setSOAPActionURI(NS + "/GetProfileByAccountNumber");
		_call.setEncodingStyle(null);
		// Sending no xsi:type attributes and no multirefs keeps the request plain literal XML.
		_call.setProperty(Call.SEND_TYPE_ATTR, Boolean.FALSE);
		_call.setProperty(org.apache.axis.AxisEngine.PROP_DOMULTIREFS, Boolean.FALSE);
		_call.setSOAPVersion(SOAPConstants.SOAP11_CONSTANTS);
		_call.setOperationName(new QName(NS, "GetProfileByAccountNumber"));
		setRequestHeaders(_call);
		setAttachments(_call);
		Object _resp = _call.invoke(new Object[] {accountNumber});
		// Axis can return a RemoteException as the response value, so it is rethrown here instead
		// of being converted.
		if (_resp instanceof RemoteException) {
			throw (RemoteException) _resp;
		}
		extractAttachments(_call);
		return (CustomerProfile) JavaUtils.convert(_resp, CustomerProfile.class);
	}
}
