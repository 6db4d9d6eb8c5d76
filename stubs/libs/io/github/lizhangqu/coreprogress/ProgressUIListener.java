// Small working replacement for coreprogress's ProgressUIListener: told on the main thread how far
// a transfer has got (percent is a fraction, 0 to 1; exactly 1 once the transfer is complete).
package io.github.lizhangqu.coreprogress;

public abstract class ProgressUIListener {

    /** speed is in bytes per second. */
    public abstract void onUIProgressChanged(long numBytes, long totalBytes, float percent, float speed);
}
