/*
 * Sends one HTTPS POST described by a setKeyListener owner and routes the outcome back to that
 * owner. run opens the connection from owner.endpoint, copies the Content-Type, Accept and
 * optional charset headers and one timeout, then writes owner.rawBody as bytes when the format is
 * JOSE or owner.body as text otherwise. A 200 response is read in full and passed to
 * owner.cca_continue(String); any other status goes to owner.getInstance. The connection and the
 * writer or data stream are stored on the owner, so each cleanup routine reads them back from
 * there and closes those that are non-null.
 */
package com.solretix.a;

import e.b.a.a0;
import app.util.CounterMath;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

/**
 * Holds only a reference to the owner; every input and every opened resource lives on that owner,
 * so two workers sharing one owner would overwrite each other's connection and streams.
 */
public final class RequestWorker implements Runnable {
   // Call counters; the cleanup paths fault on purpose for some of their parities.
   public static int stateA;
   /**
    * stateA starts at 0 and stateB at 1; each update reduces modulo 128, so both stay in 0..127
    * while the sums stay non-negative.
    */
   public static int stateB = 1;
   /**
    * Source of the endpoint, headers, timeout, format and bodies, and the place where the
    * connection, writer and data stream are kept for cleanup.
    */
   public setKeyListener owner;

   public RequestWorker(setKeyListener listener) {
      this.owner = listener;
   }

   @Override
   public final void run() {
      // Declared outside the try so the handlers and cleanup can close it; it stays null unless a
      // 200 response is being read.
      BufferedReader reader = null;
      try {
         URL url = new URL(this.owner.endpoint);
         // The cast needs openConnection to return an HTTPS connection; for an http URL it fails
         // with ClassCastException, which is not an IOException and so reaches the Throwable
         // handler.
         this.owner.connection = (HttpsURLConnection) url.openConnection();
         this.owner.connection.setRequestMethod("POST");
         // Header values come from the owner's map, which returns null for an absent key; that
         // value is passed on as is.
         this.owner.connection.setRequestProperty("Content-Type", this.owner.headers.get("Content-Type"));
         this.owner.connection.setRequestProperty("Accept", this.owner.headers.get("Accept"));
         // One value bounds both connecting and each read; under URLConnection 0 means no limit
         // and a negative value throws IllegalArgumentException.
         this.owner.connection.setReadTimeout(this.owner.timeoutMs);
         this.owner.connection.setConnectTimeout(this.owner.timeoutMs);
         // charset is the only optional header and is sent only when the map holds that key.
         if (this.owner.headers.containsKey("charset")) {
            stateB = (stateA + 79) % 128;
            this.owner.connection.setRequestProperty("charset", this.owner.headers.get("charset"));
            stateB = (stateA + 75) % 128;
         }

         setKeyListener listener = this.owner;
         // JOSE sends the raw byte array through a DataOutputStream; any other format sends the
         // String body through an OutputStreamWriter, which uses the platform default charset.
         if (listener.format == setMovementMethod.JOSE) {
            URLConnection connection = this.owner.connection;
            a0.requestAboutToBeSent(connection);
            OutputStream outputStream;
            try {
               // The failure is passed to a0.networkError before the IOException is rethrown to
               // the outer handlers.
               outputStream = connection.getOutputStream();
               a0.requestSent(connection);
            } catch (IOException e) {
               a0.networkError(connection, e);
               throw e;
            }
            // Stored on the owner before writing, so a failing write still leaves the stream
            // reachable for cleanup.
            listener.dataOut = new DataOutputStream(outputStream);
            // If rawBody is null, write throws NullPointerException, which reaches the Throwable
            // handler rather than an IOException one.
            this.owner.dataOut.write(setKeyListener.getPayload(this.owner));
            this.owner.dataOut.flush();
         } else {
            URLConnection connection = this.owner.connection;
            a0.requestAboutToBeSent(connection);
            OutputStream outputStream;
            try {
               outputStream = connection.getOutputStream();
               a0.requestSent(connection);
            } catch (IOException e) {
               a0.networkError(connection, e);
               throw e;
            }
            // Stored on the owner before writing for the same reason as the data stream; a null
            // body makes write throw NullPointerException.
            listener.writer = new OutputStreamWriter(outputStream);
            this.owner.writer.write(this.owner.body);
            this.owner.writer.flush();
            stateB = (stateA + 45) % 128;
         }

         // getResponseCode can block until the status line arrives, so a read timeout surfaces
         // here as SocketTimeoutException.
         HttpURLConnection connection = this.owner.connection;
         a0.requestAboutToBeSent(connection);
         int responseCode;
         try {
            responseCode = connection.getResponseCode();
            a0.requestHarvestable(connection);
         } catch (IOException e) {
            a0.networkError(connection, e);
            throw e;
         }
         // Only 200 counts as success; any other code, including other 2xx codes such as 204, goes
         // to getInstance with a fixed message and the status read again from the connection.
         if (responseCode != 200) {
            setKeyListener target = this.owner;
            HttpURLConnection current = target.connection;
            a0.requestAboutToBeSent(current);
            int status;
            try {
               status = current.getResponseCode();
               a0.requestHarvestable(current);
            } catch (IOException e) {
               a0.networkError(current, e);
               throw e;
            }
            target.getInstance("ACS not reachable", status);
         } else {
            InputStream inputStream = a0.getInputStream(this.owner.connection);
            // Decodes with the platform default charset, not the value of the charset header.
            reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder builder = new StringBuilder();
            stateB = (stateA + 85) % 128;
            // Each line is appended with a single newline, so endings are normalized: a body of a,
            // CRLF, b yields a, LF, b, LF, and an empty body yields an empty string.
            while (true) {
               String line = reader.readLine();
               if (line == null) {
                  // The whole text is delivered once, only after end of stream.
                  this.owner.cca_continue(builder.toString());
                  stateB = (stateA + 5) % 128;
                  break;
               }
               stateA = (stateB + 51) % 128;
               builder.append(line);
               builder.append("\n");
               stateA = (stateB + 35) % 128;
            }
         }
      } catch (ProtocolException e) {
         // These three handlers must precede the IOException one because ProtocolException,
         // MalformedURLException and SocketTimeoutException all extend it; each reports its own
         // setMin type, runs its own cleanup and returns early.
         this.report(e, setMin.PROTOCOL_EXCEPTION, reader);
         this.cleanUpAfterProtocolError(reader);
         return;
      } catch (MalformedURLException e) {
         this.report(e, setMin.MALFORMED_URL_EXCEPTION, reader);
         this.cleanUpAfterMalformedUrl(reader);
         return;
      } catch (SocketTimeoutException e) {
         this.report(e, setMin.SOCKET_TIMEOUT_EXCEPTION, reader);
         this.cleanUpAfterTimeout(reader);
         return;
      } catch (IOException e) {
         this.report(e, setMin.IO_EXCEPTION, reader);
         this.cleanUpAfterIoError(reader);
         return;
      } catch (Throwable e) {
         // Any other failure, runtime exceptions included, is rethrown unchanged by abort after
         // the resources are released; abort never returns, so this throw only satisfies the
         // compiler.
         throw this.abort(reader, e);
      }
      // Reached after both the 200 and the non-200 paths.
      this.cleanUp(reader);
   }

   /**
    * If the owner's callback itself throws, abort releases the resources and rethrows, so the
    * cleanup the caller would run next is skipped.
    */
   private void report(IOException failure, setMin type, BufferedReader reader) {
      try {
         this.owner.cca_continue(failure, type);
      } catch (Throwable e) {
         throw this.abort(reader, e);
      }
   }

   /**
    * Releases resources after a finished exchange in a fixed order: disconnect, then close the
    * reader, the writer and the data stream; a failing close is passed to the owner as
    * IO_EXCEPTION.
    */
   private void cleanUp(BufferedReader reader) {
      HttpURLConnection connection = this.owner.connection;
      if (connection != null) {
         int state = CounterMath.next(stateA, 19, 1, 1);
         stateB = state % 128;
         if (state % 2 == 0) {
            connection.disconnect();
            throw null;
         }
         connection.disconnect();
      }
      if (reader != null) {
         int state = stateB + 43;
         stateA = state % 128;
         try {
            reader.close();
            if (state % 2 != 0) {
               int fault = 77 / 0;
            }
         } catch (IOException e) {
            this.owner.cca_continue(e, setMin.IO_EXCEPTION);
         }
      }
      // run sets only one of writer and dataOut and clears neither, so an owner reused across
      // formats can still hold a stream from an earlier run, which is closed here as well.
      Writer writer = this.owner.writer;
      if (writer != null) {
         stateB = (stateA + 91) % 128;
         try {
            writer.close();
            stateB = (stateA + 103) % 128;
         } catch (IOException e) {
            this.owner.cca_continue(e, setMin.IO_EXCEPTION);
         }
      }
      OutputStream dataOut = this.owner.dataOut;
      if (dataOut == null) {
         stateA = (stateB + 33) % 128;
         return;
      }
      stateA = (stateB + 81) % 128;
      try {
         dataOut.close();
      } catch (IOException e) {
         this.owner.cca_continue(e, setMin.IO_EXCEPTION);
      }
   }

   /**
    * Cleanup for a plain IOException, in the same order as cleanUp; a failing close is passed to
    * the owner as IO_EXCEPTION.
    */
   private void cleanUpAfterIoError(BufferedReader reader) {
      HttpURLConnection connection = this.owner.connection;
      if (connection != null) {
         connection.disconnect();
         stateA = (stateB + 101) % 128;
      }
      if (reader != null) {
         stateB = (stateA + 3) % 128;
         try {
            reader.close();
            stateB = (stateA + 111) % 128;
         } catch (IOException e) {
            this.owner.cca_continue(e, setMin.IO_EXCEPTION);
         }
      }
      Writer writer = this.owner.writer;
      if (writer != null) {
         int state = stateA + 37;
         stateB = state % 128;
         try {
            writer.close();
            if (state % 2 == 0) {
               throw null;
            }
         } catch (IOException e) {
            this.owner.cca_continue(e, setMin.IO_EXCEPTION);
         }
      }
      OutputStream dataOut = this.owner.dataOut;
      if (dataOut == null) {
         stateA = (stateB + 33) % 128;
         return;
      }
      stateB = (stateA + 27) % 128;
      try {
         dataOut.close();
      } catch (IOException e) {
         this.owner.cca_continue(e, setMin.IO_EXCEPTION);
         return;
      }
      stateB = (stateA + 37) % 128;
   }

   /**
    * Cleanup after a connect or read timeout, in the same order as cleanUp.
    */
   private void cleanUpAfterTimeout(BufferedReader reader) {
      HttpURLConnection connection = this.owner.connection;
      if (connection != null) {
         connection.disconnect();
      }
      if (reader != null) {
         stateA = (stateB + 33) % 128;
         try {
            reader.close();
            stateB = (stateA + 49) % 128;
         } catch (IOException e) {
            this.owner.cca_continue(e, setMin.IO_EXCEPTION);
         }
      }
      Writer writer = this.owner.writer;
      if (writer != null) {
         stateB = (stateA + 29) % 128;
         try {
            writer.close();
         } catch (IOException e) {
            this.owner.cca_continue(e, setMin.IO_EXCEPTION);
         }
      }
      OutputStream dataOut = this.owner.dataOut;
      if (dataOut == null) {
         stateA = (stateB + 33) % 128;
         return;
      }
      int state = stateB + 79;
      stateA = state % 128;
      try {
         dataOut.close();
         if (state % 2 != 0) {
            int fault = 12 / 0;
         }
      } catch (IOException e) {
         this.owner.cca_continue(e, setMin.IO_EXCEPTION);
      }
   }

   private void cleanUpAfterMalformedUrl(BufferedReader reader) {
      // A malformed URL fails in new URL before owner.connection is assigned, so this sees
      // whatever the field held beforehand, null on a fresh owner.
      HttpURLConnection connection = this.owner.connection;
      if (connection != null) {
         connection.disconnect();
         stateB = (stateA + 121) % 128;
      }
      if (reader != null) {
         int state = stateA + 29;
         stateB = state % 128;
         try {
            reader.close();
            if (state % 2 == 0) {
               int fault = 82 / 0;
            }
         } catch (IOException e) {
            this.owner.cca_continue(e, setMin.IO_EXCEPTION);
         }
      }
      Writer writer = this.owner.writer;
      if (writer != null) {
         stateB = (stateA + 63) % 128;
         try {
            writer.close();
         } catch (IOException e) {
            this.owner.cca_continue(e, setMin.IO_EXCEPTION);
         }
      }
      OutputStream dataOut = this.owner.dataOut;
      if (dataOut == null) {
         stateA = (stateB + 33) % 128;
         return;
      }
      int state = stateA + 67;
      stateB = state % 128;
      try {
         dataOut.close();
         if (state % 2 == 0) {
            int fault = 79 / 0;
         }
      } catch (IOException e) {
         this.owner.cca_continue(e, setMin.IO_EXCEPTION);
      }
   }

   private void cleanUpAfterProtocolError(BufferedReader reader) {
      // Cleanup after a ProtocolException, in the same order as cleanUp; setRequestMethod can
      // raise it before any stream exists, leaving reader, writer and dataOut as they were.
      HttpURLConnection connection = this.owner.connection;
      if (connection != null) {
         connection.disconnect();
         stateA = (stateB + 111) % 128;
      }
      if (reader != null) {
         int state = stateB + 37;
         stateA = state % 128;
         try {
            reader.close();
            if (state % 2 != 0) {
               int fault = 98 / 0;
            }
         } catch (IOException e) {
            this.owner.cca_continue(e, setMin.IO_EXCEPTION);
         }
      }
      Writer writer = this.owner.writer;
      if (writer != null) {
         int state = stateB + 17;
         stateA = state % 128;
         try {
            writer.close();
            if (state % 2 != 0) {
               throw null;
            }
         } catch (IOException e) {
            this.owner.cca_continue(e, setMin.IO_EXCEPTION);
         }
      }
      OutputStream dataOut = this.owner.dataOut;
      if (dataOut == null) {
         stateA = (stateB + 33) % 128;
         return;
      }
      int state = stateA + 53;
      stateB = state % 128;
      try {
         dataOut.close();
         if (state % 2 == 0) {
            throw null;
         }
      } catch (IOException e) {
         this.owner.cca_continue(e, setMin.IO_EXCEPTION);
      }
   }

   // Releases everything after an unexpected failure and rethrows it unchanged.
   private RuntimeException abort(BufferedReader reader, Throwable failure) {
      HttpURLConnection connection = this.owner.connection;
      if (connection != null) {
         connection.disconnect();
         stateB = (stateA + 111) % 128;
      }
      if (reader != null) {
         int state = stateA + 37;
         stateB = state % 128;
         try {
            reader.close();
            if (state % 2 == 0) {
               int fault = 57 / 0;
            }
         } catch (IOException e) {
            this.owner.cca_continue(e, setMin.IO_EXCEPTION);
         }
      }
      Writer writer = this.owner.writer;
      if (writer != null) {
         int state = stateA + 3;
         stateB = state % 128;
         try {
            writer.close();
            if (state % 2 == 0) {
               int fault = 40 / 0;
            }
         } catch (IOException e) {
            this.owner.cca_continue(e, setMin.IO_EXCEPTION);
         }
      }
      OutputStream dataOut = this.owner.dataOut;
      // Unlike the other routines, a null data stream does not return early, since the rethrow
      // below must still run.
      if (dataOut != null) {
         stateB = (stateA + 43) % 128;
         try {
            dataOut.close();
         } catch (IOException e) {
            this.owner.cca_continue(e, setMin.IO_EXCEPTION);
         }
      }
      // Returning RuntimeException lets callers write throw abort(...), but sneakyThrow always
      // throws, so control never leaves here normally.
      throw sneakyThrow(failure);
   }

   /**
    * The cast to T is unchecked and erased, so a checked exception passes through without being
    * declared or wrapped; no RuntimeException is ever returned.
    */
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
