package tv.dorretor.security;

import java.io.Serializable;
import java.security.Principal;

/**
 * A principal naming a role. Policy grants written by JAASConfigHelper match on this class and the
 * exact role name.
 */
public class RolePrincipal implements Principal,Serializable
{
    public RolePrincipal(String role_name)
    {
      myName = role_name;
    };

    // Return Role name
    public String getName()
    {
      return myName;
    };

    // Set Role name
    public void setName(String role_name)
    {
      // Renaming changes equals and hashCode. Do not rename a principal that is already held in a
      // Subject's principal set.
      myName = role_name;
    };

    // Equal to another RolePrincipal with the same role name
    public boolean equals(Object suppliedPrincipal)
    {
      if (suppliedPrincipal == null)
      {
          return false;
      }

      if (!(suppliedPrincipal instanceof RolePrincipal))
      {
          return false;
      }

      RolePrincipal p = (RolePrincipal)suppliedPrincipal;

      // Two roles are equal only if their names match exactly, case included.
      return p.getName().equals(myName);
    }

    public int hashCode()
    {
      return myName.hashCode();
    }

    public String toString()
    {
      /* return the name of the role */
     return("Role: " + myName);
    }

    private String myName = null;

};	// end of class RolePrincipal
