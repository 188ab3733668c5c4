package tv.dorretor.security;

import java.security.Permission;
import java.security.PermissionCollection;

/**
 * This class is used to enable different application modules to control
 * access to untyped items.
 */
public class DataPermission
  extends Permission
{
 /**
  * Without an actions list the permission grants read only.
  */
 public DataPermission(String name)
 {
  this(name,ACTION_READ);	// default to read-only
 }

 /**
  * The actions string is split directly, so it must be non-null. An unknown word makes
  * construction throw IllegalArgumentException.
  */
 public DataPermission(String name, String actions)
 {
  super(name);		// call the parent constructor with what you have so far
  parseActions(actions); // store the rights in an internal bitmap
 };		// end of constructor

 public boolean implies(Permission permission)
 {
  String thisPermissionName = null;
  DataPermission suppliedPermission = null;
  int suppliedPermissionActionMask = 0;

  // A null permission is never implied
  //
  if (permission == null)
  {
   return false;
  }

  // If the incoming arg wasnt an instance of DataPermission, return false
  // since we couldnt guarantee that we're comparing like with like
  //
  if (!(permission instanceof DataPermission))
  {
   return false;
  };

  // We got an instance of DataPermission
  suppliedPermission = (DataPermission)permission;
  // Implication is a subset test on bits. A holder with "update" has mask 0x05 (read|update). A
  // request for "read" (0x01) passes, since 0x05 & 0x01 == 0x01. A request for "create" (0x07)
  // fails, since 0x05 & 0x07 == 0x05.
  suppliedPermissionActionMask = suppliedPermission.getActionMask();

  // first compare the names
  //
  thisPermissionName = getName();

  // A holder named "*" matches any name. Otherwise names must match exactly, case included.
  if (!thisPermissionName.equals(ACTION_WILDCARD) &&
      !thisPermissionName.equals(suppliedPermission.getName())
     )
  {
   return false;
  }

  // ok, the names are compatible - now we need to see if we've got
  // a subset of the actions we're testing
  //
  if ((myActionMask & suppliedPermissionActionMask) != suppliedPermissionActionMask)
  {
   return false;
  };

  return true;

 };	// end of implies

 public PermissionCollection newPermissionCollection()
 {
  return new DataPermissionCollection();
 };	// end of newPermissionCollection

 /**
  * Each action owns one bit. Every action word also sets the read bit, so any non-zero mask
  * includes read.
  */
 private static final int ACTION_READ_BIT     = 0x01;
 private static final int ACTION_CREATE_BIT   = 0x02;
 private static final int ACTION_UPDATE_BIT   = 0x04;
 private static final int ACTION_DELETE_BIT   = 0x08;
 private static final int ACTION_ACTIVATE_BIT = 0x10;
 public static final String ACTION_WILDCARD = "*";
 public static final String ACTION_READ     = "read";
 public static final String ACTION_CREATE   = "create";
 public static final String ACTION_UPDATE   = "update";
 public static final String ACTION_DELETE   = "delete";
 public static final String ACTION_ACTIVATE = "activate";
 public static final String ACTION_ALL =
    ACTION_READ + "," +
    ACTION_CREATE + "," +
    ACTION_UPDATE + "," +
    ACTION_DELETE + "," +
    ACTION_ACTIVATE;

 private int myActionMask;

 /**
  * Accept a comma or whitespace separated String with the rights defined
  *
  * @param list the actions
  */
 private void parseActions(String list)
 {
  /// Prepare to parse
  String[] tokens = list.split("[,\\s]");

  /// Initialize bitmap
  myActionMask = 0;  // No entitlements

  // The String item could be a token or a comma separated list of tokens
  for(String s : tokens)
  {
   // Ignore empty strings
   if (s.length() == 0)
   {
    continue;
   }

   // First check for a wildcard
   if (ACTION_WILDCARD.equalsIgnoreCase(s))
   {
    // all actions
    myActionMask = 
     ACTION_READ_BIT |
     ACTION_CREATE_BIT |
     ACTION_UPDATE_BIT |
     ACTION_ACTIVATE_BIT |
     ACTION_DELETE_BIT;
   } else
   // now check for read
   //
   if (ACTION_READ.equalsIgnoreCase(s))
   {
    myActionMask |= ACTION_READ_BIT;
   } else
   // and now create
   //
   if (ACTION_CREATE.equalsIgnoreCase(s))
   {
    myActionMask |= ACTION_CREATE_BIT;
    // "create" alone yields 0x07: read, create and update.
    myActionMask |= ACTION_READ_BIT | ACTION_UPDATE_BIT;    // create grants read and update as well
   } else
   // and update
   //
   if (ACTION_UPDATE.equalsIgnoreCase(s))
   {
    myActionMask |= ACTION_UPDATE_BIT;
    myActionMask |= ACTION_READ_BIT;    // update requires read as well
   } else
   // and activate
   //
   if (ACTION_ACTIVATE.equalsIgnoreCase(s))
   {
    myActionMask |= ACTION_ACTIVATE_BIT;
    myActionMask |= ACTION_READ_BIT;    // activate requires read as well
   } else
   // and delete
   //
   if (ACTION_DELETE.equalsIgnoreCase(s))
   {
    myActionMask |= ACTION_DELETE_BIT;
    myActionMask |= ACTION_READ_BIT;    // delete requires read as well
   } else

    // Invalid action
    throw new IllegalArgumentException("Unknown action " + s);

  }; // end of for

  return;
 }; // end of parseActions

 //* Gets the actions specified for the permission (in String form)
 public String getActions()
 {
  String separator = ",";
  StringBuilder str_buf = new StringBuilder();

  // Start with nothing
  if (myActionMask == 0)
  {
   return "";
  }

  // Build list dynamically
  if ((myActionMask & ACTION_READ_BIT) != 0)
  {
   str_buf.append(ACTION_READ);
  };
  if ((myActionMask & ACTION_CREATE_BIT) != 0)
  {
   str_buf.append(separator).append(ACTION_CREATE);
  };
  if ((myActionMask & ACTION_UPDATE_BIT) != 0)
  {
   str_buf.append(separator).append(ACTION_UPDATE);
  };
  if ((myActionMask & ACTION_ACTIVATE_BIT) != 0)
  {
   str_buf.append(separator).append(ACTION_ACTIVATE);
  };
  if ((myActionMask & ACTION_DELETE_BIT) != 0)
  {
   str_buf.append(separator).append(ACTION_DELETE);
  };

  return str_buf.toString();

 }; // end of getActions

 //* Return the actions mask for this permission.
 //
 public int getActionMask()
 {
  return myActionMask;
 };

 //* Compares objects (if supplied object is not of type DataPermission, method returns false)
 public boolean equals(Object o)
 {
  DataPermission suppliedPermission = null;

  if (o == null)
  {
   return false;
  }

  // If the incoming object wasnt a DataPermission, we cannot be equal
  if (!(o instanceof DataPermission))
  {
   return false;
  };

  // We got a DataPermission
  suppliedPermission = (DataPermission)o;

  // compare name and actions
  return ((suppliedPermission.getName().equals(getName())) &&
          (suppliedPermission.getActionMask() == myActionMask));
 }	// public boolean equals(Object o)

 //* Calculates a hash code for the permission
 public int hashCode()
 {
  // Mixes the mask into the name hash, matching equals, which compares both name and mask.
  return(this.getName().hashCode()) ^ myActionMask;
 }

} // end of DataPermission
