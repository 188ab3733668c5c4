/*
 * Writes a Java policy file that grants permissions to role principals. It first groups the
 * role-permission records by role name, then writes one grant block per role, holding one
 * permission line per record. Block order follows HashMap key iteration and is not fixed.
 */
package tv.dorretor.security;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;

public class JAASConfigHelper {

    static public void createPolicyFile(Collection<RolePermissionRel> role_permissions, String config_file_path) throws IOException {

        String role_class_name = RolePrincipal.class.getName();

        // first spin through and plop it all into a HashMap keyed by Role Name
        HashMap<String, LinkedList<RolePermissionRel>> role_permissions_map = new HashMap<String, LinkedList<RolePermissionRel>>();
        // Records for the same role keep their input order, since each is appended to that role's
        // list. An empty collection still opens the file and leaves it empty.
        for (RolePermissionRel rp: role_permissions) {
            String role_name = rp.getRoleName();
            LinkedList<RolePermissionRel> permissions = role_permissions_map.get(role_name);
            if (permissions == null) {
                permissions = new LinkedList<RolePermissionRel>();
                role_permissions_map.put(role_name,permissions);
            }
            permissions.add(rp);
        }

        // Now it's all sorted so spin through roles and dump
        PrintWriter pw = new PrintWriter(config_file_path);
        for (String role_name: role_permissions_map.keySet()) {
            LinkedList<RolePermissionRel> permissions = role_permissions_map.get(role_name);

            StringBuilder str_buf = new StringBuilder(100);
            // A role named "admin" gives the header line grant Principal
            // tv.dorretor.security.RolePrincipal "admin" {, which names the RolePrincipal class by
            // its full name.
            str_buf.append("grant Principal ");
            str_buf.append(role_class_name).append(" ");
            str_buf.append("\"").append(role_name).append("\"");
            str_buf.append(" {");
            pw.println(str_buf.toString());

            for (RolePermissionRel p: permissions) {
                str_buf = new StringBuilder(100);
                str_buf.append("    ").append("permission ");
                str_buf.append(p.getPermissionClass()).append(" ");
                str_buf.append("\"").append(p.getPermissionName()).append("\"");
                String action = p.getAction();
                // The action clause is left out when it is null or empty. For example: permission
                // tv.dorretor.security.ReportPermission "sales";
                if (action != null && action.length() != 0) {
                    // The action is quoted after a comma. With action "read,update" the line ends
                    // with , "read,update"; and the parser of the policy file sees one quoted
                    // action list.
                    str_buf.append(", ");
                    str_buf.append("\"").append(action).append("\"");
                }
                str_buf.append(";");
                pw.println(str_buf.toString());
            }
            pw.println("};");

        }
        pw.close();

    }
}
