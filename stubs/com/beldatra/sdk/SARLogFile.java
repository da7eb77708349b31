package com.beldatra.sdk;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/** Stand-in for the ad SDK's log file: appends each line to the file, making its folder first. */
class SARLogFile
{
	private final File mFile;

	SARLogFile(String dir, String name)
	{
		mFile = new File(dir, name);
	}

	synchronized void appendToLog(String text)
	{
		mFile.getParentFile().mkdirs();
		try (FileWriter writer = new FileWriter(mFile, true))
		{
			writer.write(text + "\n");
		}
		catch (IOException e)
		{
			Log.w("BeldaTraSDK", "SARLogFile: cannot write " + mFile + " -- " + e);
		}
	}
}
