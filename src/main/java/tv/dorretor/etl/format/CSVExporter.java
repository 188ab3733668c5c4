/*
 * Writes CSV output from the inherited ARFF filtering, replacing only the header with one
 * comma-joined line of attribute names, for example `id,score`. `main` passes the first and second
 * command-line arguments to the inherited `transform` as input and output.
 */
package tv.dorretor.etl.format;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import tv.dorretor.etl.ARFFAttribute;
import tv.dorretor.etl.filter.ARFFFilter;

import util.StringUtils;

public class CSVExporter extends ARFFFilter {

	@Override
	protected void writeHeader(BufferedWriter out) throws IOException {
		List<String> names = new ArrayList<String>();
		for (ARFFAttribute attribute : getAttributes()) {
			names.add(attribute.getName());
		}
		String line = StringUtils.join(names, ",");
		out.write(line);
		out.newLine();
	}

	public static void main(String[] arguments) throws IOException {
		CSVExporter exporter = new CSVExporter();
		exporter.transform(arguments[0], arguments[1]);
	}

}
