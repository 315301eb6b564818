/*
 * Queries device storage through Environment, StatFs and the StorageManager service. It reports
 * mount state, free and total capacity of a path in KB, whether free space exceeds a megabyte
 * threshold, and the list of volume paths. Every method catches its own exceptions and falls back
 * to 0, false or null, so callers can't tell a failure from an empty or full card.
 */
package com.syritec.kaonaer.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Sdcard基本操作类如，获取空闲与总容量、判断SDCARD是否有效、是否可用。
 */

public class SdcardUtil
{
	/**
	 * 判断是否有SDCARD
	 * 
	 * @return
	 */
	public static boolean hasSdcard()
	{
		String state = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts. A read-only mount reports MEDIA_MOUNTED_READ_ONLY and so
		// gives false.
		return state.equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * 获取Sd卡的剩余容量 单位KB
	 * 
	 * @param dirStr
	 * @return
	 */
	public static long getSdFreeSize(String dirStr)
	{
		long size = 0;
		try
		{
			StatFs sf = new StatFs(dirStr);
			long blockSize = sf.getBlockSize();
			long freeBlocks = sf.getAvailableBlocks();
			// Both factors are long, so the product is long before dividing. 1000 free blocks of
			// 4096 bytes is 4,096,000 bytes, which gives 4000 KB.
			size = (freeBlocks * blockSize) / 1024;
		}
		catch (Exception ex)
		{
			// A path StatFs can't read, such as one that doesn't exist, ends here, and the method
			// returns 0.
			ex.printStackTrace();
		}
		return size;
	}

	/**
	 * 获取外置Sd卡总容量 单位KB
	 * 
	 * @param dirStr
	 * @return
	 */
	public static long getSdAllSize(String dirStr)
	{
		long size = 0;
		try
		{
			StatFs sf = new StatFs(dirStr);
			long blockSize = sf.getBlockSize();
			long allBlocks = sf.getBlockCount();
			// Counts every block, not just free ones. 2000 blocks of 4096 bytes gives 8000 KB.
			size = (allBlocks * blockSize) / 1024;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return size;

	}

	/**
	 * 判断sdcard是否有可用空间
	 * 
	 * @param sizeMb
	 * @return
	 */
	public static boolean isAvaiableSpace(int sizeMb)
	{
		boolean ishasSpace = false;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			try
			{
				String sdcard = Environment.getExternalStorageDirectory().getPath();
				StatFs statFs = new StatFs(sdcard);
				long blockSize = statFs.getBlockSize();
				long blocks = statFs.getAvailableBlocks();
				// Divides down to whole megabytes, truncating. The test is strict, so exactly 100
				// MB free with sizeMb 100 returns false.
				long availableSpare = (blocks * blockSize) / (1024 * 1024);
				if (availableSpare > sizeMb)
				{
					ishasSpace = true;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return ishasSpace;
	}

	/**
	 * 判断有多张卡可用时，sdcard是否有可用空间
	 * 
	 * @param SDPath
	 *            文件路径
	 * @param sizeMb
	 * @return boolean true 有可用空间 ， false 没有
	 */
	public static boolean isAvaiableSpace(String SDPath,int sizeMb)
	{
		boolean ishasSpace = false;
		// Still requires the primary external storage to be mounted, even when SDPath names
		// another volume. A null SDPath returns false.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && SDPath != null)
		{
			try
			{
				StatFs statFs = new StatFs(SDPath);
				long blockSize = statFs.getBlockSize();
				long blocks = statFs.getAvailableBlocks();
				long availableSpare = (blocks * blockSize) / (1024 * 1024);
				if (availableSpare > sizeMb)
				{
					ishasSpace = true;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return ishasSpace;
	}

	/**
	 * 通过StorageManager获取到的SD信息
	 * 
	 * @param context
	 */
	public static String[] getVolumeList(Context context)
	{
		StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
		try
		{
			// 反射调用方法
			Method getVolumePathsMethod = StorageManager.class.getMethod("getVolumePaths", new Class[] {});
			getVolumePathsMethod.setAccessible(true);
			// 得到方法的返回值
			Object volumePaths = getVolumePathsMethod.invoke(storageManager, new Object[] {});
			// 用字符串数组接收
			String vol[] = (String[]) volumePaths;
			for (int i = 0; i < vol.length; i++)
			{
			}
			// Returns the same array that the reflective call produced, cast to String[].
			return (String[]) volumePaths;
		}
		catch (NoSuchMethodException e1)
		{
			e1.printStackTrace();
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
		catch (InvocationTargetException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Reached after any caught failure, so callers must check for null.
		return null;
	}
}
