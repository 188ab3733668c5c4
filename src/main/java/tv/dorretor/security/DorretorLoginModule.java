package tv.dorretor.security;

import java.io.IOException;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

import org.apache.log4j.Logger;

/**
 * Extends and implement LoginModule interface.
 *
 * Override this class and implement verifyUsernamePassword and getRolesForUser methods which
 * will actually do the work of validating the username, password, and loading roles for the
 * user.
 *
 */
public abstract class DorretorLoginModule implements LoginModule{


    // initialize any shared state
    public void initialize(Subject subject,
                           CallbackHandler callback_handler,
                           Map sharedState,
                           Map options)
    {

        // Store state from initialization
        mySubject = subject;
        myCallbackHandler = callback_handler;
        // Debug logging is on only when the "debug" option equals "true", in any case. If the
        // option is absent, logging stays off.
        myDebug = "true".equalsIgnoreCase((String)options.get("debug"));
        // A fresh list is made on each initialize; commit on failure and logout empty it again.
        myRolePrincipals = new LinkedList<RolePrincipal>();

    }; // end of initialize

    /**
     * Method to authenticate a Subject (phase 1). Callback prompts for username and password
     */
    public boolean login() throws LoginException
    {

        // The prompt texts are not shown to anyone meaningful. The handler must fill the name
        // callback and the password callback that follow.
        Callback[] callbacks = new Callback[2];
        NameCallback nc = new NameCallback("dummy prompt");
        PasswordCallback pc = new PasswordCallback("dummy prompt", false);
        callbacks[0] = nc;
        callbacks[1] = pc;

        if (myDebug)
        {
            // Log that login is being invoked
            theLogger.debug("DorretorLoginModule: login()");
        }

        // If the handler fails, login fails: the credentials could not be checked.
        try {
            myCallbackHandler.handle(callbacks);
        }
        catch (IOException ioe)
        {
            theLogger.error("IOException during login: " + ioe);
            throw new LoginException("IOException during login: " + ioe.getMessage());
        }
        catch (UnsupportedCallbackException uce)
        {
            theLogger.error("UnsupportedCallbackException during login: " + uce);
            throw new LoginException("UnsupportedCallbackException during login: " + uce.getMessage());
        }

        myUserName = nc.getName();
        myPassword = String.valueOf(pc.getPassword());

        boolean isSuccess = false;

        try {
            // Verifies username and password
            isSuccess = verifyUsernamePassword(myUserName, myPassword);

            // A rejected password fails this module. mySucceeded stays false, so commit adds no
            // roles.
            if (!isSuccess) {
                // Login incorrect
                throw new FailedLoginException("Login incorrect");
            }
            // Load roles dynamically
            Collection<RolePrincipal> roles = getRolesForUser(myUserName);
            
            // Add role principals to list
            if (roles != null) {
                myRolePrincipals.addAll(roles);
            }
        } catch (LoginException e)
        {
            theLogger.error("Exception authenticating user: " + e);
            // Pass Exception up
            throw e;

        } catch (Exception e)
        {
            // Any other failure is wrapped so that callers see only LoginException. Only the
            // original message is carried over.
            theLogger.error("Exception authenticating user: " + e);
            // Unexpected Exception
            throw new LoginException(e.getMessage());

        }

        // Passed Authentication
        mySucceeded = true;

        return mySucceeded;
    }

    /**
     * Method to commit the authentication process (phase 2). Invoked if overall authentication succeeded for entire LoginContext
     */
    public boolean commit() throws LoginException
    {
        if (myDebug)
        {
            // Commit authentication entitlements
            theLogger.debug("DorretorLoginModule: commit()");
        }

        // Login was unsuccessful
        if (!mySucceeded)
        {
            myRolePrincipals = new LinkedList<RolePrincipal>();
            myUserName = null;
            return false;
        }

        // All goodness, add entitlements to Subject
        for (RolePrincipal role : myRolePrincipals)
        {
            // A role already on the Subject is not added twice. logout still removes it, because
            // it is in this module's list.
            if (!mySubject.getPrincipals().contains(role))
            {
                mySubject.getPrincipals().add(role);
            }
        }

        myUserName = null;
        myCommitSucceeded = true;

        return true;

    }

    /**
     * Method to abort the authentication process (phase 2).
     */
    public boolean abort() throws LoginException
    {
        if (myDebug)
        {
            // Abort the login
            theLogger.debug("DorretorLoginModule: abort()");
        }

        // Logon failed
        if (!mySucceeded) {
            // Returning false here tells JAAS that this module took no part, since phase 1 failed.
            return false;
        }
        else if (mySucceeded && myCommitSucceeded)
        {
            // Commit succeeded, but overall authentication failed
            logout();
        }
        else
        {
            // Phase 1 passed, but overall authentication failed
            mySucceeded = false;
        }

        return true;

    }

    /**
     * Remove all entitlements from the Subject (phase 2)
     */
    public boolean logout() throws LoginException
    {
        if (myDebug)
        {
            // Logout process under way
            theLogger.debug("DorretorLoginModule: logout()");
        }

        // Remove all entitlements from Subject
        for (RolePrincipal role: myRolePrincipals)
        {
            // Removing a role the Subject no longer holds does nothing.
            mySubject.getPrincipals().remove(role);
        }

        // Resetting both flags lets a later abort see a clean state.
        myRolePrincipals = new LinkedList<RolePrincipal>();
        myUserName = null;
        mySucceeded = false;
        myCommitSucceeded = false;

        return true;
    }

    // This method will be overridden in user class in order to find a
    // way/user-defined business method for authenticating users.
    //
    protected abstract boolean verifyUsernamePassword(String username, String password) throws LoginException;

    // This method will be overridden in user class in order to find a user's roles.
    // What ever criteria they want to use for that is up to them.
    //
    protected abstract Collection <RolePrincipal> getRolesForUser(String username) throws LoginException;

    private static Logger theLogger =
       Logger.getLogger(DorretorLoginModule.class);

    // Shared among methods for LoginModule functionality
    private Subject mySubject;
    private CallbackHandler myCallbackHandler;
    private List<RolePrincipal> myRolePrincipals;
    private boolean myDebug;
    // Username and password for current user
    private String myUserName = null;
    private String myPassword = null;
    // Status of the overall authentication process, and the phase 2 status
    private boolean mySucceeded = false;
    private boolean myCommitSucceeded = false;

}
