package tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerProfile;

import java.net.URL;

import javax.xml.rpc.ServiceException;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Service;

/**
 * Service locator for the customer profile service.
 */
public class ServiceCustomerLocator extends Service {

	public ServiceCustomerLocator() {
	}

	/**
	 * @return a stub of the SOAP port at the given address
	 */
	public ServiceCustomerSoapStub getServiceCustomerSoap(URL portAddress) throws ServiceException {
		try {
			ServiceCustomerSoapStub _stub = new ServiceCustomerSoapStub(portAddress, this);
			_stub.setPortName("ServiceCustomerSoap");
			return _stub;
		}
		catch (AxisFault e) {
			throw new ServiceException(e);
		}
	}
}
