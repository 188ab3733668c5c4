/*
 * Declares the remote operations of the ServicePresentment billing service. These cover account
 * lookup by account number, site or set-top box, customer search, delinquency summaries for a list
 * of accounts, service address, statement activity and statement codes. Every call can fail with
 * RemoteException.
 */
package tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerBilling;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Extending Remote lets the locator's generic getPort return the stubs that implement this
 * interface as Remote.
 */
public interface ServicePresentmentSoap extends Remote {
    public tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerBilling.Account inquireAccount(String accountNumber) throws RemoteException;
    public tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerBilling.Account inquireAccountByAccountNumberAndSiteId(String accountNumber, int siteId) throws RemoteException;
    public tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerBilling.Account inquireAccountBySiteIdAndSetTopBoxId(int siteId, String setTopBoxId) throws RemoteException;
    public java.lang.String[] inquireCustomerAccounts(int siteId, String customerFirstName, String customerLastName, String customerPhoneNumber) throws RemoteException;
    public tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerBilling.AccountDelinquencySummary[] inquireCustomerDelinquency(int siteId, java.lang.String[] accountNumbers) throws RemoteException;
    public tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerBilling.AccountAddress inquireServiceAddress(String accountNumber) throws RemoteException;
    public tv.dorretor.BillingSystem.CoxBilling.webservices.CustomerBilling.StatementActivity inquireStatementActivity(String accountNumber) throws RemoteException;
    public java.lang.String inquireStatementCode(String accountNumber, String statementId) throws RemoteException;
}
