/*
 * Turns a CSV file into ARFF data. The first line gives the attribute names, each dequoted,
 * optionally renamed, and typed as string unless a spec retypes them. Each later line is split on
 * commas, and quoted pieces are glued back into one field. Empty values take the attribute
 * default, nominal values keep only word characters, and short rows are padded with the text null.
 * `main` reads a `-s` spec and repeated `-r from=to` renames before running the inherited
 * `transform`.
 */
package tv.dorretor.etl.format;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.dorretor.etl.ARFFHeader;
import tv.dorretor.etl.filter.ARFFFilter;

import util.CommandLineOptions;
import util.StringUtils;

public class CSVImporter extends ARFFFilter {

	private static final String QUOTE = "\"";

	public CSVImporter() {
	}

	public CSVImporter(String spec) {
		setSpec(spec);
	}

	/**
	 * For example, `a=b` renames column a to b. Anything after a second '=' is dropped, and input
	 * without '=' throws ArrayIndexOutOfBoundsException.
	 */
	public void setReplacement(String replacement) {
		String[] chunks = replacement.split("=");
		setReplacement(chunks[0], chunks[1]);
	}


	public void setReplacement(String from, String to) {
		myReplacements.put(from, to);
	}


	public void setSpec(String spec) {
		mySpec = spec;
	}


	@Override
	protected ARFFHeader readHeader(BufferedReader in) throws IOException {
		ARFFHeader header = new ARFFHeader();
		String line = in.readLine();
		// Names are split on every comma; unlike `process`, quoted names are not rejoined here.
		String[] names = line.split(",");
		for (String name : names) {
			name = dequote(name);
			if (myReplacements.containsKey(name)) {
				name = myReplacements.get(name);
			}
			header.add(name, "string");
		}
		if (mySpec != null) {
			header.replaceTypes(mySpec);
		}
		else {
			header.setRelation("new_relation");
		} 
		return header;
	}
	
	@Override
	protected String process(String line) {
		ARFFHeader header = getHeader();
		// The default split drops trailing empty strings, so missing trailing fields are restored
		// by the padding below. For example, `1,"a,b",x` splits into `1`, `"a`, `b"` and `x`. `"a`
		// opens a quoted field, `b"` closes it as `"ab"`, and the output is `1,ab,x`.
		String[] fields = line.split(",");
		List<String> outputFields = new ArrayList<String>();
		boolean inQuotedString = false;
		String field = "";
		for (int i = 0; i < fields.length; i++) {
			if (inQuotedString) {
				// The comma that split the pieces is not put back, so a comma inside quotes
				// disappears from the value.
				field = field + fields[i];
				if (field.endsWith(QUOTE)) {
					addOutputField(header, outputFields, dequote(field));
					inQuotedString = false;
				}
			}
			else {			
				field = fields[i];
				if (!field.startsWith(QUOTE)) {
					addOutputField(header, outputFields, field);
				}
				else if (field.endsWith(QUOTE)) {
					addOutputField(header, outputFields,dequote(field));
				}
				else {
					inQuotedString = true;
				}
			}
		}
		// Padding adds the literal text null directly, bypassing `addOutputField`, so no default
		// is applied to these columns.
		while (outputFields.size() < header.getAttributeCt()) {
			outputFields.add("null");
		}
		
		return StringUtils.join(outputFields, ",");
	}

	private void addOutputField(ARFFHeader header, List<String> outputFields,
				String value) {
		
		int index = outputFields.size();
		// The index is the position about to be filled, so it lines up with the header attribute
		// for that column.
		if (value == null || value.equals("") || value.equals("null")) {
			value = header.getDefaultValue(index);
		}
		if ("nominal".equals(header.getType(index))) {
			// \W removes everything but letters, digits and underscore; for example, `New York!`
			// becomes `NewYork`.
			value = value.replaceAll("\\W", "");
		}
		outputFields.add(value);
	}
	
	
	/**
	 * The first and last characters are dropped whenever the first is a quote, without checking
	 * the last. All commas are then removed and the result trimmed, so `" a,b "` becomes `ab`.
	 */
	private static String dequote(String string) {
		// strip surrounding quotes only when there are two characters to strip
		if (string.length() > 1 && string.charAt(0) == '"') {
			string = string.substring(1, string.length() - 1);
		}
		return string.replace(",", "").trim();
	}

	private Map<String, String> myReplacements = new HashMap<String, String>();

	public static void main(String[] arguments) throws IOException {
		CommandLineOptions options = new CommandLineOptions(arguments);
		String spec = options.getString("-s");
		CSVImporter importer = null;
		if (spec != null) {
			importer = new CSVImporter(spec);
		}
		else {
			importer = new CSVImporter(); 
		}
		for (String replacement = options.getString("-r"); replacement != null;
			 replacement = options.getString("-r")) {
			importer.setReplacement(replacement);
		}
		// The paths are read from the first two raw arguments, so they must come before any
		// options.
		importer.transform(arguments[0], arguments[1]);
	}

	private String mySpec = null;

}
