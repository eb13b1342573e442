/*
 * Packs a test answer into the map that Request sends with Method.TEST. The public fields are read
 * only inside getParameter, so set them before that call.
 */
package cn.briretix.server.req.test;

import android.text.TextUtils;

import cn.briretix.server.Method;
import cn.briretix.server.req.Request;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A student's answer to a class test question; the chosen options go as "0,2".
 */
public class TestSubmitRequest extends Request {
    public int testIndex;
    public List<Integer> answers;
    public String studentId;

    public TestSubmitRequest() {
        super(Method.TEST);
    }

    @Override
    public Object getParameter() {
        Map<String, Object> data = new HashMap<>();
        data.put("testIndex", testIndex);
        // A null list goes as an empty string, and an empty list also joins to an empty string;
        // [0, 2] gives "0,2".
        data.put("answers", answers == null ? "" : TextUtils.join(",", answers));
        data.put("studentId", studentId);
        return data;
    }
}
