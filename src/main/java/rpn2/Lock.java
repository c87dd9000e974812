package rpn2;

/**
 * This lock is not tied to a thread: lock() waits while the lock is held, and
 * unlock() may be called from any thread to release it.
 */
public class Lock
{
	/**
	 * This flag tells if the lock is held.
	 */
	private boolean isLocked = false;

	/**
	 * This method waits until the lock is free, then takes it.
	 * @throws InterruptedException if the wait is interrupted.
	 */
	public synchronized void lock () throws InterruptedException
	{
		while (isLocked)
			wait();
		isLocked = true;
	}

	/**
	 * This method releases the lock and wakes a waiting thread.
	 */
	public synchronized void unlock ()
	{
		isLocked = false;
		notify();
	}
}
