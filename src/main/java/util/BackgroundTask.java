package util;

import android.os.AsyncTask;

/**
 * Raw AsyncTask base of the send tasks. Callers pass a typed array (for example new String[]{url})
 * so that the subclasses' array casts hold.
 */
@SuppressWarnings({"rawtypes", "deprecation"})
public abstract class BackgroundTask extends AsyncTask {
}
