package app.settings;

/** A background thread running one job. */
public class WorkerThread extends Thread {
    public WorkerThread(Runnable job) {
        super(job);
    }
}
