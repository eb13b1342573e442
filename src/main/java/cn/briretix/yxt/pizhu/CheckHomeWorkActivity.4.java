package cn.briretix.yxt.pizhu;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import cn.briretix.yxt.base.BaseActivity;
import cn.briretix.yxt.util.CmdsUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class CheckHomeWorkActivity extends BaseActivity implements View.OnClickListener{
	
	ImageView prePage,nextPage;
	TextView pageSign,accuracyText,errorCountText;
	JSONArray rcmdsInfoPlist;
	String plistPath;
	int pageSize;
	public int rightNum,wrongNum = 0;


	public ArrayList<Integer> pidList = new ArrayList<Integer>();
	JSONArray cmdPic = new JSONArray();
	JSONArray changePic = new JSONArray();
	ArrayList<Integer> changePidId = new ArrayList<Integer>();
	public int currentPage = 1;

	public void initSign( int currentPage,boolean needAccuracy) {
		if(needAccuracy){
			initAccuracy(rcmdsInfoPlist);
		}
		// Stored points use a width of 500 units. For example, a current width of 1000 gives ratio
		// 2, so x = 125 becomes 250.
		float ratio = getCurrentWidth()/500.0f;
		CmdsUtils.dip2px(this, 60.0f);
		CmdsUtils.dip2px(this, 40.0f);
		for (int i = 0; i < rcmdsInfoPlist.length(); i++) {
			JSONArray object;
			try {
				// Each entry is reparsed from its string form, so it may be held either as a
				// nested array or as JSON text.
				object = new JSONArray(rcmdsInfoPlist.get(i).toString());
				Integer.parseInt(object.get(1).toString());
				// Code 303 entries are handled before the page filter, so they are passed on
				// whatever page they carry.
				if(Integer.parseInt(object.get(1).toString()) == 303){
					initAnswerView(object,currentPage);
				}
				
				if(object.length()>4){
					if(Integer.parseInt(object.get(3).toString()) == currentPage){
						JSONArray pointArr = new JSONArray(object.get(5).toString());
						if(Integer.parseInt(object.get(1).toString()) == 203){
							initAudioImage(pointArr, object, ratio);
						}else if(Integer.parseInt(object.get(1).toString()) == 209){
							initAudioImage(pointArr, object, ratio);
						}else if(Integer.parseInt(object.get(1).toString()) == 210){
						     initVideoImage210(pointArr, object, ratio);
						}else if(Integer.parseInt(object.get(1).toString()) == 208){
							 initVideoImage(pointArr, object, ratio);
						
						}else if(Integer.parseInt(object.get(1).toString()) == 220){
							initTag(object, Integer.parseInt(object.get(1).toString()));
						}else if(Integer.parseInt(object.get(1).toString()) == 302){
							initTextBox(object);
						}else{
							initRigntSign(pointArr, object, ratio);					
						}
					}
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			
		}
		// The pruning runs after drawing. Entries for this page, entries with code 300 or 301, and
		// three-element entries are removed, so a later call for the same page finds none of them.
		deleteSignCmds(currentPage);
	}
	public void initRigntSign(JSONArray pointArr,JSONArray object,float ratio){
		try {
			if(Integer.parseInt(object.get(4).toString())==0){
				addSignInit( (int) (Float.parseFloat(pointArr.get(0).toString())*ratio),
						(int) (Float.parseFloat(pointArr.get(1).toString())*ratio),0,false, object.get(2).toString());
			}else if(Integer.parseInt(object.get(4).toString())==1){
				addSignInit( (int) (Float.parseFloat(pointArr.get(0).toString())*ratio), (int) (Float.parseFloat(pointArr.get(1).toString())*ratio), 1,false, object.get(2).toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	private int x = 0;
	private int y = 0;
	public void initAudioImage(JSONArray pointArr,JSONArray object,float ratio){
		Log.e("语音参数", object.toString());
		try {		
			 x = (int) (Float.parseFloat(pointArr.get(0).toString())*ratio);
			 y = (int) (Float.parseFloat(pointArr.get(1).toString())*ratio);
			JSONArray array2 = new JSONArray(object.get(4).toString());
			// Only the part before the first dot is kept, so "a1.mp3" becomes "a1".
			String inmessage = array2.get(0).toString().split("\\.")[0];
			// Text containing "oss" takes the remote path, which reads its duration from index 5.
			// Other entries use the local file rcmds/<name>.mp3, and its milliseconds are turned
			// into seconds.
			if(array2.toString().contains("oss")){
				 int time = change(array2.get(5).toString());
				location = array2.get(0).toString();
				// These static fields are shared by every instance and hold the last remote audio
				// parsed.
				addQuoteAudioImage(x, y, location, (fileId = array2.get(2).toString()), (locationPath = array2.get(3).toString()), time);
			}else{
				int time = getMp3Duration(plistPath + "/rcmds/"+inmessage+".mp3");
				addAuidoImage(x,y, time/1000, inmessage);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void initVideoImage(JSONArray pointArr,JSONArray object,float ratio){
		try {
			float x =  Float.parseFloat(pointArr.get(0).toString())*ratio;
			float y = Float.parseFloat(pointArr.get(1).toString())*ratio;
			JSONArray array = new JSONArray(object.get(4).toString());
			String videinmessage = array.opt(3).toString();
			String resUrl = array.opt(0).toString();
			String smallPicUrl = array.opt(4).toString();
			addVideoImage((int)x, (int)y, array.optInt(2), videinmessage, resUrl, smallPicUrl);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public void initVideoImage210(JSONArray pointArr,JSONArray object,float ratio){
		
		try {
			float x =  Float.parseFloat(pointArr.get(0).toString())*ratio;
			float y = Float.parseFloat(pointArr.get(1).toString())*ratio;
			JSONArray array = new JSONArray(object.get(4).toString());
			String videinmessage = array.opt(3).toString();
			String resUrl = array.opt(0).toString();
			String smallPicUrl = array.opt(4).toString();
			addLocalVideoImage((int)x,(int)y, "", resUrl, smallPicUrl, array.optInt(2), videinmessage);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
	}
	
	//返回音频文件的时长（毫秒）
	public int getMp3Duration(String path) {
	    File file = new File(path);
		MediaPlayer mp = new MediaPlayer();
		try {

			mp.setDataSource(file.getAbsolutePath());
            mp.prepare();

		} catch (IOException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		double duration = mp.getDuration();
		// The player is released even when prepare failed.
		mp.release();	
		return (int) duration;
	}
	
	public void initAccuracy(JSONArray rcmdsInfoPlist ){
		
		for (int i = 0; i < rcmdsInfoPlist.length(); i++) {
			JSONArray object;
			try {
				object = new JSONArray(rcmdsInfoPlist.get(i).toString());
				// These casts require index 1 and index 4 to be stored as JSON integers. A string
				// such as "206" throws ClassCastException, which this catch does not handle.
				if((Integer)object.get(1) == 206 && (Integer)object.get(4) == 0){
					// The counters are fields that are never reset here, so each call adds to the
					// totals from earlier calls.
					rightNum++;
				}else if((Integer)object.get(1) == 206 && (Integer)object.get(4) == 1){
					wrongNum++;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		if(wrongNum == 0 && rightNum == 0){
			errorCountText.setText("--");
			accuracyText.setText("--");
		}else{
			errorCountText.setText(wrongNum +"");
			// Integer division runs before the result becomes a double, so the percentage is
			// truncated and Math.round changes nothing. For example, 2 right and 1 wrong gives
			// 200/3 = 66, shown as "66%". The check above keeps the divisor from being zero.
			double even = (rightNum*100)/(rightNum + wrongNum);
			accuracyText.setText( Math.round(even) + "%");
		}
		
	}
	public void deleteSignCmds(int page){
		int k = 0;
		ArrayList<String> arrayList = new ArrayList<String>();
		for (int i = 0; i < rcmdsInfoPlist.length(); i++) {
			try {
				arrayList.add(rcmdsInfoPlist.get(i).toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}	
		}
		for (int i = k; i < rcmdsInfoPlist.length(); i++) {
			try {
				JSONArray jsonArray = new JSONArray(rcmdsInfoPlist.get(i).toString());
				if(jsonArray.length() == 3){
					// remove(Object) drops one equal string per match, so each duplicate is
					// removed on its own pass.
					arrayList.remove(rcmdsInfoPlist.get(i).toString());
					continue;
				}
				if(page == (Integer)jsonArray.get(3) ||(Integer)jsonArray.get(1) == 301 || (Integer)jsonArray.get(1) ==300){
					arrayList.remove(rcmdsInfoPlist.get(i).toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	
		try {
			// The list's toString gives "[a, b]", which parses back only because every element is
			// JSON text.
			rcmdsInfoPlist = new JSONArray(arrayList.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
			
	}
	
	public static String location = "";
	public static String fileId = "";    //语音在文件夹服务器上的id用于取得文件
	public static String locationPath = "";
	
	public void initPageSize(){
		pageSign = (TextView) findViewById(cn.briretix.yxt.R.id.page_sign);
		pageSign.setText(currentPage + "/" + pageSize);
		prePage.setVisibility(View.GONE);
		if(pageSize == 1){
			nextPage.setVisibility(View.GONE);
		}
		
		// pidList must hold at least one element.
		setChangePic(pidList.get(0));
	}
	public void setPageSize(int nextPage){
		pageSign.setText(nextPage + "/" + pageSize);
	}
	
	public void setChangePic(int page){
		for (int i = 0; i < cmdPic.length(); i++) {
			try {
				JSONArray obj = new JSONArray(cmdPic.get(i).toString());
				
				if(obj.optInt(2)== page){
					// The change applies to a parsed copy, so cmdPic is unchanged. changePidId
					// ensures each page is added to changePic only once.
					obj.put(1, 207);
					if(!changePidId.contains(page)){
						changePidId.add(page);
						changePic.put(obj);
					}
					
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		 
		}
	} 
}
