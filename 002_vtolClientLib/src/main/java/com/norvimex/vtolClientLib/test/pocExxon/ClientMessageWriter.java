/*
 * Frames each outgoing message as a 6-byte header followed by the body, which is the layout
 * ClientMessageReader expects.
 */
package com.norvimex.vtolClientLib.test.pocExxon;

import java.io.IOException;
import java.io.OutputStream;

public class ClientMessageWriter
{
   private OutputStream outputStream = null;

   public ClientMessageWriter (OutputStream os)
   {
      this.outputStream = os;
   }
   
   /**
    * 6-byte header: length in little endian followed by two zero bytes.
    */
   protected void createHeader (byte[] _aiTransaction, int _iLength)
   {
      // For example, a 300-byte body gives header bytes 2C 01 00 00 00 00.
      _aiTransaction[0] = (byte) (_iLength & 0xFF);
      _aiTransaction[1] = (byte) (_iLength >> 8 & 0xFF);
      _aiTransaction[2] = (byte) (_iLength >> 16 & 0xFF);
      _aiTransaction[3] = (byte) (_iLength >> 24 & 0xFF);

      _aiTransaction[4] = (byte) 0;
      _aiTransaction[5] = (byte) 0;
   }

   public void writeMessage (byte[] _aiMessage)
         throws IOException
   {
      int    _iLength     = 0;
      byte[] _aiByte      = null;

      _iLength = _aiMessage.length;

      _aiByte = new byte[6 + _iLength];

      createHeader (_aiByte, _iLength);

      System.arraycopy (_aiMessage, 0, _aiByte, 6, _aiMessage.length);

      // Header and body go out in a single write, and flush then pushes them through any buffering
      // in the stream.
      this.outputStream.write (_aiByte);
      this.outputStream.flush();
   }

}
