package tv.dorretor.db;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.SQLException;
import java.sql.Types;

import oracle.sql.CLOB;

/**
 * Binds a byte array as a CLOB by writing it into a temporary LOB.
 */
public class OracleClobArgument extends Argument<byte[]>
{
  public OracleClobArgument(byte[] value)
  {
    super(Types.CLOB, value);
  }
  
  public OracleClobArgument(boolean outParameter)
  {
    super(Types.CLOB, outParameter);
  }
  
  public OracleClobArgument(byte[] value, boolean outParameter)
  {
    super(Types.CLOB, value, outParameter);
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
    this.myClob = CLOB.createTemporary(statement.getConnection(), true, CLOB.DURATION_SESSION);
    this.myClob.open(CLOB.MODE_READWRITE);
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
