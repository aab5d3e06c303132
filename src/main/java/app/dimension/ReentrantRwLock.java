/*
 * Implements ReadWriteLocker with a ReentrantReadWriteLock, which admits many readers at once or a
 * single writer; both locks are re-entrant, and the writer may also take the read lock.
 */
package app.dimension;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class ReentrantRwLock
  implements ReadWriteLocker
{
  public final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
  
  public void lockRead()
  {
    lock.readLock().lock();
  }
  
  public void lockWrite()
  {
    lock.writeLock().lock();
  }
  
  public void unlockRead()
  {
    // Calling unlockRead or unlockWrite without holding that lock throws
    // IllegalMonitorStateException.
    lock.readLock().unlock();
  }
  
  public void unlockWrite()
  {
    lock.writeLock().unlock();
  }
}
