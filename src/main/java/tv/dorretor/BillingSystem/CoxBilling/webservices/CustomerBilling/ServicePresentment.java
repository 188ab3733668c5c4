/*
 * Declares the JAX-RPC service for the billing presentment endpoint, which has one port for SOAP
 * 1.2 and one for SOAP 1.1. Each port has an address getter and two port getters: one takes no
 * address, the other a caller-chosen URL.
 */
package tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerBilling;

import java.net.URL;

import javax.xml.rpc.ServiceException;

/**
 * The billing presentment service and its two ports (SOAP 1.1 and SOAP 1.2).
 */
public interface ServicePresentment extends javax.xml.rpc.Service {
    /**
     * Both ports return the same ServicePresentmentSoap interface, so a caller can switch SOAP
     * versions without other code changes.
     */
    public String getServicePresentmentSoap12Address();

    public ServicePresentmentSoap getServicePresentmentSoap12() throws ServiceException;

    public ServicePresentmentSoap getServicePresentmentSoap12(URL portAddress) throws ServiceException;

    public String getServicePresentmentSoapAddress();

    public ServicePresentmentSoap getServicePresentmentSoap() throws ServiceException;

    public ServicePresentmentSoap getServicePresentmentSoap(URL portAddress) throws ServiceException;
}
