/*
 * Keeps DataPermissions in a list guarded by the instance lock. implies asks each held permission
 * in the order they were added and stops at the first match, so an empty collection implies
 * nothing. elements enumerates a copy.
 */
package tv.dorretor.security;

import java.security.Permission;
import java.security.PermissionCollection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/**
 * A collection of DataPermissions; it implies a permission that one of them implies.
 */
public class DataPermissionCollection extends PermissionCollection {

    /**
     * @throws IllegalArgumentException for a permission that is not a DataPermission
     */
    public synchronized void add(Permission permission) {
        // After setReadOnly, each add throws SecurityException.
        if (isReadOnly()) {
            throw new SecurityException("read-only collection");
        }
        if (!(permission instanceof DataPermission)) {
            throw new IllegalArgumentException("not a DataPermission: " + permission);
        }
        myPermissions.add(permission);
    }

    public synchronized boolean implies(Permission permission) {
        for (Permission held : myPermissions) {
            if (held.implies(permission)) {
                return true;
            }
        }
        return false;
    }

    public synchronized Enumeration<Permission> elements() {
        // The copy keeps the enumeration stable when add runs later.
        return Collections.enumeration(new ArrayList<Permission>(myPermissions));
    }

    private final List<Permission> myPermissions = new ArrayList<Permission>();
}
