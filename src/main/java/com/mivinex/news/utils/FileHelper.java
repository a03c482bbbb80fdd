/*
 * Caches serialized InfoCache objects as files under the app's files folder, one file per cache
 * key, named by the MD5 of that key. Each save method wraps its list into a fresh InfoCache and
 * deletes the key's existing file. It then creates the folders and file and writes the object with
 * Java serialization. Readers map the same key to the same path through isFileByUrlExists and read
 * it back with readObject. The rest measures the cache size, deletes the whole root, and clears it
 * for older app builds.
 */
package com.mivinex.news.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import com.mivinex.news.base.ITVApplication;
import com.mivinex.news.data.model.CategoryInfo;
import com.mivinex.news.data.model.InfoCache;
import com.mivinex.news.data.model.InfoList;
import com.mivinex.news.data.model.MakingInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class FileHelper {

	// The app's own files folder, which other apps cannot write, since cached objects are read back.
	private static final String ROOT_PATH = ITVApplication.getContext().getFilesDir() + "";

	/**
	 * FILE_CACHE ends with a separator so a name can be appended directly. It sits inside
	 * FILE_GUDAO, so deleteRootFile and getCacheSize cover it.
	 */
	private static final String FILE_CACHE = ROOT_PATH + File.separator + "Gudao" + File.separator + "Cache" + File.separator;

	public static final String FILE_GUDAO = ROOT_PATH + File.separator + "Gudao";

	/**
	 * @return 判断sdcard是否存在
	 * @Description: 检查SDCard是否存在[.表示是否可以对sdcard读写]
	 */
	public static boolean isSdcardExist() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	// 通过url创建文件到自己定义的目录下
	public static File craeteFileByUrl(String url) {
		String urlNew = "";
		// A null digest falls back to the raw key as the file name.
		if (MD5.getMD5(url) == null) {
			urlNew = FILE_CACHE + url;
		} else {
			urlNew = FILE_CACHE + MD5.getMD5(url);
		}
		File file = new File(urlNew);
		// mkdirs builds Gudao/Cache on first use. createNewFile leaves an existing file alone and
		// its IOException is only logged, so the returned File may not exist.
		file.getParentFile().mkdirs();
		try {
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}

	public static File isFileByUrlExists(String url) {
		// Only builds the path; the returned File is the same whether or not it exists.
		String urlNew = FILE_CACHE + MD5.getMD5(url);
		return new File(urlNew);
	}

	/**
	 * @param file
	 * @return 读取
	 */
	public static Serializable readObject(File file) {
		if (!file.exists())
			return null;
		Serializable object = null;
		FileInputStream in = null;
		ObjectInputStream ois = null;
		try {
			in = new FileInputStream(file);
			ois = new ObjectInputStream(in);
			// A missing file, a read error or a stored object that is not an InfoCache all give
			// null, since the cast failure is caught with the rest.
			object = (InfoCache) ois.readObject();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (ois != null) {
				try {
					ois.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return object;
	}

	/*
	 * 把数据存储为对象InfoCache
	 */
	public static void saveObject(Serializable ser, File file) {
		FileOutputStream out = null;
		ObjectOutputStream oos = null;
		try {
			out = new FileOutputStream(file);
			oos = new ObjectOutputStream(out);
			// Failures are only logged, so a broken write can leave a short file that readObject
			// later reports as null.
			oos.writeObject(ser);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (oos != null) {
				try {
					oos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 存储InfoList
	public static void saveInfoListToInfoCache(InfoList infoList, String folderName) {
		// Nothing changes when external storage is not mounted or the list is null. Otherwise the
		// old file is deleted before the new write.
		if (!isSdcardExist() || infoList == null)
			return;
		InfoCache info = new InfoCache();
		info.setInfoList(folderName, infoList);
		boolean success = deleteCacheFile(folderName);
		Log.d("devuser", "=deleteCacheFile==InfoList====folder==" + folderName + "====success==" + success);
		saveObjectGudo(info, folderName);
	}

	/**
	 * 存储List<Map<String, String>>
	 * 
	 * @param infoList
	 * @param folderName
	 */
	public static void saveListMapToInfoCache(List<Map<String, String>> infoList, String folderName) {
		if (!isSdcardExist() || infoList == null)
			return;
		InfoCache info = new InfoCache();
		info.setListMap(folderName, infoList);
		boolean success = deleteCacheFile(folderName);
		Log.d("devuser", "=deleteCacheFile==ListMap==folder==" + folderName + "====success==" + success);
		saveObjectGudo(info, folderName);
	}

	/**
	 * 存储List<CategoryInfo>
	 * 
	 * @param categoryList
	 * @param folderName
	 */
	public static void saveCategoryToInfoCache(List<CategoryInfo> categoryList, String folderName) {
		if (!isSdcardExist() || categoryList == null)
			return;
		InfoCache info = new InfoCache();
		info.setCategory(folderName, categoryList);
		boolean success = deleteCacheFile(folderName);
		Log.d("devuser", "=deleteCacheFile==Category==folder==" + folderName + "====success==" + success);
		saveObjectGudo(info, folderName);
	}

	public static void saveMakingToInfoCache(List<MakingInfo> makingList, String folderName) {
		if (!isSdcardExist() || makingList == null)
			return;
		InfoCache info = new InfoCache();
		// Only the ROAD_HOME_MAKING key takes setThreddMakingInfo; every other key uses
		// setMakingInfo.
		if (Constant.ROAD_HOME_MAKING.equals(folderName)) {// 首页做茶
			info.setThreddMakingInfo(folderName, makingList);
		} else {
			info.setMakingInfo(folderName, makingList);
		}
		boolean success = deleteCacheFile(folderName);
		Log.d("devuser", "=deleteCacheFile==MakingTo==folder==" + folderName + "====success==" + success);
		saveObjectGudo(info, folderName);
	}

	/**
	 * False means either no file existed or the delete failed.
	 */
	public static boolean deleteCacheFile(String folderName) {
		File file = FileHelper.isFileByUrlExists(folderName);
		return deleteFile(file);
	}

	// 判断根目录是否存在
	public static boolean isRootFileGudoExits() {
		File file = new File(FILE_GUDAO);
		return file.exists();
	}

	// 删除根目录
	public static boolean deleteRootFile() {
		File file = new File(FILE_GUDAO);
		return deleteFile(file);
	}

	public static boolean deleteFile(File file) {
		boolean flag = false;
		// Children are deleted first because File.delete fails on a non-empty folder. Only the
		// folder's own delete sets the result, so a child that stays makes it false.
		if (file.exists()) { // 判断文件是否存在
			if (file.isFile()) { // 判断是否是文件
				flag = file.delete(); // 删除文件
			} else if (file.isDirectory()) { // 否则如果它是一个目录
				File[] files = file.listFiles(); // 声明目录下所有的文件 files[];
				for (int i = 0; i < files.length; i++) { // 遍历目录下所有的文件
					deleteFile(files[i]); // 把每个文件用这个方法进行迭代
				}
				flag = file.delete(); // 删除文件夹
			}
		}
		return flag;
	}

	/**
	 * 存储InfoCache
	 * 
	 * @param info
	 * @param folder
	 */
	private static void saveObjectGudo(InfoCache info, String folder) {

		File file = craeteFileByUrl(folder);
		saveObject(info, file);
	}

	public static boolean fileCacheExists(String folderName) {

		File file = isFileByUrlExists(folderName);
		return file.exists();
	}

	public static long getCacheSize() {
		File file = new File(FILE_GUDAO);
		return getCacheSize(file);
	}

	public static long getCacheSize(File file) {
		long size = 0;
		// A folder that does not exist yet makes listFiles return null. The loop then throws, the
		// catch logs it, and the size summed so far is returned, e.g. 0 before the first save.
		try {
			// 创建一个变量用来获取文件夹里面的所有子目录和文件
			File[] flist = file.listFiles();
			// 递归
			for (int i = 0; i < flist.length; i++) {
				// 判断文件是否为文件夹
				if (flist[i].isDirectory()) {
					// 再次递归
					size += getCacheSize(flist[i]);
				} else {
					// 否则，进行文件大小的叠加
					size = size + flist[i].length();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}
	
	/**
	 * 兼容以前版本保存的数据：旧版本时删除缓存根目录
	 */
	public static void checkVersion(Context context) {
		PackageManager m = context.getPackageManager();  
        PackageInfo p = null;  
		try {
			p = m.getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}  
        // Runs only when package info was found and versionCode is below 6, e.g. 5 clears
        // FILE_GUDAO while 6 keeps it. Later saves recreate the folders through mkdirs.
        if (p != null && p.versionCode < 6) {
        	Log.d("refresh","======versionCode===="+p.versionCode);
			FileHelper.deleteRootFile();
		}
	}
}
