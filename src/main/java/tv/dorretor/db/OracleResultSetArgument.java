package tv.dorretor.db;

/**
 * Result set out argument bound with type -10, the Oracle cursor type.
 */
public class OracleResultSetArgument
  extends ResultSetArgument
{
  public OracleResultSetArgument()
  {
    super(-10);
  }
  
  public OracleResultSetArgument(ResultHandler handler)
  {
    super(-10, handler);
  }
}
