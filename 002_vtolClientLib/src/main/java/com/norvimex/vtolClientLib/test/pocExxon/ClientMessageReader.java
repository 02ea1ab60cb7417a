/*
 * Reads length-prefixed messages from a stream. readMessage takes a 6-byte header, readHeader
 * decodes a little-endian length from its first four bytes, and readBytes then pulls exactly that
 * many body bytes. The framing matches what ClientMessageWriter produces.
 */
package com.norvimex.vtolClientLib.test.pocExxon;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class ClientMessageReader
{
   private InputStream inputStream = null;
   
   /**
    * readBytes checks this on every loop pass. Once it is false, the loop ends and the returned
    * array still has the requested length, with any unread bytes left as zero.
    */
   protected boolean bContinueReading = true;

   public ClientMessageReader (InputStream is)
   {
      this.inputStream = is;
   }
   
   /**
    * Reads exactly _iLength bytes, unless reading is stopped.
    */
   protected byte[] readBytes (InputStream _inputStream, int _iLength)
         throws IOException
   {
      if (_iLength < 0)
      {
         throw new IOException ("Invalid message length: " + _iLength);
      }

      int _iRead = 0;
      // The buffer starts at no more than 8192 bytes and doubles as data arrives, capped at the
      // target. For 20000 bytes it goes 8192, 16384, 20000.
      byte[] _aiByte = new byte[Math.min (_iLength, 8192)];

      while (_iRead < _iLength && bContinueReading)
      {
         if (_iRead == _aiByte.length)
         {
            _aiByte = Arrays.copyOf (_aiByte, (int) Math.min ((long) _aiByte.length * 2, _iLength));
         }
         int _iCount = _inputStream.read (_aiByte, _iRead, _aiByte.length - _iRead);
         if (_iCount < 0)
         {
            throw new EOFException ();
         }
         _iRead += _iCount;
      }

      if (_aiByte.length != _iLength)
      {
         _aiByte = Arrays.copyOf (_aiByte, _iLength);
      }

      return _aiByte;
   }

   /**
    * Message length, little endian, from the first four header bytes.
    */
   protected int readHeader (byte[] _aiByte)
   {
      // For example, header bytes 10 02 00 00 give 0x10 + (0x02 << 8) = 528. A top byte of 0x80 or
      // more makes the int negative, and readBytes then throws.
      return  ( (_aiByte[0] & 0xFF))
            + ( (_aiByte[1] & 0xFF) << 8)
            + ( (_aiByte[2] & 0xFF) << 16)
            + ( (_aiByte[3] & 0xFF) << 24);
   }


   public byte[] readMessage ()
         throws IOException
   {
      byte[] _aiHeader  = null;
      byte[] _aiMessage = null;
      int    _iLength   = 0;

      // Header bytes 4 and 5 are read but not used.
      _aiHeader = readBytes (this.inputStream, 6);

      _iLength = readHeader (_aiHeader);

      _aiMessage = readBytes (this.inputStream, _iLength);

      return _aiMessage;
   }
}
