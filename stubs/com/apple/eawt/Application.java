/*
 * Stand-in for Apple's Java extension (com.apple.eawt), which exists only in
 * Apple's Java for macOS. It keeps what AppleRef hands it, so that AppleRef's
 * code runs elsewhere; there is no dock.
 */
package com.apple.eawt;

import java.awt.Image;

public class Application
{
	ApplicationListener listener;

	Image dockIconImage;

	public Application ()
	{}

	public void addApplicationListener (ApplicationListener listener)
	{
		this.listener = listener;
	}

	public void setDockIconImage (Image image)
	{
		dockIconImage = image;
	}
}
