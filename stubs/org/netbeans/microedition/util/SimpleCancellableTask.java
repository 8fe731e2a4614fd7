/*
 * Stand-in for the NetBeans MIDP components library, which no registry serves:
 * a task that runs its Executable and records whether it threw.
 */
package org.netbeans.microedition.util;

/**
 * Lacks the NetBeans class's cancel and getFailureMessage.
 */
public class SimpleCancellableTask implements Runnable {
    private Executable executable;
    private boolean failed;

    public SimpleCancellableTask() {
    }

    public void setExecutable(Executable executable) {
        this.executable = executable;
    }

    public void run() {
        failed = false;
        try {
            if (executable != null) {
                executable.execute();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            failed = true;
        }
    }

    public boolean hasFailed() {
        return failed;
    }
}
