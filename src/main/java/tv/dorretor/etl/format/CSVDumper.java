/*
 * Runs a prepared query and writes each result row to a file as one comma-separated line,
 * optionally after a header of column labels and with double quotes around character-typed
 * columns. `dump` executes the query, then `writeHeader` reads the result metadata and fills the
 * column count and per-column quote flags that `writeLine` and `appendField` later read, so it has
 * to run before any row is written. Progress is logged every `myStatusInterval` rows. The result
 * set and writer are closed even when a step fails, and the number of data rows is returned.
 */
package tv.dorretor.etl.format;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

import org.apache.log4j.Logger;

public class CSVDumper {
	
	public CSVDumper() {
	}
	
	public CSVDumper(boolean header, boolean quote) {
		setHeaderLine(header);
		setQuoteStrings(quote);
	}
	

	public void setHeaderLine(boolean header) {
		myHeaderLine = header;
	}
	
	public void setQuoteStrings(boolean quote) {
		myQuoteStrings = quote;
	}
	
	public void setStatusInterval(int interval) {
		myStatusInterval = interval;
	}
	
	public int dump(PreparedStatement query, String path) throws SQLException, IOException {
		return dump(query, new File(path));
	}

	/**
	 * Returns the count of data rows only, not the header line; with the default interval of
	 * 10000, progress is logged at rows 10000, 20000 and so on.
	 */
	public int dump(PreparedStatement query, File file) throws SQLException, IOException {
		ResultSet results = null;
		BufferedWriter out = null;
		int lineCt = 0;
		try {
			theLogger.info("Executing SQL statement ... ");
			results = query.executeQuery();
			theLogger.info("Query finished, writing " + file);
			ResultSetMetaData metaData = results.getMetaData();
			out = new BufferedWriter(new FileWriter(file));
			writeHeader(out, metaData);
			while (results.next()) {
				writeLine(out, results);
				lineCt++;
				if (lineCt % myStatusInterval == 0) {
					theLogger.info(lineCt + " records extracted.");
				}
			}
		} 
		finally {
			// The nested finally closes the writer even if closing the result set throws.
			try {
				if (results != null) {
					results.close();
				}
			} 
			finally {
				if (out != null) {
					out.close();
				}
			}
			// This also runs when an exception is propagating, so the logged count is the number
			// of rows written before the failure.
			theLogger.info("Wrote " + lineCt + " records to " + file.getCanonicalPath());
		}
		return lineCt;
	}
	
	private void writeHeader(BufferedWriter out, ResultSetMetaData metaData) 
							 throws SQLException, IOException {
		
		myColumnCt = metaData.getColumnCount();
		// The array is sized one larger so that JDBC's 1-based column numbers index it directly;
		// slot 0 is unused. Slots for unquoted columns stay null, which `appendField` treats as
		// false.
		myQuotedColumns = new Boolean[myColumnCt + 1];

		// Column 1 is handled outside the loop so that commas go only between labels, never before
		// the first one.
		checkType(1, metaData);
		if (myHeaderLine) {
			out.write(metaData.getColumnLabel(1));
		}
		for (int i = 2; i <= myColumnCt; i++) {
			if (myHeaderLine) {
				out.write(",");
				out.write(metaData.getColumnLabel(i));
			}
			checkType(i, metaData);
		}
		if (myHeaderLine) {
			out.newLine();
		}
	}
	
	/**
	 * A column is flagged only when quoting is on and its JDBC type is exactly CHAR, VARCHAR or
	 * LONGVARCHAR; other text types such as NCHAR are written unquoted.
	 */
	private void checkType(int i, ResultSetMetaData metaData) throws SQLException {
			
		if (myQuoteStrings) {
			int type = metaData.getColumnType(i);
			if (type == Types.CHAR ||
				type == Types.VARCHAR ||
				type == Types.LONGVARCHAR) {	
				myQuotedColumns[i] = true;
			}
		}
	}
	
	private void writeLine(BufferedWriter out, ResultSet results)
		throws SQLException, IOException {
		
		StringBuilder sb = new StringBuilder();
		appendField(sb, results, 1);
		for (int i = 2; i <= myColumnCt; i++) {
			sb.append(",");
			appendField(sb, results, i);
		}
		out.write(sb.toString());
		out.newLine();
	}
	
	
	private void appendField(StringBuilder sb, ResultSet results, int i)
		throws SQLException {
		
		// `getString` returns null for SQL NULL, and `StringBuilder` appends that as the text
		// null, or as "null" in quotes for a quoted column.
		String value = results.getString(i);
		if (myQuotedColumns[i] != null && myQuotedColumns[i]) {
			sb.append('"').append(value).append('"');
		}
		else {
			sb.append(value);
		}
	}
	
	private static Logger theLogger = Logger.getLogger(CSVDumper.class);
	
	private boolean myHeaderLine = false;
	private boolean myQuoteStrings = false;
	private Boolean[] myQuotedColumns = null;
	private int myColumnCt = 0;
	
	private int myStatusInterval = 10000;

}
