/*
 * Converts a fixed-width score file into ARFF data. It skips the file's first line and declares a
 * relation named score with a `_PREDICTED` attribute, preceded by the actual-score attribute when
 * that is kept. Each data line is cut at fixed character positions. A line too short for those
 * positions makes `process` return null, and `reject` passes only non-blank lines on to the base
 * class.
 */
package tv.dorretor.etl.format;

import java.io.BufferedReader;
import java.io.IOException;

import tv.dorretor.etl.ARFFHeader;
import tv.dorretor.etl.filter.ARFFFilter;

import util.CommandLineOptions;

public class ScoreFileImporter extends ARFFFilter {
	
	public ScoreFileImporter(String scoreName) {
		this(scoreName, "numeric");
	}
	
	public ScoreFileImporter(String scoreName, String scoreType) {
		myScoreName = scoreName;
		myScoreType = scoreType;
	}
	
	public void setKeepActual(boolean keep) {
		myKeepActual = keep;
	}
	
	@Override
	protected ARFFHeader readHeader(BufferedReader in) throws IOException {

		// skip the header line of the score file
		in.readLine();
		ARFFHeader header = new ARFFHeader("score");
		if (myKeepActual) {
			header.add(myScoreName, myScoreType);
		}
		// The attributes are added in the same order `process` emits values: actual first, then
		// prediction.
		header.add(myScoreName + "_PREDICTED", myScoreType);
		return header;
	}
	

	@Override
	protected String process(String line) {
		try {
			String actual = "";
			// The prediction is characters 21 to 29 and the actual value is characters 6 to 16
			// (0-based). `substring` throws on a line shorter than the end index, which the catch
			// turns into null.
			String prediction = line.substring(PREDICTED_START, PREDICTED_END).trim();
			if (myKeepActual) {
				actual = line.substring(ACTUAL_START, ACTUAL_END).trim() + ",";
			}
			return  actual + prediction;
		}
		catch (Exception exception) {
			// Any exception, not only an index error, makes the line null.
			line = null;
		}
		return line;
	}
	
	@Override
	protected void reject(String line) throws IOException {
		if (line.trim().length() > 0) {
			super.reject(line);
		}
	}
	
	private String myScoreName = "";
	private String myScoreType = "";
	private boolean myKeepActual = false;
	
	private static final int PREDICTED_START = 21;
	private static final int PREDICTED_END = 30;
	private static final int ACTUAL_START = 6;
	private static final int ACTUAL_END = 17;	

	public static void main(String[] arguments) throws IOException {
		CommandLineOptions options = new CommandLineOptions(arguments);
		boolean keep = options.getBoolean("-k");
		// The type defaults to numeric. The next three values are taken in order as input path,
		// output path and score name.
		String type = options.getString("-t", "numeric");
		String input = options.shift();
		String output = options.shift();
		String name = options.shift();
		ScoreFileImporter importer = new ScoreFileImporter(name, type);
		importer.setKeepActual(keep);
		importer.transform(input, output);
	}

}
