/*
 * Calls the billing presentment operations through Apache Axis. Each public inquiry method passes
 * its operation name, return type, parameter descriptions and arguments to invoke. invoke builds a
 * fresh OperationDesc and gets a new Call from createCall, which copies the cached credentials,
 * endpoint, timeout and port and registers the bean and array mappings. invoke then sets the
 * document/literal options and the SOAP version from soapVersion, sends the request and converts
 * the reply. No per-call state is kept between requests. The SOAP 1.2 subclass changes only
 * soapVersion.
 */
package tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerBilling;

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
import org.apache.axis.encoding.ser.ArrayDeserializerFactory;
import org.apache.axis.encoding.ser.ArraySerializerFactory;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;
import org.apache.axis.soap.SOAPConstants;
import org.apache.axis.utils.JavaUtils;

/**
 * SOAP 1.1 client stub of the billing presentment service: document/literal, wrapped. Each
 * operation sends the element named after it, with its parameters as children, and reads the
 * &lt;operation&gt;Result child of the &lt;operation&gt;Response element.
 */
public class ServicePresentmentSoapStub extends Stub implements ServicePresentmentSoap {

    /**
     * Every element, type name and SOAPAction in this stub is qualified by this one namespace, so
     * changing it changes them all at once.
     */
    static final String NS = "http://webservices.cox.com/CustomerBilling";
    private static final QName XSD_STRING = new QName("http://www.w3.org/2001/XMLSchema", "string");
    private static final QName XSD_INT = new QName("http://www.w3.org/2001/XMLSchema", "int");

    /**
     * With a null service a new Axis Service is created. A service that is passed in must be an
     * org.apache.axis.client.Service, or the cast below throws ClassCastException.
     */
    public ServicePresentmentSoapStub(URL endpointURL, javax.xml.rpc.Service service) throws AxisFault {
        if (service == null) {
            super.service = new org.apache.axis.client.Service();
        }
        else {
            super.service = service;
        }
        ((org.apache.axis.client.Service) super.service).setTypeMappingVersion("1.2");
        // The endpoint is only cached here. createCall copies it onto each new Call, so every
        // request uses the value held at that moment.
        super.cachedEndpoint = endpointURL;
    }

    /**
     * @return the SOAP version this port speaks
     */
    protected SOAPConstants soapVersion() {
        // invoke reads this for every request. A subclass changes the envelope version by
        // returning another constant and reuses every operation unchanged.
        return SOAPConstants.SOAP11_CONSTANTS;
    }

    private static ParameterDesc param(String name, QName type, Class<?> javaType) {
        // The two false flags keep the parameter in the SOAP body rather than in a header.
        return new ParameterDesc(new QName(NS, name), ParameterDesc.IN, type, javaType, false, false);
    }

    /**
     * Invoke an operation and convert its result.
     */
    private Object invoke(String name, QName returnType, Class<?> returnClass, ParameterDesc[] params,
                          Object[] args) throws RemoteException {
        // A new description is built for each request. Parameters are added in array order, and
        // that order must match args, because Call.invoke pairs them by position.
        OperationDesc oper = new OperationDesc();
        oper.setName(name);
        for (ParameterDesc param : params) {
            oper.addParameter(param);
        }
        oper.setReturnType(returnType);
        oper.setReturnClass(returnClass);
        // For example, InquireAccount reads its result from the InquireAccountResult element.
        oper.setReturnQName(new QName(NS, name + "Result"));
        oper.setStyle(Style.WRAPPED);
        oper.setUse(Use.LITERAL);

        Call call = createCall();
        call.setOperation(oper);
        call.setUseSOAPAction(true);
        // The SOAPAction is the namespace, a slash and the operation name, for example NS +
        // "/InquireStatementCode".
        call.setSOAPActionURI(NS + "/" + name);
        // A null encoding style, with no xsi:type attributes (next line), gives plain literal XML.
        call.setEncodingStyle(null);
        call.setProperty(Call.SEND_TYPE_ATTR, Boolean.FALSE);
        // Turning multirefs off writes each value inline instead of as a shared href reference, as
        // literal use needs.
        call.setProperty(org.apache.axis.AxisEngine.PROP_DOMULTIREFS, Boolean.FALSE);
        call.setSOAPVersion(soapVersion());
        call.setOperationName(new QName(NS, name));
        // Headers and attachments set on the stub are copied onto this Call, so this must happen
        // after createCall and before invoke.
        setRequestHeaders(call);
        setAttachments(call);
        Object resp = call.invoke(args);
        // Axis can hand back a RemoteException as the response value instead of throwing it. It is
        // rethrown here so callers never receive it as a result.
        if (resp instanceof RemoteException) {
            throw (RemoteException) resp;
        }
        extractAttachments(call);
        // The deserialized value is converted to returnClass, for example to String[] for
        // ArrayOfString, and each public method then casts it.
        return JavaUtils.convert(resp, returnClass);
    }

    /**
     * A call that knows this service's bean types.
     */
    protected Call createCall() throws RemoteException {
        try {
            Call call = super._createCall();
            // Each cached setting is copied only when it has been set, so otherwise the Call keeps
            // its Axis default.
            if (super.cachedUsername != null) {
                call.setUsername(super.cachedUsername);
            }
            if (super.cachedPassword != null) {
                call.setPassword(super.cachedPassword);
            }
            if (super.cachedEndpoint != null) {
                call.setTargetEndpointAddress(super.cachedEndpoint);
            }
            if (super.cachedTimeout != null) {
                call.setTimeout(super.cachedTimeout);
            }
            if (super.cachedPortName != null) {
                call.setPortName(super.cachedPortName);
            }
            call.setEncodingStyle(null);
            register(call, Account.class, "Account");
            register(call, AccountAddress.class, "AccountAddress");
            register(call, AccountDelinquencySummary.class, "AccountDelinquencySummary");
            register(call, StatementActivity.class, "StatementActivity");
            QName strings = new QName(NS, "ArrayOfString");
            // ArrayOfString is written as items named string in the service namespace, each typed
            // xsd:string. It serves both the inquireCustomerAccounts reply and the accountNumbers
            // parameter of inquireCustomerDelinquency.
            call.registerTypeMapping(String[].class, strings, new ArraySerializerFactory(XSD_STRING, new QName(NS, "string")),
                new ArrayDeserializerFactory(), false);
            QName summaries = new QName(NS, "ArrayOfAccountDelinquencySummary");
            // Each summary array item is an element named AccountDelinquencySummary, serialized
            // with that bean mapping.
            call.registerTypeMapping(AccountDelinquencySummary[].class, summaries,
                new ArraySerializerFactory(new QName(NS, "AccountDelinquencySummary"), new QName(NS, "AccountDelinquencySummary")),
                new ArrayDeserializerFactory(), false);
            return call;
        }
        catch (Throwable t) {
            // Any failure while building the Call, errors included, becomes an AxisFault, so
            // callers only have to handle RemoteException.
            throw new AxisFault("Failure trying to get the Call object", t);
        }
    }

    private static void register(Call call, Class<?> type, String name) {
        // The same QName is used for the type and for both factories, so a bean is read back as
        // the class it is written from.
        QName qName = new QName(NS, name);
        call.registerTypeMapping(type, qName, new BeanSerializerFactory(type, qName),
            new BeanDeserializerFactory(type, qName), false);
    }

    public Account inquireAccount(String accountNumber) throws RemoteException {
        // The reply is deserialized with the Account bean mapping, so the result carries the
        // AccountAddress properties.
        return (Account) invoke("InquireAccount", new QName(NS, "Account"), Account.class,
            new ParameterDesc[] {param("accountNumber", XSD_STRING, String.class)}, new Object[] {accountNumber});
    }

    public Account inquireAccountByAccountNumberAndSiteId(String accountNumber, int siteId) throws RemoteException {
        // siteId is boxed because invoke takes Object[]. Its description pairs XSD_INT with
        // int.class so it is written as xsd:int.
        return (Account) invoke("InquireAccountByAccountNumberAndSiteId", new QName(NS, "Account"), Account.class,
            new ParameterDesc[] {param("accountNumber", XSD_STRING, String.class), param("siteId", XSD_INT, int.class)},
            new Object[] {accountNumber, Integer.valueOf(siteId)});
    }

    public Account inquireAccountBySiteIdAndSetTopBoxId(int siteId, String setTopBoxId) throws RemoteException {
        return (Account) invoke("InquireAccountBySiteIdAndSetTopBoxId", new QName(NS, "Account"), Account.class,
            new ParameterDesc[] {param("siteId", XSD_INT, int.class), param("setTopBoxId", XSD_STRING, String.class)},
            new Object[] {Integer.valueOf(siteId), setTopBoxId});
    }

    public String[] inquireCustomerAccounts(int siteId, String customerFirstName, String customerLastName,
                                            String customerPhoneNumber) throws RemoteException {
        // The four arguments must stay in the same order as the four parameter descriptions,
        // because invoke matches them by position.
        return (String[]) invoke("InquireCustomerAccounts", new QName(NS, "ArrayOfString"), String[].class,
            new ParameterDesc[] {param("siteId", XSD_INT, int.class), param("customerFirstName", XSD_STRING, String.class),
                param("customerLastName", XSD_STRING, String.class), param("customerPhoneNumber", XSD_STRING, String.class)},
            new Object[] {Integer.valueOf(siteId), customerFirstName, customerLastName, customerPhoneNumber});
    }

    public AccountDelinquencySummary[] inquireCustomerDelinquency(int siteId, String[] accountNumbers)
        throws RemoteException {
        // accountNumbers is described with the ArrayOfString type, so it goes out through the
        // array mapping that createCall registers.
        return (AccountDelinquencySummary[]) invoke("InquireCustomerDelinquency",
            new QName(NS, "ArrayOfAccountDelinquencySummary"), AccountDelinquencySummary[].class,
            new ParameterDesc[] {param("siteId", XSD_INT, int.class),
                param("accountNumbers", new QName(NS, "ArrayOfString"), String[].class)},
            new Object[] {Integer.valueOf(siteId), accountNumbers});
    }

    public AccountAddress inquireServiceAddress(String accountNumber) throws RemoteException {
        return (AccountAddress) invoke("InquireServiceAddress", new QName(NS, "AccountAddress"), AccountAddress.class,
            new ParameterDesc[] {param("accountNumber", XSD_STRING, String.class)}, new Object[] {accountNumber});
    }

    public StatementActivity inquireStatementActivity(String accountNumber) throws RemoteException {
        return (StatementActivity) invoke("InquireStatementActivity", new QName(NS, "StatementActivity"),
            StatementActivity.class, new ParameterDesc[] {param("accountNumber", XSD_STRING, String.class)},
            new Object[] {accountNumber});
    }

    public String inquireStatementCode(String accountNumber, String statementId) throws RemoteException {
        // This operation returns a plain xsd:string, so it uses XSD_STRING as its return type
        // rather than a type from the service namespace.
        return (String) invoke("InquireStatementCode", XSD_STRING, String.class,
            new ParameterDesc[] {param("accountNumber", XSD_STRING, String.class),
                param("statementId", XSD_STRING, String.class)},
            new Object[] {accountNumber, statementId});
    }
}
