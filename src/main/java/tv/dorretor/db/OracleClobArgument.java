package tv.dorretor.db;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.SQLException;

import oracle.sql.CLOB;

/**
 * Binds a byte array as a CLOB (2005) by writing it into a temporary LOB.
 */
public class OracleClobArgument extends Argument<byte[]>
{
  public OracleClobArgument(byte[] value)
  {
    super(2005, value);
  }
  
  public OracleClobArgument(boolean outParameter)
  {
    super(2005, outParameter);
  }
  
  public OracleClobArgument(byte[] value, boolean outParameter)
  {
    super(2005, value, outParameter);
  }
  
  public void setValue(byte[] value)
  {
    // A null or empty array is stored as null.
    if ((value == null) || (value.length == 0)) {
      super.setValue(null);
    } else {
      super.setValue(value);
    }
  }
  
  protected void setStatementValue(CallableStatement statement, int index, byte[] value)
    throws SQLException
  {
    this.myClob = CLOB.createTemporary(statement.getConnection(), true, 10);
    this.myClob.open(1);
    // Bytes are written through the ASCII stream unchanged, one character each.
    OutputStream out = this.myClob.getAsciiOutputStream();
    try
    {
      out.write(value);
      out.flush();
      out.close();
      
      this.myClob.close();
      statement.setClob(index, this.myClob);
    }
    catch (IOException exception)
    {
      throw new SQLException("IO exception converting byte array to CLOB:" + exception);
    }
  }
  
  public void readFrom(CallableStatement statement, int index)
    throws SQLException
  {
    Clob clob = statement.getClob(index);
    // The ASCII stream wrote one character per byte, so each character is read back as that one
    // byte.
    setValue(clob.getSubString(1L, (int)clob.length()).getBytes(StandardCharsets.ISO_8859_1));
  }
  
  /**
   * freeTemporary runs even if close throws.
   */
  protected boolean cleanUp()
    throws SQLException
  {
    if (this.myClob != null) {
      try
      {
        if (this.myClob.isOpen()) {
          this.myClob.close();
        }
      }
      finally
      {
        this.myClob.freeTemporary();
      }
      this.myClob = null;
    }
    return true;
  }
  
  private CLOB myClob = null;
}
