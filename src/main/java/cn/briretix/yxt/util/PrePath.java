/*
 * Looks up the URL prefix for stored files from the server's getlocationpath endpoint and caches
 * it per location id.
 */
package cn.briretix.yxt.util;

import cn.briretix.yxt.AccountManager;

import com.briretix.util.Http;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PrePath {
	public static final PrePath  instance = new PrePath();
	Map<String,String> preMap=new HashMap<>();
	private PrePath(){

	}


	public String getPrePath(String locationPath){
		// A cached hit skips the request, and failures are never cached, so the next call tries
		// again.
		if (preMap.containsKey(locationPath)){
			return preMap.get(locationPath);
		}
		String url = AccountManager.INSTANCE.getServerUrl()+"yxt/servlet/file/getlocationpath?token="+ AccountManager.INSTANCE.getEncodedToken()+"&lpId="+locationPath;
		String result = Http.getDataFromUrl(url);
		try {
			JSONObject jsonObject = new JSONObject(result);
			// The prefix comes from the first element of the response's obj array and gets a
			// trailing "/" so callers can append a file name directly.
			String prePath = jsonObject.getJSONArray("obj").getJSONObject(0).getString("prePath");
			if (!prePath.endsWith("/"))
				prePath+="/";
			preMap.put(locationPath,prePath);
			return prePath;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// On failure there is no prefix, and callers build no URL.
		return null;
	}

	public static PrePath getInstance(){
		return instance;
	}


}
