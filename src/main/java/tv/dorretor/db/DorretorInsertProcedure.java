/*
 * Procedure that always asks for the generated ID as an extra out parameter by passing ID_OUT.
 */
package tv.dorretor.db;

public class DorretorInsertProcedure extends DorretorProcedure {
	
	public DorretorInsertProcedure(String procedureName ){
		this(procedureName, null);
	}
	
	public DorretorInsertProcedure(String procedureName, String transactionGUID){
		super(procedureName, transactionGUID, ID_OUT);
	}
	
}
