/*
 * Holds the request settings plus the live connection and streams that RequestWorker reads and
 * fills, and receives its results. configure(String, String, int) must run before a worker uses
 * the object: it sets endpoint, body, timeout, JSON format and JSON headers.
 */
package com.solretix.a;

import java.io.DataOutputStream;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;

public class setKeyListener {
   // Call counters; every method advances them and some branch on their parity.
   public static int stateA;
   public static int stateB = 1;
   public String endpoint;
   public HttpsURLConnection connection;
   public DataOutputStream dataOut;
   public OutputStreamWriter writer;
   public int timeoutMs;
   public setMovementMethod format;
   public byte[] rawBody;
   public String body;
   public ExecutorService executor;
   /**
    * put replaces an existing value, so each configure call resets Content-Type and Accept while
    * leaving charset as it was.
    */
   public HashMap<String, String> headers = new HashMap<String, String>();

   /**
    * Returns the stored rawBody array itself, not a copy; configure leaves it untouched.
    */
   public static byte[] getPayload(setKeyListener listener) {
      int state = stateA;
      stateB = (state + 13) % 128;
      byte[] payload = listener.rawBody;
      stateB = (state + 37) % 128;
      return payload;
   }

   public final void configure(String endpoint, String body, int timeoutMs) {
      stateB = (stateA + 77) % 128;
      this.endpoint = endpoint;
      this.format = setMovementMethod.JSON;
      this.timeoutMs = timeoutMs;
      this.body = body;
      this.headers.put("Content-Type", "application/json");
      this.headers.put("Accept", "application/json");
      // Each call creates a new five-thread pool and replaces the previous reference.
      this.executor = Executors.newFixedThreadPool(5);
      stateB = (stateA + 11) % 128;
   }

   public void getInstance(String message, int responseCode) {
      stateA = (stateB + 63) % 128;
   }

   public void cca_continue(String response) {
      throw null;
   }

   public void cca_continue(Exception exception, setMin type) {
      int state = stateA + 73;
      stateB = state % 128;
      if (state % 2 != 0) {
         return;
      }
      throw null;
   }

   public void configure() {
      stateB = (stateA + 81) % 128;
   }
}
