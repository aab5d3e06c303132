/*
 * A Runnable whose run method does nothing when executed.
 */
package app.settings.language;

public class IdleTask implements Runnable
{
    public void run()
    {
    }

    public IdleTask()
    {
    }
}
