/*
 * Tests JAAS login through a DorretorLoginModule subclass, the policy file that JAASConfigHelper
 * writes from role-permission rows, PermissionController checks against that policy, and
 * DataPermission action matching. The login helper builds its configuration in code, so no login
 * configuration file is needed. The policy test logs in first, then writes the policy, points
 * java.security.policy at it and refreshes the Policy before any check. That property stays set
 * for the rest of the JVM.
 */
package tv.dorretor.security;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.Policy;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.AppConfigurationEntry.LoginModuleControlFlag;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SecurityTest {

    /**
     * Fills in the two hooks: only ann with secret verifies, and every user name gets the clerk
     * and auditor roles.
     */
    public static class UsersModule extends DorretorLoginModule {
        protected boolean verifyUsernamePassword(String username, String password) {
            return "ann".equals(username) && "secret".equals(password);
        }
        protected Collection<RolePrincipal> getRolesForUser(String username) {
            return List.of(new RolePrincipal("clerk"), new RolePrincipal("auditor"));
        }
    }

    /** Another configured module that always succeeds. */
    public static class GuestModule implements LoginModule {
        public void initialize(Subject s, CallbackHandler h, Map<String, ?> shared, Map<String, ?> options) {}
        public boolean login() { return true; }
        public boolean commit() { return true; }
        public boolean abort() { return true; }
        public boolean logout() { return true; }
    }

    /**
     * Every application name gets the same two entries: the required user module, which decides
     * the outcome, and the optional guest module. The handler fills callbacks[0] with the name and
     * callbacks[1] with the password, so it relies on the module asking in that order.
     */
    static LoginContext login(String user, String password) throws LoginException {
        Configuration config = new Configuration() {
            public AppConfigurationEntry[] getAppConfigurationEntry(String name) {
                return new AppConfigurationEntry[] {new AppConfigurationEntry(UsersModule.class.getName(), LoginModuleControlFlag.REQUIRED, Map.of()),
                    new AppConfigurationEntry(GuestModule.class.getName(), LoginModuleControlFlag.OPTIONAL, Map.of())};
            }
        };
        LoginContext context = new LoginContext("app", new Subject(), callbacks -> {
            // A null password makes the handler throw IOException, as when there is no console,
            // and the login must then fail.
            if (password == null) throw new IOException("no console");
            ((NameCallback) callbacks[0]).setName(user);
            ((PasswordCallback) callbacks[1]).setPassword(password.toCharArray());
        }, config);
        context.login();
        return context;
    }

    @Test
    void loginPolicyAndPermissionChecks(@TempDir File dir) throws Exception {
        Subject subject = login("ann", "secret").getSubject();
        // These checks look up fresh RolePrincipal objects, so they rely on RolePrincipal equality
        // rather than on identity.
        assertTrue(subject.getPrincipals().contains(new RolePrincipal("clerk")));
        assertTrue(subject.getPrincipals().contains(new RolePrincipal("auditor")));
        // A wrong password or a failing handler fails a required module even when another succeeds.
        assertThrows(LoginException.class, () -> login("ann", "wrong"));
        assertThrows(LoginException.class, () -> login("ann", null));
        // Phase 2 after a failed login, as when another module let the whole login succeed.
        DorretorLoginModule module = new UsersModule();
        module.initialize(new Subject(), callbacks -> {
            ((NameCallback) callbacks[0]).setName("ann");
            ((PasswordCallback) callbacks[1]).setPassword("wrong".toCharArray());
        }, Map.of(), Map.of());
        assertThrows(LoginException.class, module::login);
        assertFalse(module.commit());
        assertTrue(module.logout());

        File policy = new File(dir, "app.policy");
        // Clerk gets two grants, one of them on the wildcard target. Two auditor rows have a null
        // or an empty action list, and both come out as a permission line with no actions.
        JAASConfigHelper.createPolicyFile(List.of(
            new RolePermissionRel("clerk", DataPermission.class.getName(), "orders", "read,update"),
            new RolePermissionRel("clerk", DataPermission.class.getName(), "*", "read"),
            new RolePermissionRel("auditor", ReportPermission.class.getName(), "sales", null),
            new RolePermissionRel("auditor", ApprovalPermission.class.getName(), "refund", ""),
            new RolePermissionRel("auditor", RoleAssignmentPermission.class.getName(), "clerk", null)),
            policy.getPath());
        String text = Files.readString(policy.toPath());
        assertTrue(text.contains("grant Principal tv.dorretor.security.RolePrincipal \"clerk\" {"), text);
        assertTrue(text.contains("    permission tv.dorretor.security.DataPermission \"orders\", \"read,update\";"), text);
        assertTrue(text.contains("    permission tv.dorretor.security.ReportPermission \"sales\";"), text);
        assertTrue(text.contains("    permission tv.dorretor.security.ApprovalPermission \"refund\";"), text);

        System.setProperty("java.security.policy", policy.getPath());
        // refresh makes the installed policy reread its files, which now include the one named by
        // the property just set.
        Policy.getPolicy().refresh();
        PermissionController controller = PermissionController.getInstance();
        assertTrue(controller.hasPermission(subject, new DataPermission("orders", "update")));
        // Allowed only by the clerk's wildcard "*" read grant.
        assertTrue(controller.hasPermission(subject, new DataPermission("customers", "read")));
        // Neither of the clerk grants lists delete.
        assertFalse(controller.hasPermission(subject, new DataPermission("orders", "delete")));
        assertTrue(controller.hasPermission(subject, new ReportPermission("sales")));
        assertFalse(controller.hasPermission(subject, new ReportPermission("payroll")));
        assertTrue(controller.hasPermission(subject, new ApprovalPermission("refund")));
        assertTrue(controller.hasPermission(subject, new RoleAssignmentPermission("clerk")));
        // A subject with no role principals gets none of the role grants.
        assertFalse(controller.hasPermission(new Subject(), new ReportPermission("sales")));
    }

    @Test
    void dataPermissionActions() {
        // An update grant covers read on the same target, but not create, another target or
        // another permission class. The "*" target with ACTION_ALL covers a space-separated pair
        // of actions. An unknown action name is refused when the permission is built.
        DataPermission updater = new DataPermission("orders", "update");
        assertTrue(updater.implies(new DataPermission("orders", "read")));
        assertFalse(updater.implies(new DataPermission("orders", "create")));
        assertFalse(updater.implies(new DataPermission("other", "read")));
        assertFalse(updater.implies(new ReportPermission("orders")));
        assertTrue(new DataPermission("*", DataPermission.ACTION_ALL).implies(new DataPermission("x", "delete activate")));
        assertThrows(IllegalArgumentException.class, () -> new DataPermission("x", "fly"));
    }
}
