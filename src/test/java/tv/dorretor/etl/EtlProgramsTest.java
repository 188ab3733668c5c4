/*
 * Runs the ARFF command-line programs through their main methods on small files in a temporary
 * folder and checks the data lines they write or print. Most tests use one input with a string
 * column g and numeric columns a and b, so the expected rows can be worked out by hand. Helpers
 * write input files, find the data section of an output and capture standard output. The last
 * tests drive filters as objects, chaining them with setPipe, and load and dump rows through an
 * in-memory HSQLDB database.
 */
package tv.dorretor.etl;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import tv.dorretor.etl.filter.*;
import tv.dorretor.etl.format.*;

class EtlProgramsTest {

    /**
     * JUnit gives each test a fresh folder, so files from one test never reach another. Within a
     * test, out.arff is overwritten by each program.
     */
    @TempDir
    File dir;

    /**
     * Writes each line followed by a line separator and returns the path as a string, the form the
     * mains take as arguments.
     */
    private String file(String name, String... lines) throws Exception {
        File file = new File(dir, name);
        Files.write(file.toPath(), Arrays.asList(lines));
        return file.getPath();
    }

    /**
     * Five header lines and then three rows. Group x appears twice, so the per-group programs have
     * earlier rows to work from.
     */
    private String in() throws Exception {
        return file("in.arff", "@relation test", "@attribute g string", "@attribute a numeric",
            "@attribute b numeric", "@data", "x,1,4", "y,2,5", "x,3,9");
    }

    private String out() {
        return new File(dir, "out.arff").getPath();
    }

    private List<String> read(String path) throws Exception {
        return Files.readAllLines(new File(path).toPath());
    }

    /** The data lines of an ARFF file. */
    private List<String> data(String path) throws Exception {
        List<String> lines = read(path);
        // Program output ends the @data line with a space, unlike the inputs written here, so this
        // helper suits output files. If the marker were missing, indexOf would give -1 and the
        // whole file would be returned.
        return lines.subList(lines.indexOf("@data ") + 1, lines.size());
    }

    /**
     * Unlike Runnable, run may throw checked exceptions, so a main can be passed as a lambda.
     */
    interface Main {
        void run() throws Exception;
    }

    /** What a main prints to standard output. */
    private String console(Main main) throws Exception {
        // System.out is restored in finally, so a failing main does not leave later output
        // captured. The stream flushes automatically, so nothing is left buffered when the bytes
        // are read.
        PrintStream old = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true));
        try {
            main.run();
        }
        finally {
            System.setOut(old);
        }
        return bytes.toString();
    }

    @Test
    void copyValidatesToFileOrConsole() throws Exception {
        ARFFFilter.main(new String[] {"-v", in(), out()});
        assertEquals(read(in()).subList(5, 8), data(out()));
        // Blank and comment lines in the header; a trailing empty field.
        String commented = file("c.arff", "@relation c", "", "% note", "@attribute a numeric", "@attribute b string",
            "@data", "1,");
        // Excluding rows whose b equals z keeps the only row, whose b is empty.
        LineFilter.main(new String[] {"-x", commented, out(), "b", "z"});
        assertEquals(List.of("1,"), data(out()));
        // With no output path, the result, header included, goes to standard output.
        String text = console(() -> ARFFFilter.main(new String[] {in()}));
        assertTrue(text.contains("@attribute b numeric"));
        assertTrue(text.contains("x,3,9"));
    }

    @Test
    void statisticsAndCorrelation() throws Exception {
        // Every estimate is below its actual: biases -3, -3, -6.
        String stats = console(() -> Statistics.main(new String[] {in(), "b", "a"}));
        // The mean absolute error is (3 + 3 + 6) / 3 = 4.
        assertTrue(stats.contains("Mean absolute error: 4.0"), stats);
        assertTrue(stats.contains("Minimum bias: -6.0") && stats.contains("Maximum bias: -3.0"), stats);
        // For a = 1, 2, 3 and b = 4, 5, 9, the deviations from the means 2 and 6 are -1, 0, 1 and
        // -2, -1, 3. This gives 5 / sqrt(2 * 14) ≈ 0.9449.
        String corr = console(() -> Correlation.main(new String[] {in(), "b", "a"}));
        assertTrue(corr.contains("Correlation: 0.9449"), corr);
    }

    @Test
    void columnsAddedPerRow() throws Exception {
        // Running average of a within group g: x gives 1, y gives 2, and the second x averages 1
        // and 3 to 2.
        Averager.main(new String[] {in(), out(), "a", "g"});
        assertEquals(List.of("x,1,4,1", "y,2,5,2", "x,3,9,2"), data(out()));
        // An ignored zero stays out of the window.
        String zero = file("z.arff", "@relation z", "@attribute g string", "@attribute v numeric",
            "@data", "x,4", "x,0", "x,8");
        // With a window of 2 and zeros ignored, the zero row is written with 0 and the last row
        // averages 4 and 8 to 6.
        Averager.main(new String[] {"-z", "-n", "2", zero, out(), "v", "g"});
        assertEquals(List.of("x,4,4", "x,0,0", "x,8,6"), data(out()));
        String pairs = file("p.arff", "@relation p", "@attribute p string", "@attribute q string", "@attribute v numeric",
            "@data", "a,bc,2", "ab,c,4");
        // Grouping by p and q together keeps a+bc apart from ab+c, so each row averages only
        // itself.
        Averager.main(new String[] {pairs, out(), "v", "p", "q"});
        assertEquals(List.of("a,bc,2,2", "ab,c,4,4"), data(out()));
        // Built directly rather than through main and seeded for group x before transforming, so
        // its averages differ from the -z run on the same file.
        Averager seeded = new Averager("v", "g");
        seeded.setHistorySize(3);
        seeded.initialize("x", 10, 2);
        seeded.transform(zero, out());
        assertEquals(List.of("x,4,4", "x,0,3", "x,8,4"), data(out()));
        // The derived column is added as a numeric attribute and written as a double: 1 + 4 gives
        // 5.0.
        Deriver.main(new String[] {in(), out(), "total", "ADD", "a", "b"});
        assertTrue(read(out()).contains("@attribute total numeric "));
        assertEquals(List.of("x,1,4,5.0", "y,2,5,7.0", "x,3,9,12.0"), data(out()));
        // Rows are numbered within each group, so the second x row gets 2.
        SerialNumber.main(new String[] {in(), out(), "g"});
        assertEquals(List.of("x,1,4,1", "y,2,5,1", "x,3,9,2"), data(out()));
        // Each group's first row gets 0, and only the second x row gets a nonzero value.
        Slope.main(new String[] {in(), out(), "a", "g"});
        assertEquals(List.of("x,1,4,0", "y,2,5,0", "x,3,9,1"), data(out()));
        String dates = file("d.arff", "@relation d", "@attribute when date", "@data",
            "12/19/2026 02:30:00 PM", "bad");
        // A time of half past two PM becomes hour 14.5. The unparsable value gives null in the
        // text columns and 0.0 for the hour. The original date column does not appear in the
        // output.
        DateExpander.main(new String[] {"-a", "-e", dates, out()});
        assertEquals(List.of("Saturday,14.5,daytime,weekend", "null,0.0,null,null"), data(out()));
    }

    @Test
    void columnsAndRowsRearranged() throws Exception {
        Eliminator.main(new String[] {in(), out(), "a"});
        assertEquals(List.of("x,4", "y,5", "x,9"), data(out()));
        Reorder.main(new String[] {in(), out(), "g", "2"});
        assertEquals("@attribute g string ", read(out()).get(3));
        assertEquals(List.of("1,4,x", "2,5,y", "3,9,x"), data(out()));
        ReplaceValue.main(new String[] {in(), out(), "g", "x", "z"});
        assertEquals(List.of("z,1,4", "y,2,5", "z,3,9"), data(out()));
        // By default, b is replaced by its square root, for example sqrt(5) = 2.236…; -d squares
        // it instead.
        Normalizer.main(new String[] {in(), out(), "b"});
        assertEquals(List.of("x,1,2.0", "y,2,2.23606797749979", "x,3,3.0"), data(out()));
        Normalizer.main(new String[] {"-d", in(), out(), "b"});
        assertEquals(List.of("x,1,16.0", "y,2,25.0", "x,3,81.0"), data(out()));
        // The string attribute becomes nominal, with the values seen plus Other. The pattern
        // accepts x and y in either order.
        NominalCollector.main(new String[] {in(), out(), "g"});
        assertTrue(read(out()).get(1).matches("@attribute g \\{(x,y|y,x),Other\\} "), read(out()).get(1));
    }

    @Test
    void rowsSelectedJoinedAndSplit() throws Exception {
        LineFilter.main(new String[] {in(), out(), "g", "x"});
        assertEquals(List.of("x,1,4", "x,3,9"), data(out()));
        LineFilter.main(new String[] {"-x", in(), out(), "g", "x"});
        assertEquals(List.of("y,2,5"), data(out()));
        // -o gt keeps the rows whose a is greater than 1.
        LineFilter.main(new String[] {"-o", "gt", in(), out(), "a", "1"});
        assertEquals(List.of("y,2,5", "x,3,9"), data(out()));
        Concatenate.main(new String[] {in(), in(), out()});
        assertEquals(6, data(out()).size());
        String other = file("j.arff", "@relation j", "@attribute c numeric", "@data", "7", "8", "9");
        // Join pairs rows by position and appends the other file's column to each.
        Join.main(new String[] {in(), other, out()});
        assertEquals(List.of("x,1,4,7", "y,2,5,8", "x,3,9,9"), data(out()));
        String second = new File(dir, "second.arff").getPath();
        // A proportion of 1.0 sends every row to the first output and leaves the second with a
        // header and no rows.
        Splitter.main(new String[] {in(), out(), second, "-p", "1.0"});
        assertEquals(3, data(out()).size());
        assertEquals(0, data(second).size());
    }

    @Test
    void formatsConverted() throws Exception {
        String csv = new File(dir, "out.csv").getPath();
        // The CSV begins with a row of attribute names.
        CSVExporter.main(new String[] {in(), csv});
        assertEquals(List.of("g,a,b", "x,1,4", "y,2,5", "x,3,9"), read(csv));
        String source = file("in.csv", "name,\"city\"", "ann,\"New, York\"", "bob");
        // Each -r renames one CSV column, and the quoted city header is matched without its
        // quotes.
        CSVImporter.main(new String[] {source, out(), "-r", "name=who", "-r", "city=town"});
        assertTrue(read(out()).contains("@attribute who string "));
        assertTrue(read(out()).contains("@attribute town string "));
        // The comma inside the quoted value is dropped, and the field missing from the short row
        // becomes null.
        assertEquals(List.of("ann,New York", "bob,null"), data(out()));
        // The file has a header line, one fixed-width record and a blank line. Only the record
        // yields a row, and its second and third fields keep their leading zeros.
        String scores = file("scores.txt", "header", "00001 0000000012     0000034.5", "");
        ScoreFileImporter.main(new String[] {"-k", scores, out(), "score"});
        assertEquals(List.of("0000000012,0000034.5"), data(out()));
    }

    @Test
    void chainsAndFiltersWithoutMain() throws Exception {
        // The Deriver adds total, the piped Eliminator drops a and the Rename turns g into group,
        // all within one transform call.
        Deriver deriver = new Deriver();
        deriver.define("total", Deriver.OpCode.ADD, "a", "b");
        deriver.setPipe(new Eliminator("a")).setPipe(new Rename("g", "group"));
        deriver.transform(in(), out());
        assertEquals(List.of("x,4,5.0", "y,5,7.0", "x,9,12.0"), data(out()));
        assertTrue(read(out()).contains("@attribute group string "));
        // Averages v per home value and, after define, per away value. On the last row, home y has
        // only 30, while away x averages 21 and 30 to 25.5.
        AverageSet sets = new AverageSet("v", "home");
        sets.define("away");
        sets.transform(file("s.arff", "@relation s", "@attribute home string", "@attribute away string",
            "@attribute v numeric", "@data", "x,y,10", "x,x,21", "y,x,30"), out());
        assertEquals(List.of("x,y,10,10.0,10.0", "x,x,21,15.5,21.0", "y,x,30,30.0,25.5"), data(out()));
    }

    @Test
    void databaseDumpAndLoad() throws Exception {
        // An in-memory HSQLDB database, so no server or files are needed.
        try (Connection conn = DriverManager.getConnection("jdbc:hsqldb:mem:etl", "SA", "");
             Statement st = conn.createStatement()) {
            st.execute("create table t (id integer, name varchar(10))");
            String csv = file("rows.csv", "1,", "2,bob", "3,");
            // Rows 1 and 3 have an empty name, and the count query below shows that they are
            // stored as SQL null.
            new CSVLoader(1).load(conn.prepareStatement("insert into t values (?, ?)"), csv);
            String dump = new File(dir, "dump.csv").getPath();
            // dump returns the number of rows written. The third line of the file holds id 2, so
            // one line comes before the rows, and the text value is quoted.
            int rows = new CSVDumper(true, true).dump(conn.prepareStatement("select * from t order by id"), dump);
            assertEquals(3, rows);
            assertEquals("2,\"bob\"", read(dump).get(2));
            ResultSet empty = st.executeQuery("select count(*) from t where name is null");
            empty.next();
            assertEquals(2, empty.getInt(1));
        }
    }
}
