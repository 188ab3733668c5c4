package tv.dorretor.security;

import java.security.Permission;

/**
* Used to create the appropriate subclass of a Permission.
*/

public interface PermissionFactory
{

 /** Get a new Permission of a given type
  *  @param type Type of the permission
  *  @param name Name of the permission
  *  @param actions List of actions to embed in the Permission
  *  @return a Permission of class the type given
  */
 Permission getPermission(int type, String name, String actions);
}
