package tv.dorretor.security;

import java.security.AccessControlException;
import java.security.Permission;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;

import javax.security.auth.Subject;

/**
 * PermissionController is singleton. Use getInstance() to get a single instance.
 *
 */

public class PermissionController
{
    private PermissionController()
    {
      // Checks go through this instance, so they work whether or not a SecurityManager is
      // installed system-wide.
      mySecurityManager = new SecurityManager();
    };
    
    static public PermissionController getInstance() 
    {
      if (thePermissionController == null)
      {
          thePermissionController = new PermissionController();
        };
      return thePermissionController;
    }
    
    // Does the supplied Subject have the supplied permission?    
    public boolean hasPermission(Subject subject, Permission permission)
    {
      try {
          // With a null context, only the subject's principals and this class's own protection
          // domain are checked, not the caller's stack.
          Subject.doAsPrivileged(
          subject,
          new PermissionCheckAction(permission),
          null); // null AccessControlContext: check against the subject only
        
        // Didnt throw an exception, best guess is that the subject has permission
        return true;
      } catch (AccessControlException ace) {
       return false;
      } catch (PrivilegedActionException pae) {
       return false;
      } catch (Exception e) {
       return false;
      }
      
    }; // end of hasPermission
    
    /**
     * This is an inner class so that run can reach the controller's SecurityManager.
     */
    class PermissionCheckAction implements PrivilegedExceptionAction {
        PermissionCheckAction(Permission permission)
        {
          myPermission = permission;
        };
        
        public Object run()
        {
          // Throws AccessControlException when the policy does not grant the permission to the
          // subject's principals.
          mySecurityManager.checkPermission(myPermission);
         return null;
        };
        
        private Permission myPermission = null;
    };
    private SecurityManager mySecurityManager = null;
    private static PermissionController thePermissionController = null;

};
