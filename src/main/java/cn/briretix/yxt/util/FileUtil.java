/*
 * Reads and writes whole text files, deletes file trees, and keeps two JSON-array files: a
 * newest-first list of login ids in the cache directory and a per-user collection list in the
 * files directory. The list helpers go through writeFile and readFile. Each update reads the whole
 * array, changes it in memory and rewrites the file with append set to false. Only saveLocalFile
 * needs the singleton instance; the other helpers are static.
 */
package cn.briretix.yxt.util;

import android.content.Context;
import android.text.TextUtils;

import cn.briretix.yxt.AccountManager;
import cn.briretix.yxt.collection.CommonFileEntity;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FileUtil {
	private FileUtil() {

	}
	/**
	 * The holder class is initialized on the first getInstance call, and JVM class initialization
	 * creates the single instance exactly once, even across threads.
	 */
	private static class FileInstance{
		private static FileUtil fileUtil = new FileUtil();
	}
	public static FileUtil getInstance(){
		return FileInstance.fileUtil;
	}
	/**
	 * 
	 * @param filePath
	 * @param conent
	 * @param append 是否是追加内容
	 * @return
	 */
	public static boolean writeFile(String filePath, String conent, boolean append) { 
		// Null or empty content returns false before any directory or file is touched, so such a
		// call never truncates an existing file.
		if (TextUtils.isEmpty(conent)) return false;
		
		 File destDir = new File(filePath).getParentFile();
		 // Missing parent directories are created first, because FileWriter does not create them;
		 // a bare file name has no parent and skips this step.
		 if (destDir != null && !destDir.exists() ) {   
			 destDir.mkdirs();   
	     }

		FileWriter fwriter = null;   
		try {   
			// true表示不覆盖原来的内容，而是加到文件的后面
			fwriter = new FileWriter(filePath, append);   
			fwriter.write(conent);   
		} catch (IOException ex) {   
			// Write failures surface as unchecked exceptions, so a caller that only checks the
			// boolean can still be interrupted.
			throw new RuntimeException("IOException occurred. ", ex);   
		} finally {   
			try {   
				if (fwriter != null) fwriter.close();   
			} catch (IOException ex) {   
				ex.printStackTrace();   
			}   
		}  
		
		return true;
	}
	/**
	 * 
	 * @param filePath
	 * @param code 文件编码
	 * @return
	 */
	public static String readFile(String filePath, String code) { 
		
		File file = new File(filePath);
		     StringBuilder newBytes = new StringBuilder("");   
			
		    // Anything that is not a regular file, such as a missing path or a directory, falls
		    // through to return null.
		    if(file.isFile()) {
				
		    	BufferedReader reader = null;   
			    try {   
			        reader = new BufferedReader(new InputStreamReader(new FileInputStream(file),code));   
			        String aLine;
			        while((aLine=reader.readLine()) != null) {
			        	// A "\r\n" separator is added only once the builder already holds text, so
			        	// lines "a" and "b" give "a\r\nb", and empty leading lines add nothing.
			        	if (!newBytes.toString().equals("")) newBytes.append("\r\n");
			        	newBytes.append(aLine); 
			        }
			        return newBytes.toString();
			    } catch(IOException ex) {   
			    	throw new RuntimeException("IOException occurred. ", ex);
			    } finally {   
			    	try {   
			    		if (reader != null) reader.close();   
			    	} catch (IOException ex) {   
			    		ex.printStackTrace();   
			    	}   
			    }
			}
		
		
		return null;
	}
	 //删除文件及目录
	 public static void deleteFile(File file) {
		// Directories are emptied depth first, since a directory can only be deleted after its
		// children are.
		if (null == file || !file.exists()) return;    
		if (file.isFile()) {    
			file.delete(); 
			System.out.println(file.getAbsolutePath()+"[file] deleted");
			
		} else {    
			File[] files = file.listFiles();    
			for (File childFile : files) {    
				deleteFile(childFile);    
			}    
			file.delete();    
			System.out.println(file.getAbsolutePath()+"[dir] deleted");
		}
	}
	public  static class VariableSharedPrefences{
		/**
		 * 上次展示到期课程时间
		 */
		public static String lastShowExpireClassBarTimekey = "lastShowExpireClassBarTime";
	}
	
	/**
	 * 记录登录过的账号
	 */
	public static class LoginAccountRecord{
		public static void saveLoginAccountRecord(Context context,String myId){
			File dir = context.getCacheDir();
			File cacheFile = new File(dir.getAbsolutePath() + "/LoginAccountRec.txt");
			if(!cacheFile.exists()){
				try {
					cacheFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Keeps the list unique and newest first: the id is removed wherever it was, then
			// inserted at index 0. With ten ids stored and a new one saved, the list reaches
			// eleven and the oldest, at the end, is dropped, so at most ten remain.
			ArrayList<String> accountList = readLoginAccountRecord(context);
			accountList.remove(myId);
			accountList.add(0, myId);
			if(accountList.size()>10){
				accountList.remove(accountList.size() - 1);
			}
			JSONArray jsonArray = new JSONArray(accountList);
			FileUtil.writeFile(cacheFile.getAbsolutePath(), jsonArray.toString(),false);
		}
		
		public static ArrayList<String> readLoginAccountRecord(Context context){
			File dir = context.getCacheDir();
			File cacheFile = new File(dir.getAbsolutePath() + "/LoginAccountRec.txt");
			// A missing file, or content that does not parse as a JSON array, yields an empty list
			// rather than null, so callers can modify the result directly.
			if(!cacheFile.exists()){
				return new ArrayList<String>();
			}
			String account = readFile(cacheFile.getAbsolutePath(), "UTF-8");
			try {
				JSONArray jsonArray = new JSONArray(account);
				ArrayList<String> myIdList = new ArrayList<String>();
				for(int i=0;i<jsonArray.length();i++){
					myIdList.add(jsonArray.getString(i));
				}
				return myIdList;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return new ArrayList<String>();
		}
		
		public static void deleteLoginAccountRecord(Context context, String myId){
			File dir = context.getCacheDir();
			File cacheFile = new File(dir.getAbsolutePath() + "/LoginAccountRec.txt");
			ArrayList<String> accountList = readLoginAccountRecord(context);
			accountList.remove(myId);
			JSONArray jsonArray = new JSONArray(accountList);
			FileUtil.writeFile(cacheFile.getAbsolutePath(), jsonArray.toString(),false);
		}
	}
	
	/**
	 * 保存文件至本地
	 * @param context
	 * @param entity
	 */
	public void saveLocalFile(Context context, CommonFileEntity entity) {
		File dir = context.getFilesDir();
		// There is one collection file per logged-in user, named after the account's id, under
		// files/collection.
		File collectionFile = new File(dir.getAbsolutePath() + "/collection/" + AccountManager.INSTANCE.getUserInfo().getMyId() + ".txt");
		// A new file is written as a one-element JSON array holding the entity serialized by Gson.
		if (!collectionFile.exists()) {
			collectionFile.getParentFile().mkdirs();
			try {
				collectionFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			String string = new Gson().toJson(entity);
			FileUtil.writeFile(collectionFile.getAbsolutePath(), "[" + string + "]",false);
		} else {
			String jsonData = FileUtil.readFile(collectionFile.getAbsolutePath(), "UTF-8");
			try {
				JSONArray jsonArray = new JSONArray(jsonData);
				// Existing records match the entity on any of three keys, myId, myid or _id, and
				// on a match the array is replaced by what CmdsUtils.removeJson returns.
				for (int i = 0; i < jsonArray.length(); i++) {//已经收藏的文件
					final JSONObject record = new JSONObject(jsonArray.get(i).toString());
					if (record.optString("myId").equals(entity.getMyId())) {
						jsonArray = cn.briretix.yxt.util.CmdsUtils.removeJson(i, jsonArray);
					}else if(record.optString("myid").equals(entity.getMyId())){
						jsonArray = cn.briretix.yxt.util.CmdsUtils.removeJson(i, jsonArray);
					}else if(record.optString("_id").equals(entity.getMyId())){
						jsonArray = cn.briretix.yxt.util.CmdsUtils.removeJson(i, jsonArray);
					}
				} 
				// The entity's JSON is appended after the old entries and the whole array is
				// rewritten; if reading or parsing fails, the error is printed and nothing is
				// written.
				jsonArray.put(new Gson().toJson(entity));
				FileUtil.writeFile(collectionFile.getAbsolutePath(), jsonArray.toString(),false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
