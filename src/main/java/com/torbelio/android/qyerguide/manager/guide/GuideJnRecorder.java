/*
 * Persists each guide package's download state as a java.util.Properties text file inside one
 * record directory, named by a caller-given name plus a fixed extension, and rebuilds
 * JnDownloadInfo objects from those files. Saving writes every field as a string under the key
 * constants below. Loading reads each key back with a default, parses the numbers, and routes the
 * download URL and local download count through GuideJnVersionUtil. The directory and extension
 * given to the constructor are shared by every method. checkRecordFileDir should run before a
 * save, since a FileOutputStream cannot be opened in a missing directory.
 */
package com.torbelio.android.qyerguide.manager.guide;

import com.androidex.util.IOUtil;
import com.androidex.util.NumberUtil;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class GuideJnRecorder {

	/**
	 * Property keys used by both save and load, so changing a key's string makes existing record
	 * files read back the default for that field.
	 */
	private final String	CATEGORY_ID					= "categoryId";
	private final String	CATEGORY_NAMECN				= "categoryNameCn";
	private final String	CATEGORY_NAMEEN				= "categoryNameEn";
	private final String	CATEGORY_NAMEPY				= "categoryNamePy";
	private final String	COUNTRY_ID					= "countryId";
	private final String	COUNTRY_NAMECN				= "countryNameCn";
	private final String	COUNTRY_NAMEEN				= "countryNameEn";
	private final String	COUNTRY_NAMEPY				= "countryNamePy";
	private final String	JN_ID						= "jnId";										//锦囊id
	private final String	NAMECN						= "nameCn";									//锦囊中文名
	private final String	NAMEEN						= "nameEn";									//锦囊英文名
	private final String	NAMEPY						= "namePy";									//锦囊拼音名
	private final String	UPDATE_TIME					= "downloadUpdateTime";						//锦囊更新时间
	private final String	W140H210_COVER_URL			= "coverw140h210Url";						//锦囊封面140*210
	private final String	W260H390_COVER_URL			= "coverw260h390Url";						//锦囊封面260*390
	private final String	W670H420_COVER_URL			= "coverw670h420Url";						//锦囊封面670*420
	private final String	COVER_UPDATE_TIME			= "coverUpdateTime";							//锦囊封面更新时间
	private final String	DOWNLOAD_FILE_URL			= "downloadUrl";								//锦囊包zip的下载
	private final String	DOWNLOAD_FILE_LENGTH		= "downloadFileLength";						//要下载zip的文件总长度
	private final String	DOWNLOAD_FILE_COUNT			= "downloadCount";
	private final String	LOCAL_FILE_DOWNLOAD_LENGTH	= "downloadCurrentLength";						//已经下载本地文件地长度
	private final String	LOCAL_FILE_TOTAL_LENGTH		= "localFileLength";							//本地zip的文件总长度
	private final String	LOCAL_FILE_UPDATE_TIME		= "localUpdatTime";							//本地更新时间
	private final String	LOCAL_FILE_DOWNLOAD_COUNT	= "localFileDownloadCount";
	private final String	KEYWORD						= "keyword";									//锦囊关键词
	
	/**
	 * Directory holding the record files; getJnDownloadInfoAll treats every file in it whose name
	 * ends with mRecordFileExtand as a record.
	 */
	private File			mRecordFileDir;
	private String			mRecordFileExtand;
	
	
	public GuideJnRecorder(File recordFileDir, String recordFileExtand) {
		this.mRecordFileDir = recordFileDir;
		this.mRecordFileExtand = recordFileExtand;
	}
	
	// 1.create folder if not exist
	public void checkRecordFileDir() {
		// The result of mkdirs is ignored; if creation fails, later saves return false because the
		// output stream cannot be opened.
		if (mRecordFileDir.exists() == false) {
			mRecordFileDir.mkdirs();
		}
	}
	
	/**
	 * 2.save jnDownloadInfo to file/添加or更新 (本地文件名 = 文件名 + 本地指定文件扩展名)
	 * @param fileName 文件名
	 */
	public boolean saveJnDownloadInfo(String fileName, JnDownloadInfo jnDownloadInfo) {
		// Becomes true only after store completes, so any exception along the way makes the method
		// report failure.
		boolean isSuc = false;
		FileOutputStream fos = null;
		File localFile = null;
		try {
			// 写数据//
			Properties troopProps = new Properties();
			// Properties rejects null values with a NullPointerException, so a null string getter
			// aborts here before localFile is assigned; the catch then deletes nothing and any
			// earlier record file stays as it was.
			troopProps.setProperty(CATEGORY_ID, String.valueOf(jnDownloadInfo.getCategoryId()));
			troopProps.setProperty(CATEGORY_NAMECN, jnDownloadInfo.getCategoryNameCn());
			troopProps.setProperty(CATEGORY_NAMEEN, jnDownloadInfo.getCategoryNameEn());
			troopProps.setProperty(CATEGORY_NAMEPY, jnDownloadInfo.getCategoryNamePy());
			troopProps.setProperty(COUNTRY_ID, String.valueOf(jnDownloadInfo.getCountryId()));
			troopProps.setProperty(COUNTRY_NAMECN, jnDownloadInfo.getCountryNameCn());
			troopProps.setProperty(COUNTRY_NAMEEN, jnDownloadInfo.getCountryNameEn());
			troopProps.setProperty(COUNTRY_NAMEPY, jnDownloadInfo.getCountryNamePy());
			troopProps.setProperty(JN_ID, String.valueOf(jnDownloadInfo.getJnId()));
			troopProps.setProperty(NAMECN, jnDownloadInfo.getNameCn());
			troopProps.setProperty(NAMEEN, jnDownloadInfo.getNameEn());
			troopProps.setProperty(NAMEPY, jnDownloadInfo.getNamePy());
			troopProps.setProperty(UPDATE_TIME, String.valueOf(jnDownloadInfo.getUpdateTime()));
			troopProps.setProperty(W140H210_COVER_URL, jnDownloadInfo.getCover140210());
			troopProps.setProperty(W260H390_COVER_URL, jnDownloadInfo.getCover260390());
			troopProps.setProperty(W670H420_COVER_URL, jnDownloadInfo.getCover670420());
			troopProps.setProperty(COVER_UPDATE_TIME, jnDownloadInfo.getCoverUpdateTime());
			troopProps.setProperty(DOWNLOAD_FILE_URL, jnDownloadInfo.getDownloadFileUrl());
			troopProps.setProperty(DOWNLOAD_FILE_LENGTH, String.valueOf(jnDownloadInfo.getDownloadFileLength()));
			troopProps.setProperty(DOWNLOAD_FILE_COUNT, jnDownloadInfo.getDownloadFileCount());
			troopProps.setProperty(LOCAL_FILE_DOWNLOAD_LENGTH, String.valueOf(jnDownloadInfo.getLocalFileDownloadLength()));
			troopProps.setProperty(LOCAL_FILE_TOTAL_LENGTH, String.valueOf(jnDownloadInfo.getLocalFileLength()));
			troopProps.setProperty(LOCAL_FILE_UPDATE_TIME, String.valueOf(jnDownloadInfo.getLocalUpdateTime()));
			troopProps.setProperty(LOCAL_FILE_DOWNLOAD_COUNT, jnDownloadInfo.getLocalFileDownloadCount());
			troopProps.setProperty(KEYWORD, jnDownloadInfo.getKeyword());
			
			// Same path rule as getJnDownloadInfo(String) and deleteJnDownloadInfo, e.g. name
			// "123" with extension ".rec" gives 123.rec in mRecordFileDir.
			localFile = new File(mRecordFileDir, fileName + mRecordFileExtand);
			// Opening the stream truncates an existing file, so saving under an existing name
			// replaces the whole record instead of merging fields.
			fos = new FileOutputStream(localFile);
			// 第2个参数为注释
			troopProps.store(fos, jnDownloadInfo.getNameEn());
			isSuc = true;
		} catch (Exception e) {
			e.printStackTrace();
			// A failure once the file is open, such as during store, removes the partial file so a
			// half-written record is not left to be read back.
			if (localFile != null) {
				IOUtil.deleteFile(localFile);
			}
		} finally {
			IOUtil.closeOutStream(fos);
		}
		return isSuc;
	}
	
	/**
	 * 3.get download info file from record file by file name
	 */
	public JnDownloadInfo getJnDownloadInfo(String fileName) {
		// Null or empty names return null without touching the disk.
		if (fileName == null || fileName.length() == 0) {
			return null;
		}
		File recordFile = new File(mRecordFileDir, fileName + mRecordFileExtand);
		return getJnDownloadInfo(recordFile);
	}
	
	/**
	 * 3.get download info file from record file by file
	 * 读数据
	 */
	public JnDownloadInfo getJnDownloadInfo(File recordFile) {
		// Stays null on any failure, including a missing file, so callers must check for null.
		JnDownloadInfo jnDownloadInfo = null;
		FileInputStream fis = null;
		try {
			Properties troopProps = new Properties();
			fis = new FileInputStream(recordFile);
			// 从输入流加载属性
			troopProps.load(fis);
			jnDownloadInfo = new JnDownloadInfo();
			// Absent keys fall back to "0" or "", so a record written before a key existed still
			// loads; numeric text goes through NumberUtil with 0 passed as the fallback.
			jnDownloadInfo.setCategoryId(NumberUtil.parseInt(troopProps.getProperty(CATEGORY_ID, "0"), 0));
			jnDownloadInfo.setCategoryNameCn(troopProps.getProperty(CATEGORY_NAMECN, ""));
			jnDownloadInfo.setCategoryNameEn(troopProps.getProperty(CATEGORY_NAMEEN, ""));
			jnDownloadInfo.setCategoryNamePy(troopProps.getProperty(CATEGORY_NAMEPY, ""));
			jnDownloadInfo.setCountryId(NumberUtil.parseInt(troopProps.getProperty(COUNTRY_ID, "0"), 0));
			jnDownloadInfo.setCountryNameCn(troopProps.getProperty(COUNTRY_NAMECN, ""));
			jnDownloadInfo.setCountryNameEn(troopProps.getProperty(COUNTRY_NAMEEN, ""));
			jnDownloadInfo.setCountryNamePy(troopProps.getProperty(COUNTRY_NAMEPY, ""));
			jnDownloadInfo.setJnId(NumberUtil.parseInt(troopProps.getProperty(JN_ID, "0"), 0));
			jnDownloadInfo.setNameCn(troopProps.getProperty(NAMECN, ""));
			jnDownloadInfo.setNameEn(troopProps.getProperty(NAMEEN, ""));
			jnDownloadInfo.setNamePy(troopProps.getProperty(NAMEPY, ""));
			jnDownloadInfo.setUpdateTime(NumberUtil.parseLong(troopProps.getProperty(UPDATE_TIME, "0"), 0));
			jnDownloadInfo.setW140h210(troopProps.getProperty(W140H210_COVER_URL, ""));
			jnDownloadInfo.setW260h390(troopProps.getProperty(W260H390_COVER_URL, ""));
			jnDownloadInfo.setW670h420(troopProps.getProperty(W670H420_COVER_URL, ""));
			jnDownloadInfo.setCoverUpdateTime(troopProps.getProperty(COVER_UPDATE_TIME, ""));
			// The stored URL passes through GuideJnVersionUtil, which drops any query string; an
			// empty value leaves the download URL unset.
			GuideJnVersionUtil.setDownloadFileUrlBy6_2(jnDownloadInfo, troopProps.getProperty(DOWNLOAD_FILE_URL, ""));
			jnDownloadInfo.setDownloadFileLength(NumberUtil.parseLong(troopProps.getProperty(DOWNLOAD_FILE_LENGTH, "0"), 0));
			// Must be set before the local download count below, because an empty stored local
			// count is replaced with this value.
			jnDownloadInfo.setDownloadFileCount(troopProps.getProperty(DOWNLOAD_FILE_COUNT, ""));
			jnDownloadInfo.setLocalFileDownloadLength(NumberUtil.parseLong(troopProps.getProperty(LOCAL_FILE_DOWNLOAD_LENGTH, "0"), 0));
			jnDownloadInfo.setLocalFileLength(NumberUtil.parseLong(troopProps.getProperty(LOCAL_FILE_TOTAL_LENGTH, "0"), 0));
			jnDownloadInfo.setLocalUpdateTime(NumberUtil.parseLong(troopProps.getProperty(LOCAL_FILE_UPDATE_TIME, "0"), 0));
			GuideJnVersionUtil.setLocalDownloadFileCountBy6_2(jnDownloadInfo, troopProps.getProperty(LOCAL_FILE_DOWNLOAD_COUNT, ""));
			jnDownloadInfo.setKeyword(troopProps.getProperty(KEYWORD, ""));
		} catch (Exception e) {
			// A partly filled object is discarded, so callers get either a fully loaded object or
			// null.
			jnDownloadInfo = null;
			e.printStackTrace();
		} finally {
			IOUtil.closeInStream(fis);
		}
		return jnDownloadInfo;
	}
	
	/**
	 * 4.delete download info file from record file
	 */
	public boolean deleteJnDownloadInfo(String jnName) {
		// Stays false when the file is absent or delete fails; jnName is the same base name that
		// saveJnDownloadInfo takes.
		boolean isSuc = false;
		try {
			File recordFile = new File(mRecordFileDir, jnName + mRecordFileExtand);
			if (recordFile.exists()) {
				isSuc = recordFile.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuc;
	}
	
	public void deleteAllJnDownloadInfo() {
		IOUtil.deleteDir(mRecordFileDir, false);
	}
	
	public List<JnDownloadInfo> getJnDownloadInfoAll() {
		List<JnDownloadInfo> list = new ArrayList<JnDownloadInfo>();
		// A missing or null directory yields an empty list rather than null.
		if (mRecordFileDir != null && mRecordFileDir.exists()) {
			File[] results = mRecordFileDir.listFiles(new FileFilter() {
				@Override
				public boolean accept(File file) {
					if (file == null) {
						return false;
					}
					// Matching is by suffix only, so any other file in the directory with the same
					// ending is parsed as a record too.
					return file.getName().endsWith(mRecordFileExtand);
				}
			});
			// listFiles returns null when the path cannot be listed as a directory, hence the null
			// check.
			if (results != null && results.length != 0) {
				for (int i = 0; i < results.length; i++) {
					// A file that fails to load adds a null entry, so the list can contain nulls,
					// and its size counts matching files rather than valid records.
					list.add(getJnDownloadInfo(results[i]));
				}
			}
		}
		return list;
	}
	
}
