package tv.dorretor.security;

import java.security.Permission;

/**
 * A named permission whose only action is the fixed "Assign"; a holder named exactly "*" implies
 * every other RoleAssignmentPermission.
 */
public class RoleAssignmentPermission  extends Permission
{
 public RoleAssignmentPermission(String name)
 {
  super(name);
 }
 
 //* Check if the permission given is implied by this permission
 public boolean implies(Permission permission)
 {
  String thisPermissionName = null;
  RoleAssignmentPermission suppliedPermission = null;

  // A null permission is never implied
  //
  if (permission == null)
  {
   return false;
  }

  // If the incoming arg wasnt an instance of RoleAssignmentPermission, return false
  // since we couldnt guarantee that we're comparing like with like
  //
  if (!(permission instanceof RoleAssignmentPermission))
  {
   return false;
  };

  // We got an instance of RoleAssignmentPermission
  suppliedPermission = (RoleAssignmentPermission)permission;

  // compare the names (a wildcard name implies every name)
  //
  thisPermissionName = getName();

  // Unlike ApprovalPermission and ReportPermission, names here must match exactly, case included,
  // so "Admin" does not imply "admin".
  if	(!thisPermissionName.equals("*") &&
			(!(thisPermissionName.equals(suppliedPermission.getName())))
	 )
  {
   return false;
  }

  return true;

 };	// end of implies

 // Compares objects (if supplied object is not of type RoleAssignmentPermission, method returns false)
 public boolean equals(Object o)
 {
  RoleAssignmentPermission suppliedPermission = null;

  if (o == null)
  {
   return false;
  }

  // If the incoming object wasnt a RoleAssignmentPermission, we cannot be equal
  if (!(o instanceof RoleAssignmentPermission))
  {
   return false;
  };

  // We got a RoleAssignmentPermission
  suppliedPermission = (RoleAssignmentPermission)o;

  // compare the names
  return ((suppliedPermission.getName().equals(getName())));
 }	// public boolean equals(Object o)

 //* Calculates a hash code for the permission
 public int hashCode()
 {
  // Hashing the name alone keeps hashCode consistent with equals.
  return(this.getName().hashCode());
 }	// end of hashCode

 //* Gets the actions specified for the permission (in String form)
 public String getActions()
 {
  return "Assign";
 }	// public String getActions

};
