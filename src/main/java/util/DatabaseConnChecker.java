package util;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Checks a pool's connection by running its connection query; when the database is found
 * disconnected, the pool is rebuilt.
 */
public class DatabaseConnChecker {

    /**
     * @return true if the query ran, false if it failed (the pool is rebuilt on a disconnect)
     */
    public boolean check(DatabaseConnPool pool) {
        try (Connection conn = pool.connection(); Statement statement = conn.createStatement()) {
            statement.execute(pool.myConnInfo.connectionQuery());
            return true;
        }
        catch (SQLException exception) {
            if (pool.dbDisconnected(exception.getMessage())) {
                pool.close();
                try {
                    pool.connection().close();
                }
                catch (SQLException again) {
                    // still down; the next check tries again
                }
            }
            return false;
        }
    }
}
