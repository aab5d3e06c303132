package app.logging;

/**
 * Runs on the appender's single-thread executor, so writes for one appender never run
 * concurrently.
 */
public class LogWorker implements Runnable {
    public final Appender appender;
    public LogWorker(Appender appender)  {
        this.appender = appender;
    }
    @Override
    public void run()
    {
       Appender appender = this.appender;
       try {
          // drains the appender's queue until it is empty or the thread is interrupted
          while (!Thread.currentThread().isInterrupted() && appender.queue.size() > 0) {
             // take() blocks only if another consumer emptied the queue after the size check.
             appender.write((String) appender.queue.take());
          }
       } catch (InterruptedException e) {
          e.printStackTrace();
       }
    }
}
