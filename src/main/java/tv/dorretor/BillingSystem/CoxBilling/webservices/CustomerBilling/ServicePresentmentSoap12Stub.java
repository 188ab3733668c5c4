package tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerBilling;

import java.net.URL;

import org.apache.axis.AxisFault;
import org.apache.axis.soap.SOAPConstants;

/**
 * SOAP 1.2 client stub of the billing presentment service; the operations are those of the SOAP
 * 1.1 port.
 */
public class ServicePresentmentSoap12Stub extends ServicePresentmentSoapStub {

    public ServicePresentmentSoap12Stub(URL endpointURL, javax.xml.rpc.Service service) throws AxisFault {
        super(endpointURL, service);
    }

    @Override
    protected SOAPConstants soapVersion() {
        return SOAPConstants.SOAP12_CONSTANTS;
    }
}
