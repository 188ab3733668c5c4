/*
 * Handles BLOB arguments as byte arrays. setValue turns an empty array into null,
 * setStatementValue copies the bytes into a session-duration temporary BLOB and binds it, and
 * cleanUp later closes and frees that BLOB. For out parameters readFrom copies the returned BLOB
 * back into a byte array.
 */
package tv.dorretor.db;

import java.io.IOException;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.SQLException;
import java.sql.Types;

import oracle.sql.BLOB;

/**
 * Binds a byte array as a BLOB by writing it into a temporary LOB.
 */
public class OracleBlobArgument extends Argument<byte[]>
{
  public OracleBlobArgument(byte[] value)
  {
    super(Types.BLOB, value);
  }
  
  public OracleBlobArgument(boolean outParameter)
  {
    super(Types.BLOB, outParameter);
  }
  
  public OracleBlobArgument(byte[] value, boolean outParameter)
  {
    super(Types.BLOB, value, outParameter);
  }
  
  public void setValue(byte[] value)
  {
    if ((value == null) || (value.length == 0)) {
      super.setValue(null);
    } else {
      super.setValue(value);
    }
  }
  
  protected void setStatementValue(CallableStatement statement, int index, byte[] value)
    throws SQLException
  {
    // The temporary LOB is kept in myBlob because it must outlive the bind and be released in
    // cleanUp.
    this.myBlob = BLOB.createTemporary(statement.getConnection(), true, BLOB.DURATION_SESSION);
    this.myBlob.open(BLOB.MODE_READWRITE);
    OutputStream out = this.myBlob.getBinaryOutputStream();
    try
    {
      out.write(value);
      out.flush();
      out.close();
      
      this.myBlob.close();
      statement.setBlob(index, this.myBlob);
    }
    catch (IOException exception)
    {
      throw new SQLException("IO exception converting byte array to BLOB:" + exception);
    }
  }
  
  public void readFrom(CallableStatement statement, int index)
    throws SQLException
  {
    Blob blob = statement.getBlob(index);
    // LOB positions start at 1; the length is cast to int, and an empty result becomes null
    // through setValue.
    setValue(blob.getBytes(1L, (int)blob.length()));
  }
  
  protected boolean cleanUp()
    throws SQLException
  {
    if (this.myBlob != null) {
      try
      {
        if (this.myBlob.isOpen()) {
          this.myBlob.close();
        }
      }
      finally
      {
        // freeTemporary runs even if close throws, and clearing myBlob afterwards makes a second
        // call do nothing.
        this.myBlob.freeTemporary();
      }
      this.myBlob = null;
    }
    return true;
  }
  
  private BLOB myBlob = null;
}
