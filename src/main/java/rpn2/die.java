package rpn2;

/**
 * This thread ends the user's program. It runs off the event thread, so that
 * the shutdown hook can hold the exit until the console window is closed.
 */
public class die extends Thread
{
	/**
	 * The run method ends the program.
	 */
	public void run ()
	{
		System.exit(0);
	}
}
