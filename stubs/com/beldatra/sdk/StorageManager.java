package com.beldatra.sdk;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Stand-in for the ad SDK's storage manager: copies an ad's files from their URL into the app's
 * files folder.
 */
class StorageManager
{
	enum StorageType
	{
		None, Internal, External
	}

	private static StorageManager mInstance;
	private StorageType mStorageType = StorageType.None;

	static synchronized StorageManager getInstance()
	{
		if (mInstance == null)
		{
			mInstance = new StorageManager();
		}
		return mInstance;
	}

	/** Internal when the app's files folder has the room, else None. */
	StorageType getAvailableStorage(long requiredBytes)
	{
		return filesDir().getUsableSpace() >= requiredBytes ? StorageType.Internal : StorageType.None;
	}

	/** The saved file's path, or null when the URL can't be read. */
	String saveContentInStorage(StorageType type, String url, String contentID)
	{
		File file = new File(filesDir(), contentID);
		return save(type, url, file) ? file.getPath() : null;
	}

	boolean savePCSInStorage(StorageType type, String zipURL, String zipFile, String contentID)
	{
		return save(type, zipURL, new File(filesDir(), zipFile));
	}

	/** The storage the last saved file went to. */
	StorageType getmStorageType()
	{
		return mStorageType;
	}

	String getExternalSDCardDir(String subDir)
	{
		return Environment.getExternalStorageDirectory().getPath() + subDir;
	}

	private File filesDir()
	{
		return BeldaTraSdk.getInstance().getApplicationContext().getFilesDir();
	}

	private boolean save(StorageType type, String url, File file)
	{
		try (InputStream in = new URL(url).openStream())
		{
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			mStorageType = type;
			return true;
		}
		catch (IOException e)
		{
			SARLog.w("BeldaTraSDK", "StorageManager: failed to save " + url + " -- " + e);
			return false;
		}
	}
}
