/*
 * Closing it ends the thread's innermost open Android trace section.
 */
package androidx.wear.watchface.utility;

import android.os.Trace;

import java.io.Closeable;

public final class TraceEvent implements Closeable {
   @Override
   public final void close() {
      Trace.endSection();
   }
}
