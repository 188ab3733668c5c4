package tv.dorretor.security;

import java.security.Permission;

/**
 * A named permission whose only action is the fixed "Assign"; a holder named exactly "*" implies
 * every other ApprovalPermission.
 */
public class ApprovalPermission
  extends Permission
{
 public ApprovalPermission(String name)
 {
  super(name);
 }
 
 //* Check if the permission given is implied by this permission
 public boolean implies(Permission permission)
 {
  String thisPermissionName = null;
  ApprovalPermission suppliedPermission = null;

  // A null permission is never implied
  //
  if (permission == null)
  {
   return false;
  }

  // If the incoming arg wasnt an instance of ApprovalPermission, return false
  // since we couldnt guarantee that we're comparing like with like
  //
  if (!(permission instanceof ApprovalPermission))
  {
   return false;
  };

  // We got an instance of ApprovalPermission
  suppliedPermission = (ApprovalPermission)permission;

  // compare the names (a wildcard name implies every name)
  //
  thisPermissionName = getName();

  // Names match ignoring case, so "Billing" implies "billing". The wildcard counts only on the
  // holding side: a supplied "*" is implied only by a holder named "*".
  if (!thisPermissionName.equals("*") &&
   !thisPermissionName.equalsIgnoreCase(suppliedPermission.getName())
     )
  {
   return false;
  }

  return true;

 };	// end of implies

 //** Compares objects (if supplied object is not of type ApprovalPermission, method returns false)
 public boolean equals(Object o)
 {
  ApprovalPermission suppliedPermission = null;

  if (o == null)
  {
   return false;
  }

  // If the incoming object wasnt a ApprovalPermission, we cannot be equal
  if (!(o instanceof ApprovalPermission))
  {
   return false;
  };

  // We got a ApprovalPermission
  suppliedPermission = (ApprovalPermission)o;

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
  // Every instance reports the same action, so actions never separate two instances.
  return "Assign";
 }	// public String getActions

}
