package tv.dorretor.security;

/**
 * One row of a role-permission link: the role, the permission's class and name, and its action
 * (null or empty when the permission takes none).
 */
public class RolePermissionRel {

    public RolePermissionRel(String roleName, String permissionClass, String permissionName, String action) {
        myRoleName = roleName;
        myPermissionClass = permissionClass;
        myPermissionName = permissionName;
        myAction = action;
    }

    public String getRoleName() {
        return myRoleName;
    }

    /** @return the permission's fully qualified class name */
    public String getPermissionClass() {
        return myPermissionClass;
    }

    public String getPermissionName() {
        return myPermissionName;
    }

    public String getAction() {
        return myAction;
    }

    private final String myRoleName;
    private final String myPermissionClass;
    private final String myPermissionName;
    private final String myAction;
}
