/*
 * Parses a QA detail reply at construction: the code goes into resultCode and, when it is 0, each
 * obj element becomes a QADetailEntity in qaDetailList.
 */
package cn.briretix.yxt.model;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QADetailResponse implements Serializable{

    /**
     * Starts empty, and calling parseResponse again appends to it.
     */
    public List<QADetailEntity> qaDetailList = new ArrayList<>();
    public int resultCode;

    public QADetailResponse(String json){
        parseResponse(json);
    }

    public void parseResponse(String response) {

        try {
            JSONObject responseJson = new JSONObject(response);
            // optInt gives 0 when code is missing. A missing or non-array obj throws; the catch
            // then turns a 0 into -1, while a reply like {"code":3} keeps 3.
            resultCode = responseJson.optInt("code");
            JSONArray responseObj = responseJson.getJSONArray("obj");
            if (resultCode == 0) {
                for (int i = 0; i < responseObj.length(); i++) {
                    QADetailEntity qaDetailEntity = new Gson().fromJson(responseObj.get(i).toString(), QADetailEntity.class);
                    qaDetailList.add(qaDetailEntity);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (resultCode == 0) {
                resultCode = -1;
            }
        }
    }
}
