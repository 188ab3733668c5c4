package tv.dorretor.db;

import oracle.jdbc.OracleTypes;

/**
 * Result set out argument bound with the Oracle cursor type.
 */
public class OracleResultSetArgument
  extends ResultSetArgument
{
  public OracleResultSetArgument()
  {
    super(OracleTypes.CURSOR);
  }
  
  public OracleResultSetArgument(ResultHandler handler)
  {
    super(OracleTypes.CURSOR, handler);
  }
}
