/*
 * Keyword search contract; QueryCriteria turns the keywords into OR'd LIKE clauses.
 */
package tv.dorretor.db;

public interface SearchCriteria {
	
	void setKeywords(final String... keywords);
}
