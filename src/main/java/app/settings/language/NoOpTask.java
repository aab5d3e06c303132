/*
 * A Runnable whose run method has no effect.
 */
package app.settings.language;

public class NoOpTask implements Runnable
{
    public void run()
    {
    }

    public NoOpTask()
    {
    }
}
