/*
 * A plain Handler bound to the Looper it is given; posted Runnables run on that looper's thread.
 */
package handler;

import android.os.Handler;
import android.os.Looper;

public class LooperHandler extends Handler {
    public LooperHandler(Looper looper) {
        super(looper);
    }
}
