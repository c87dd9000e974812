package rpn2;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * This file filter shows folders and text files (.txt in any case).
 */
public class ScriptFileFilter extends FileFilter
{
	/**
	 * @param f is the file to check.
	 * @return true for a folder or a .txt file.
	 */
	public boolean accept (File f)
	{
		return f.isDirectory() || f.getName().toLowerCase().endsWith(".txt");
	}

	/**
	 * @return the description shown in the file chooser.
	 */
	public String getDescription ()
	{
		return "Text files (*.txt)";
	}
}
