/*
 * Loads a CSV file with no header line into a database by binding each line's fields to a prepared
 * insert and batching the rows. Column types are inferred once from the first line, INTEGER if the
 * field parses as an int and VARCHAR otherwise, and every later row is bound with those types.
 * Full batches run inside `insertRow`, and `load` runs the remainder at the end. The pending-row
 * count is kept in a field across calls.
 */
package tv.dorretor.etl.format;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

import org.apache.log4j.Logger;

public class CSVLoader {
	
	public CSVLoader() {
	}
	
	public CSVLoader(int size) {
		myBatchSize = size;
	}
	
	public void setBatchSize(int size) {
		myBatchSize = size;
	}
	
	public void load(PreparedStatement insert, String path)
		throws SQLException, IOException {
		
		theLogger.info("Beginning CSV load from " + path);
		BufferedReader in = null;
		try {
			in = new BufferedReader(new FileReader(path));
			// The first line is both the type sample and a data row; the do loop inserts it.
			String line = in.readLine();
			if (line != null) {
				// A limit of -1 keeps trailing empty fields, so every row has all its columns.
				String[] fields = line.split(",", -1);
				setColumnTypes(fields);
				do {
					insertRow(insert, fields);
					line = in.readLine();
					if (line != null) {
						fields = line.split(",", -1);
					}
				}
				while (line != null);
			}
			// This flushes the last partial batch; for example, 2500 rows with batch size 1000 run
			// two batches in `insertRow` and 500 rows here.
			if (myInsertCt > 0) {
				insert.executeBatch();
			}
			theLogger.info("Completed CSV load from " + path);
		} finally {
			if (in != null) {
				in.close();
			}
		}
	}
	
	
	private void setColumnTypes(String[] fields) {
		
		// There is one type per field of the first line; a later row with more fields indexes past
		// this array and throws ArrayIndexOutOfBoundsException.
		myColumnTypes = new int[fields.length];
		
		for (int i = 0; i < fields.length; i++) {
			String field = fields[i];
			try {
				// For example, `-7` becomes INTEGER, while `3.5`, an empty field, or a number
				// outside the int range becomes VARCHAR.
				Integer.parseInt(field);
				myColumnTypes[i] = Types.INTEGER;
			}
			catch (NumberFormatException exception) {
				myColumnTypes[i] = Types.VARCHAR;
			}
		}
	}


	private void insertRow(PreparedStatement insert, String[] fields) throws SQLException {
		for (int i = 0; i < fields.length; i++) {
			// A later non-integer value in an INTEGER column throws NumberFormatException.
			// Statement parameters are 1-based, hence i + 1. An empty field is NULL.
			if (fields[i].isEmpty()) {
				insert.setNull(i + 1, myColumnTypes[i]);
			}
			else if (myColumnTypes[i] == Types.INTEGER) {
				insert.setInt(i + 1, Integer.parseInt(fields[i]));
			}
			else if (myColumnTypes[i] == Types.VARCHAR) {
				insert.setString(i + 1, fields[i]);
			}		
			else {
				insert.setObject(i + 1, fields[i]);
			}
		}
		myInsertCt++;
		insert.addBatch();
		// With a batch size of 1 or less, every row is executed immediately.
		if (myInsertCt >= myBatchSize) {
			theLogger.debug("Inserting " + myBatchSize + " rows");
			insert.executeBatch();
			myInsertCt = 0;
		}
	}	
	

	private static Logger theLogger = Logger.getLogger(CSVLoader.class);
	
	private int[] myColumnTypes = null;
	private int myBatchSize = 1000;
	private int myInsertCt = 0;
}
