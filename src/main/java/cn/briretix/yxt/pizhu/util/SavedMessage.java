/*
 * Keeps a single shared instance that opens the private "plasosdk" SharedPreferences the first
 * time it is needed. It caches MP3 durations per file id under the key fileId + "MP3".
 */
package cn.briretix.yxt.pizhu.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SavedMessage {

	
    private Context context;
	public SavedMessage(Context context) {
		this.context = context;
	}
	private static SavedMessage instance;
	/**
	 * Later calls ignore their context argument and reuse the instance built from the first call's
	 * context.
	 */
	public static SavedMessage getInstance(Context context) {
		if (instance == null)
			instance = new SavedMessage(context);
		return instance;
	}

	public SharedPreferences getShared() {
		if (mShared == null) {
			mShared = getSharedPreferences("plasosdk", Context.MODE_PRIVATE);
		}
		return mShared;
	}

	SharedPreferences mShared;

	public static final String CURRENT_SELECT_TAG_INDEX = "current_select_tag_index";
	public SharedPreferences getSharedPreferences(String name, int mode) {
		return context.getSharedPreferences(name, mode);
	}
	

	
    public int getMP3Duration(String fileId){
        SharedPreferences settings = getShared();
        // Returns 0 when nothing is stored; for example, file id "abc" is read from the key
        // "abcMP3".
        int duration =  settings.getInt(fileId+"MP3", 0);
         return duration;
    }

    public void setMP3Duration(String fileId, int time){
        SharedPreferences settings = getShared();
        settings.edit().putInt(fileId+"MP3", time).commit();
    }
}
