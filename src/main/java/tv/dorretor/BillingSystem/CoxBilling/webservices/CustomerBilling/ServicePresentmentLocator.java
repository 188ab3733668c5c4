/*
 * Builds Axis client stubs for the ServicePresentment web service, which offers two ports, a SOAP
 * 1.2 one and a plain SOAP one, that share the ServicePresentmentSoap interface. Each port keeps
 * its own changeable endpoint address and WSDD port name. The no-argument getters parse the stored
 * address into a URL and pass it to the URL overloads, which build the stub with this locator as
 * its service and set its port name. The generic getPort and setEndpointAddress methods pick one
 * of these per-port members by the port's local name.
 */
package tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerBilling;

import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.Remote;
import java.util.HashSet;
import java.util.Iterator;

import javax.xml.namespace.QName;
import javax.xml.rpc.ServiceException;

import org.apache.axis.AxisFault;
import org.apache.axis.EngineConfiguration;
import org.apache.axis.client.Service;
import org.apache.axis.client.Stub;

public class ServicePresentmentLocator extends Service implements ServicePresentment {

    public ServicePresentmentLocator() {
    }


    /**
     * Hands the Axis engine configuration to the base Service, so stubs built by this locator run
     * under that configuration.
     */
    public ServicePresentmentLocator(EngineConfiguration config) {
        super(config);
    }

    /**
     * Lets the base Service load the WSDL at the given location for the named service.
     */
    public ServicePresentmentLocator(String wsdlLoc, QName sName) throws ServiceException {
        super(wsdlLoc, sName);
    }

    // Use to get a proxy class for ServicePresentmentSoap12
    private String ServicePresentmentSoap12_address = "https://203.0.113.10/Billing.Web.Services.CustomerBilling/servicepresentment.asmx";

    @Override
    public String getServicePresentmentSoap12Address() {
        return ServicePresentmentSoap12_address;
    }

    // The WSDD service name defaults to the port name.
    private String ServicePresentmentSoap12WSDDServiceName = "ServicePresentmentSoap12";

    public String getServicePresentmentSoap12WSDDServiceName() {
        return ServicePresentmentSoap12WSDDServiceName;
    }

    /**
     * The name is read only when a stub is built, so stubs created before this call keep their old
     * port name.
     */
    public void setServicePresentmentSoap12WSDDServiceName(String name) {
        ServicePresentmentSoap12WSDDServiceName = name;
    }

    @Override
    public ServicePresentmentSoap getServicePresentmentSoap12() throws ServiceException {
        URL endpoint;
        try {
            // The stored address is parsed on every call, so a new address from the setter applies
            // to the next stub. A malformed address surfaces as a ServiceException that wraps the
            // MalformedURLException.
            endpoint = new URL(ServicePresentmentSoap12_address);
        }
        catch (MalformedURLException e) {
            throw new ServiceException(e);
        }
        return getServicePresentmentSoap12(endpoint);
    }

    @Override
    public ServicePresentmentSoap getServicePresentmentSoap12(URL portAddress) throws ServiceException {
        try {
            // Passing this locator links the stub to this service instance.
            ServicePresentmentSoap12Stub _stub = new ServicePresentmentSoap12Stub(portAddress, this);
            _stub.setPortName(getServicePresentmentSoap12WSDDServiceName());
            return _stub;
        }
        catch (AxisFault e) {
            // An AxisFault while building the stub is swallowed, and the caller gets null instead
            // of an exception.
            return null;
        }
    }

    /**
     * Nothing checks the address here; it is first parsed when a getter next builds a stub, and
     * stubs already made keep their old endpoint.
     */
    public void setServicePresentmentSoap12EndpointAddress(String address) {
        ServicePresentmentSoap12_address = address;
    }

    // Use to get a proxy class for ServicePresentmentSoap
    private String ServicePresentmentSoap_address = "https://203.0.113.10/Billing.Web.Services.CustomerBilling/servicepresentment.asmx";

    @Override
    public String getServicePresentmentSoapAddress() {
        return ServicePresentmentSoap_address;
    }

    // The WSDD service name defaults to the port name.
    private String ServicePresentmentSoapWSDDServiceName = "ServicePresentmentSoap";

    public String getServicePresentmentSoapWSDDServiceName() {
        return ServicePresentmentSoapWSDDServiceName;
    }

    public void setServicePresentmentSoapWSDDServiceName(String name) {
        ServicePresentmentSoapWSDDServiceName = name;
    }

    @Override
    public ServicePresentmentSoap getServicePresentmentSoap() throws ServiceException {
        URL endpoint;
        try {
            endpoint = new URL(ServicePresentmentSoap_address);
        }
        catch (MalformedURLException e) {
            throw new ServiceException(e);
        }
        return getServicePresentmentSoap(endpoint);
    }

    @Override
    public ServicePresentmentSoap getServicePresentmentSoap(URL portAddress) throws ServiceException {
        try {
            // Works like the SOAP 1.2 overload: the port name is applied at creation, and an
            // AxisFault turns into a null result.
            ServicePresentmentSoapStub _stub = new ServicePresentmentSoapStub(portAddress, this);
            _stub.setPortName(getServicePresentmentSoapWSDDServiceName());
            return _stub;
        }
        catch (AxisFault e) {
            return null;
        }
    }

    public void setServicePresentmentSoapEndpointAddress(String address) {
        ServicePresentmentSoap_address = address;
    }


    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public Remote getPort(Class serviceEndpointInterface) throws ServiceException {
        try {
            // Any interface assignable to ServicePresentmentSoap, the interface itself included,
            // is served by the SOAP 1.2 port, built from its current address. Any failure while
            // building it is rethrown wrapped in a ServiceException.
            if (ServicePresentmentSoap.class.isAssignableFrom(serviceEndpointInterface)) {
                ServicePresentmentSoap12Stub _stub = new ServicePresentmentSoap12Stub(new URL(ServicePresentmentSoap12_address), this);
                _stub.setPortName(getServicePresentmentSoap12WSDDServiceName());
                return _stub;
            }
            if (ServicePresentmentSoap.class.isAssignableFrom(serviceEndpointInterface)) {
                ServicePresentmentSoapStub _stub = new ServicePresentmentSoapStub(new URL(ServicePresentmentSoap_address), this);
                _stub.setPortName(getServicePresentmentSoapWSDDServiceName());
                return _stub;
            }
        }
        catch (Throwable t) {
            throw new ServiceException(t);
        }
        // Reached only when the interface matches no port check.
        throw new ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }

    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public Remote getPort(QName portName, Class serviceEndpointInterface) throws ServiceException {
        // With no port name, the stub is chosen by interface alone.
        if (portName == null) {
            return getPort(serviceEndpointInterface);
        }
        String inputPortName = portName.getLocalPart();
        // Only the local part is compared, so the QName's namespace is ignored.
        if ("ServicePresentmentSoap12".equals(inputPortName)) {
            return getServicePresentmentSoap12();
        }
        else   if ("ServicePresentmentSoap".equals(inputPortName)) {
            return getServicePresentmentSoap();
        }
        else {
            // An unknown port name still gets a stub chosen by interface, relabelled with the
            // caller's QName. If no interface matches, getPort throws before the cast is reached.
            Remote _stub = getPort(serviceEndpointInterface);
            ((Stub) _stub).setPortName(portName);
            return _stub;
        }
    }

    public QName getServiceName() {
        return new QName("http://webservices.cox.com/CustomerBilling", "ServicePresentment");
    }

    private HashSet ports = null;

    public Iterator getPorts() {
        // The set is built on the first call and reused afterwards, and holds both port QNames in
        // the service's namespace.
        if (ports == null) {
            ports = new HashSet();
            ports.add(new QName("http://webservices.cox.com/CustomerBilling", "ServicePresentmentSoap12"));
            ports.add(new QName("http://webservices.cox.com/CustomerBilling", "ServicePresentmentSoap"));
        }
        return ports.iterator();
    }

    /**
     * Set the endpoint address for the specified port name.
     */
    public void setEndpointAddress(String portName, String address) throws ServiceException {

        // Names must match exactly and with the same case. Anything else, null included, is
        // rejected with a ServiceException.
        if ("ServicePresentmentSoap12".equals(portName)) {
            setServicePresentmentSoap12EndpointAddress(address);
        }
        else if ("ServicePresentmentSoap".equals(portName)) {
            setServicePresentmentSoapEndpointAddress(address);
        }
        else {
            throw new ServiceException(" Cannot set Endpoint Address for Unknown Port" + portName);
        }
    }

    /**
     * Set the endpoint address for the specified port name.
     */
    public void setEndpointAddress(QName portName, String address) throws ServiceException {
        // Passes on only the local part, so the QName's namespace plays no role in choosing the
        // port.
        setEndpointAddress(portName.getLocalPart(), address);
    }

}
