/*
 * Stand-in for Apple's Java extension (com.apple.eawt): the listener whose
 * handleQuit AppleRef's proxy intercepts.
 */
package com.apple.eawt;

import java.util.EventObject;

public interface ApplicationListener
{
	void handleQuit (EventObject event);
}
