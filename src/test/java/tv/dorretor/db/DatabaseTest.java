/*
 * Tests the database layer against an HSQLDB in-memory database. The database lives for the whole
 * JVM under one URL, so every test shares the schema that schema() creates once. Tests use their
 * own ID ranges (101–102, 201, 301, 401, 501) so rows left by one test don't disturb another.
 * ItemDAO maps Item to T_ITEM through TableDAO's read and write hooks, and TagDAO reuses that
 * mapping for T_TAG. The other tests drive QueryCriteria, ColumnData, the stored-procedure
 * wrappers, the pooled data source, the annotation loader and the Oracle helpers directly.
 */
package tv.dorretor.db;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import javax.sql.rowset.serial.SerialBlob;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import tv.dorretor.annotation.DBColumn;
import tv.dorretor.annotation.DBInterrogator;
import tv.dorretor.annotation.DBView;
import tv.dorretor.dao.DataAccessException;
import tv.dorretor.dao.DatabaseConnectionException;
import tv.dorretor.dao.DuplicateKeyException;
import tv.dorretor.dao.RelTableDAO;
import tv.dorretor.dao.TableDAO;
import tv.dorretor.db.oracle10g.Oracle10ConnPool;
import tv.dorretor.logging.Configurator;

class DatabaseTest {

    static final String URL = "jdbc:hsqldb:mem:dbtest";
    static final String DRIVER = "org.hsqldb.jdbc.JDBCDriver";

    @BeforeAll
    static void schema() throws Exception {
        Configurator.configure("src/main/resources/log4j.xml");
        try (Connection conn = connect(); Statement st = conn.createStatement()) {
            // T_ITEM has no key, so duplicate IDs can be inserted. The DAO test depends on that.
            st.execute("create table T_ITEM (ID integer, NAME varchar(20), PRICE integer, MADE date)");
            st.execute("create table T_TAG (ID integer primary key, NAME varchar(20))");
            st.execute("create table T_ITEM_TAG (ITEM_ID integer, TAG_ID integer)");
            st.execute("create view V_ITEM as select ID as ITEM_ID, NAME from T_ITEM");
            // For the name 'bad', errcount is set to 1 and the guid gets an ERR- prefix. Otherwise
            // the new ID is the highest existing ID plus 1 (coalesce gives 1 on an empty table),
            // and one row is inserted.
            st.execute("create procedure ADD_ITEM(inout guid varchar(40), in name varchar(20), "
                + "inout id integer, inout errcount integer) modifies sql data begin atomic "
                + "if name = 'bad' then set errcount = 1; set guid = 'ERR-' || guid; "
                + "else set id = (select coalesce(max(ID), 0) + 1 from T_ITEM); "
                + "insert into T_ITEM (ID, NAME) values (id, name); set errcount = 0; end if; end");
            // Sets y to twice x, e.g. 21 gives 42.
            st.execute("create procedure TWICE(in x integer, inout y integer) begin atomic set y = x * 2; end");
            // Returns one cursor with every name except the one given.
            st.execute("create procedure NAMES(in skip varchar(20)) reads sql data dynamic result sets 1 begin atomic "
                + "declare c cursor with return for select NAME from T_ITEM where NAME <> skip; open c; end");
        }
    }

    static Connection connect() throws SQLException {
        return DriverManager.getConnection(URL, "SA", "");
    }

    /**
     * getID is the only accessor. RelTableDAO is handed Items whose IDs are tag IDs.
     */
    public static class Item {
        int id;
        String name;
        Item(int id, String name) {
            this.id = id;
            this.name = name;
        }
        public Integer getID() {
            return id;
        }
    }

    /**
     * Reads ID and NAME from each row and writes the ID as the key and NAME as a column. The
     * connection factory points at the shared in-memory URL.
     */
    static class ItemDAO extends TableDAO<Item> {
        ItemDAO() throws ClassNotFoundException {
            super("T_ITEM");
            setConnectionFactory(new JDBCConnectionFactory(DRIVER, URL));
        }
        protected Item readInstance(ResultSet results) throws SQLException {
            return new Item(results.getInt("ID"), results.getString("NAME"));
        }
        protected void writeInstance(ColumnData data, Item item) {
            data.setID(item.id);
            data.put("NAME", item.name);
        }
    }

    /**
     * Changes only the table, source and foreign-key column. T_TAG has ID and NAME as well, so
     * readRelated can load tags with Item's mapping.
     */
    static class TagDAO extends ItemDAO {
        TagDAO() throws ClassNotFoundException {
            super();
        }
        public String getFKColumn() {
            return "TAG_ID";
        }
        public String getSource() {
            return "T_TAG";
        }
        public String getTable() {
            return "T_TAG";
        }
    }

    @Test
    void tableDaoReadsAndWritesRows() throws Exception {
        ItemDAO dao = new ItemDAO();
        // Deletes rows with PRICE -5, which matches nothing; it exercises the column-and-value
        // form of deleteAll.
        dao.deleteAll("PRICE", -5);
        dao.insert(new Item(101, "lamp"));
        dao.insert(new Item(102, "desk"));
        assertEquals("lamp", dao.read(101).name);
        dao.update(new Item(101, "bulb"));
        assertEquals("bulb", dao.read(101).name);
        QueryCriteria criteria = dao.getQueryCriteria();
        criteria.addStartsWith("NAME", "de");
        assertEquals(1, dao.readAll(criteria).size());
        dao.delete(new Item(102, null));
        assertNull(dao.read(102));
        // A second row with ID 101 makes read(101) match two rows, which raises
        // DuplicateKeyException. Deleting by criteria then removes both.
        dao.insert(new Item(101, "copy"));
        assertThrows(DuplicateKeyException.class, () -> dao.read(101));
        QueryCriteria byId = dao.getQueryCriteria();
        byId.addEq("ID", 101);
        dao.deleteAll(byId);
        assertTrue(dao.readAll().stream().noneMatch(item -> item.id == 101));

        ItemDAO broken = new ItemDAO();
        // Port 1 has no server, so reading fails with DataAccessException. A factory that returns
        // null fails earlier, with DatabaseConnectionException.
        broken.setConnectionFactory(new JDBCConnectionFactory(DRIVER, "jdbc:hsqldb:hsql://127.0.0.1:1/none"));
        assertThrows(DataAccessException.class, () -> broken.readAll());
        broken.setConnectionFactory(() -> null);
        assertThrows(DatabaseConnectionException.class, () -> broken.readAll(broken.getQueryCriteria()));
    }

    @Test
    void relTableLinksRows() throws Exception {
        ItemDAO items = new ItemDAO();
        items.insert(new Item(201, "pen"));
        try (Connection conn = connect(); PreparedStatement ps = conn.prepareStatement("insert into T_TAG values (?, ?)")) {
            for (Object[] tag : new Object[][] {{1, "office"}, {2, "cheap"}}) {
                ps.setInt(1, (Integer) tag[0]);
                ps.setString(2, (String) tag[1]);
                ps.execute();
            }
        }
        RelTableDAO rels = new RelTableDAO("T_ITEM_TAG", "ITEM_ID", "TAG_ID");
        rels.setConnectionFactory(new JDBCConnectionFactory(DRIVER, URL));
        // Writes one link row per Item with ITEM_ID 201 and the Item's ID as TAG_ID. readRelated
        // then joins them back to T_TAG rows.
        rels.insertRels("ITEM_ID", 201, List.of(new Item(1, null), new Item(2, null)));
        List<Item> tags = rels.readRelated(201, new TagDAO());
        assertEquals(2, tags.size());
        rels.deleteRels("ITEM_ID", 201);
        assertEquals(0, rels.readRelated(201, new TagDAO()).size());
    }

    @Test
    void queryCriteriaBuildsBoundSql() throws Exception {
        QueryCriteria criteria = new QueryCriteria("T_ITEM");
        // Each add returns the criteria, so calls chain.
        criteria.addEq("NAME", "a").addNotEq("ID", 1).addGt("ID", 2).addGtEq("ID", 3).addLt("ID", 4)
            .addLtEq("ID", 5).addIn("NAME", new String[] {"x", "y"}).addNotIn("ID", new Integer[] {6, 7})
            .addIsNull("PRICE").addNotNull("NAME").addEndsWith("NAME", "z").addContains("NAME", "q");
        criteria.selectColumns(new String[] {"ID", "NAME"});
        criteria.setDistinct(true);
        criteria.orderByDescend("ID");
        // The prepared form puts ? in place of every value. IN lists get one ? per element, e.g.
        // two names give IN (?,?). Spacing and case are normalised before the checks.
        String sql = criteria.toPsString();
        assertTrue(sql.startsWith("SELECT DISTINCT ID"), sql);
        for (String part : new String[] {"NAME = ?", "ID <> ?", "ID > ?", "ID >= ?", "ID < ?", "ID <= ?",
                "IN (?,?)", "NOT IN (?,?)", "PRICE IS NULL", "NAME IS NOT NULL", "LIKE", "ORDER BY ID DESC"}) {
            assertTrue(sql.replace("  ", " ").toUpperCase().contains(part), part + " in " + sql);
        }
        // The literal form inlines values, quoting strings and leaving numbers bare. A null string
        // value is written as "= null".
        String literal = criteria.toString() + new QueryCriteria("T_ITEM").addEq("NAME", (String) null);
        assertTrue(literal.contains("NAME IN ('x','y')") && literal.contains("ID NOT IN (6,7)"), literal);
        assertTrue(literal.contains("NAME = null"), literal);

        try (Connection conn = connect();
             PreparedStatement insert = conn.prepareStatement("insert into T_ITEM (ID, NAME, MADE) values (?, ?, ?)")) {
            insert.setInt(1, 301);
            insert.setString(2, "Red Chair");
            insert.setDate(3, java.sql.Date.valueOf("2026-12-17"));
            insert.execute();
            QueryCriteria made = new QueryCriteria("T_ITEM");
            // GregorianCalendar months count from zero, so 11 is the same month as 12 in the SQL
            // date above. A range whose start and end are that same day matches the inserted row.
            made.addDateRange("MADE", new GregorianCalendar(2026, 11, 17), new GregorianCalendar(2026, 11, 17));
            // Empty keyword columns or keywords add no clause.
            made.setKeywords("Chair");
            made.setKeywordColumns();
            made.setKeywordColumns("NAME");
            made.setKeywords();
            // Selecting only NAME makes it column 1 of the result.
            made.selectColumn("NAME");
            try (PreparedStatement ps = made.prepareStatement(conn); ResultSet rs = ps.executeQuery()) {
                assertTrue(rs.next(), made.toDebugString());
                assertEquals("Red Chair", rs.getString(1));
            }
        }
    }

    @Test
    void columnDataBuildsInsertUpdateDelete() throws Exception {
        try (Connection conn = connect()) {
            ColumnData data = new ColumnData("T_ITEM");
            data.put("NAME", "sofa");
            data.put("PRICE", 300);
            data.setID(401);
            // Columns appear in put order with ID last, e.g. NAME, PRICE, ID.
            assertEquals("INSERT INTO T_ITEM(NAME,PRICE,ID) VALUES (?,?,?)", data.toInsertSQL());
            data.prepareInsert(conn).execute();
            ColumnData update = new ColumnData("T_ITEM");
            update.put("PRICE", 250);
            // An update with an ID changes only that row.
            update.setID(401);
            assertEquals(1, update.prepareUpdate(conn).executeUpdate());
            ColumnData delete = new ColumnData("T_ITEM");
            // Without an ID, the delete matches on the given values, so PRICE must be the updated
            // 250 for exactly one row to go.
            delete.put("NAME", "sofa");
            delete.put("PRICE", 250);
            assertEquals(1, delete.prepareDelete(conn).executeUpdate());
        }
    }

    @Test
    void storedProceduresReturnOutValues() throws Exception {
        try (Connection conn = connect()) {
            StoredProcedure twice = new StoredProcedure("TWICE");
            twice.addInt(21);
            // The second argument is registered as an output. After call, 21 × 2 = 42 is read back
            // from it.
            twice.addInt((Integer) null, StoredProcedure.OUT);
            twice.call(conn);
            assertEquals(42, twice.getInt(1));
            // A result set with no declared return type, called twice.
            StoredProcedure names = new StoredProcedure("NAMES");
            names.addVarchar("none");
            names.call(conn);
            names.call(conn);
            assertNotNull(names.getResultSet());
            // Parses day-first text with a time into a Date in the default time zone.
            assertEquals(new GregorianCalendar(2026, 11, 17, 14, 30).getTime(),
                new VarcharArgument("17/12/2026 14:30:00").getDateValue());

            // call(conn, guid) supplies the guid ahead of the added name and reads back the ID and
            // error count that ADD_ITEM sets. A normal name gets the next free ID, so it is above
            // 0.
            DorretorInsertProcedure insert = new DorretorInsertProcedure("ADD_ITEM");
            insert.addVarchar("lamp");
            insert.call(conn, "guid-1");
            assertFalse(insert.hasErrors());
            assertTrue(insert.getID() > 0);

            // The name 'bad' makes the procedure report one error and return the guid with its
            // ERR- prefix.
            DorretorProcedure failing = new DorretorProcedure("ADD_ITEM", DorretorProcedure.ID_OUT);
            failing.addVarchar("bad");
            failing.call(conn, "guid-2");
            assertTrue(failing.hasErrors());
            assertEquals(1, failing.getErrorCt());
            assertEquals("ERR-guid-2", failing.getErrorGUID());
        }
    }

    @Test
    void pooledConnectionsFromSampleConfiguration() throws Exception {
        // Reads the shipped pool settings, which allow 5 connections.
        DBConfigParams params = new DBConfigParams("src/main/resources/database_pool_config.xml");
        assertEquals(5, params.getMaxConnections());
        ApacheDataSource source = new ApacheDataSource(params);
        // A connection is taken from the pool and handed back through closeConnection.
        // checkConnection afterwards yields null.
        Connection conn = source.getConnection();
        assertFalse(conn.isClosed());
        source.closeConnection(conn);
        assertNull(source.checkConnection());
        source.closeDataSource();
    }

    /**
     * The class annotation names the view. Setter annotations map its columns, and summary = true
     * marks NAME as the only summary column, which is why the summary-only call returns just NAME.
     */
    @DBView(name = "V_ITEM")
    public static class ItemView {
        int id;
        String name;
        @DBColumn(name = "ITEM_ID")
        public void setId(int id) {
            this.id = id;
        }
        @DBColumn(name = "NAME", summary = true)
        public void setName(String name) {
            this.name = name;
        }
    }

    @Test
    void annotationsLoadObjects() throws Exception {
        assertEquals("V_ITEM", DBInterrogator.dbView(ItemView.class));
        String columns = DBInterrogator.dbColumns(ItemView.class, false, true);
        assertTrue(columns.contains("ITEM_ID") && columns.contains("NAME"), columns);
        assertEquals("NAME", DBInterrogator.dbColumns(ItemView.class, true, true));
        try (Connection conn = connect();
             PreparedStatement insert = conn.prepareStatement("insert into T_ITEM (ID, NAME) values (?, ?)");
             PreparedStatement select = conn.prepareStatement("select " + columns + " from V_ITEM where ITEM_ID = ?")) {
            insert.setInt(1, 501);
            insert.setString(2, "rug");
            insert.execute();
            select.setInt(1, 501);
            ResultSet rs = select.executeQuery();
            rs.next();
            ItemView view = new ItemView();
            // Calls each annotated setter with the value of its column from the current row.
            DBInterrogator.loadObject(view, rs, false);
            assertEquals(501, view.id);
            assertEquals("rug", view.name);
        }
    }

    @Test
    void oracleHelpersWithoutServer(@TempDir File dir) throws Exception {
        // Construction makes no connection, so no Oracle server is needed.
        Oracle10ConnPool pool = new Oracle10ConnPool("jdbc:oracle:thin:@127.0.0.1:1:x", "u", "p", 1, 2);
        // An ORA-03113 message counts as a lost connection and null does not. Only ORA-00001
        // counts as a unique-constraint violation.
        assertTrue(pool.dbDisconnected("ORA-03113: end-of-file on communication channel"));
        assertFalse(pool.dbDisconnected(null));
        assertTrue(pool.uniqueConstraint("ORA-00001: unique constraint violated"));
        assertFalse(pool.uniqueConstraint("ORA-00942"));

        Calendar cal = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        cal.clear();
        cal.set(2026, 11, 17, 10, 20, 30);
        // Checks Oracle's seven-byte date form: century and year-in-century each offset by 100,
        // then month and day, then the hour plus 1, so hour 10 is stored as 11.
        byte[] oci = OracleArrayArgument.toOracleOCITime(cal.getTime(), TimeZone.getTimeZone("UTC"));
        assertEquals(120, oci[0] & 0xff);
        assertEquals(126, oci[1] & 0xff);
        assertEquals(12, oci[2]);
        assertEquals(17, oci[3]);
        assertEquals(11, oci[4]);

        File file = new File(dir, "blob.bin");
        // 8192 bytes following the pattern i mod 256. They are read and written in 1024-byte
        // chunks, and the read returns the total byte count.
        byte[] bytes = new byte[8192];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) i;
        }
        Files.write(file.toPath(), bytes);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertEquals(bytes.length, OracleFileBlobArgument.bufferedFileRead(file, 1024, out));
        assertArrayEquals(bytes, out.toByteArray());
        File copy = new File(dir, "copy.bin");
        OracleFileBlobArgument.bufferedFileWrite(copy, 1024, new SerialBlob(bytes));
        assertArrayEquals(bytes, Files.readAllBytes(copy.toPath()));
    }
}
