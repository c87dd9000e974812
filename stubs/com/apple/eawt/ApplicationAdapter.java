/*
 * Stand-in for Apple's Java extension (com.apple.eawt): an ApplicationListener
 * that does nothing.
 */
package com.apple.eawt;

import java.util.EventObject;

public class ApplicationAdapter implements ApplicationListener
{
	public void handleQuit (EventObject event)
	{}
}
