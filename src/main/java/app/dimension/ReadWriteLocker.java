/*
 * Read/write lock contract; ReentrantRwLock expects each unlock to come from the thread that took
 * the matching lock.
 */
package app.dimension;

public abstract interface ReadWriteLocker
{
  public abstract void lockRead();
  
  public abstract void lockWrite();
  
  public abstract void unlockRead();
  
  public abstract void unlockWrite();
}
