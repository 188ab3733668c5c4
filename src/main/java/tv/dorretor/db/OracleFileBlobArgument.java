/*
 * Binds a file's content as a BLOB argument and, for out parameters, writes a returned BLOB back
 * into that same file. setStatementValue streams the file into a session-duration temporary BLOB
 * in chunks of myBufferLen bytes through bufferedFileRead, then binds it. cleanUp closes and frees
 * that BLOB. readFrom uses bufferedFileWrite to copy the out BLOB into the file, overwriting it.
 */
package tv.dorretor.db;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.SQLException;
import java.sql.Types;

import oracle.sql.BLOB;

public class OracleFileBlobArgument extends Argument<File>
{
  public static final int DEFAULT_BUF_LEN = 5000;
  
  public OracleFileBlobArgument(File value)
  {
    this(value, DEFAULT_BUF_LEN);
  }
  
  public OracleFileBlobArgument(File value, int bufSize)
  {
    this(value, bufSize, false);
  }
  
  public OracleFileBlobArgument(File value, int bufSize, boolean outParameter)
  {
    super(Types.BLOB, value, outParameter);
    this.myBufferLen = bufSize;
  }
  
  public void setValue(File value)
  {
    if (value == null) {
      throw new IllegalArgumentException("Null File argument");
    }
    if (!value.exists()) {
      throw new IllegalArgumentException("File " + value.getName() + 
        " must exist!");
    }
    super.setValue(value);
  }
  
  protected void setStatementValue(CallableStatement statement, int index, File fValue)
    throws SQLException
  {
    this.myBlob = BLOB.createTemporary(statement.getConnection(), true, BLOB.DURATION_SESSION);
    this.myBlob.open(BLOB.MODE_READWRITE);
    OutputStream outStr = this.myBlob.getBinaryOutputStream();
    try
    {
      // bufferedFileRead closes this output stream itself before the BLOB is closed below.
      bufferedFileRead(fValue, this.myBufferLen, outStr);
      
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
    bufferedFileWrite(getValue(), this.myBufferLen, blob);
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
        this.myBlob.freeTemporary();
      }
      this.myBlob = null;
    }
    return true;
  }
  
  public static int bufferedFileRead(File f, int bufSize, OutputStream outStr)
    throws IOException
  {
    InputStream inStr = new FileInputStream(f);
    
    long fileSize = f.length();
    // The buffer never exceeds the file size; an empty file gives a zero-length buffer, and the
    // loop never runs.
    if (bufSize > fileSize) {
      bufSize = (int)fileSize;
    }
    byte[] buffer = new byte[bufSize];
    int totalBytesRead = 0;
    // For a 12000-byte file and a 5000-byte buffer, full reads copy 5000, 5000, then 2000 bytes;
    // the loop stops at the length measured at the start, or earlier at end of stream.
    while (totalBytesRead < fileSize)
    {
      int bytesRead = inStr.read(buffer, 0, bufSize);
      if (bytesRead < 0) {
        break;
      }
      totalBytesRead += bytesRead;
      
      outStr.write(buffer, 0, bytesRead);
      outStr.flush();
    }
    outStr.flush();
    
    // Both streams are closed here, including the output stream the caller passed in.
    outStr.close();
    inStr.close();
    
    return totalBytesRead;
  }
  
  public static int bufferedFileWrite(File f, int bufSize, Blob blob)
    throws SQLException
  {
    int totalBytesOut = 0;
    try
    {
      FileOutputStream outStr = new FileOutputStream(f);
      
      long blobSize = blob.length();
      // The same cap as in bufferedFileRead; an empty BLOB skips the loop and leaves the file
      // truncated to zero bytes.
      if (bufSize > blobSize) {
        bufSize = (int)blobSize;
      }
      // BLOB positions start at 1, so a 12000-byte BLOB with a 5000-byte buffer is read from
      // positions 1, 5001 and 10001, the last call returning the remaining 2000 bytes.
      int pos = 1;
      while (totalBytesOut < blobSize)
      {
        byte[] data = blob.getBytes(pos, bufSize);
        int len = data.length;
        // An empty chunk ends the loop, so a BLOB that returns no more bytes stops the copy.
        if (len == 0) {
          break;
        }
        outStr.write(data, 0, len);
        outStr.flush();
        totalBytesOut += len;
        pos += len;
      }
      outStr.flush();
      outStr.close();
      
      return totalBytesOut;
    }
    catch (IOException e)
    {
      throw new SQLException(e.getMessage());
    }
  }
  
  private BLOB myBlob = null;
  /**
   * Chunk size used in both directions; the constructors overwrite this default.
   */
  private int myBufferLen = DEFAULT_BUF_LEN;
}
