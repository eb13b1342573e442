/*
 * Implements a Vision Camera frame processor plugin whose NAME is edgeDetect. It runs the HMS
 * document skew detector on camera frames and returns the four detected corners. callback wraps
 * the frame's media Image in an MLFrame and passes it to a lazily created analyzer that is reused
 * across frames. It turns the first result into a list of five x/y maps: left-top, right-top,
 * right-bottom and left-bottom, then the image size. It returns an empty list when detection gives
 * no usable result. It returns null when the frame has no image or analysis throws.
 */
package com.solvemex.edgedetect;

import android.graphics.Point;
import android.media.Image;
import android.util.Log;
import android.util.SparseArray;

import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.dsc.MLDocumentSkewCorrectionAnalyzer;
import com.huawei.hms.mlsdk.dsc.MLDocumentSkewCorrectionAnalyzerFactory;
import com.huawei.hms.mlsdk.dsc.MLDocumentSkewCorrectionAnalyzerSetting;
import com.huawei.hms.mlsdk.dsc.MLDocumentSkewDetectResult;
import com.mrousavy.camera.frameprocessors.Frame;
import com.mrousavy.camera.frameprocessors.FrameProcessorPlugin;
import com.mrousavy.camera.frameprocessors.VisionCameraProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VisionCameraEdgeDetectPlugin extends FrameProcessorPlugin {
    public final static String NAME = "edgeDetect";
    /**
     * Null until the first frame with an image reaches getMLDocumentSkewCorrectionAnalyzer. After
     * that, one instance serves every later frame.
     */
    private MLDocumentSkewCorrectionAnalyzer mdsca=null;

    /**
     * The proxy and options are only logged; nothing from them configures detection.
     */
    VisionCameraEdgeDetectPlugin(VisionCameraProxy proxy, Map<String, Object> options) {
        Log.d(NAME, "VisionCameraEdgeDetectPlugin initialized with options: " + options);
    }

    /**
     * Builds the analyzer with default settings on the first call and returns the same instance on
     * every later call.
     */
    private MLDocumentSkewCorrectionAnalyzer getMLDocumentSkewCorrectionAnalyzer(){
        if(mdsca == null){
            // 创建配置器
            MLDocumentSkewCorrectionAnalyzerSetting setting =
            new MLDocumentSkewCorrectionAnalyzerSetting.Factory()
            .create();
            // 通过 MLDocumentSkewCorrectionAnalyzerFactory 获取一个 MLDocumentSkewCorrectionAnalyzer 实例
            mdsca = MLDocumentSkewCorrectionAnalyzerFactory.getInstance().getDocumentSkewCorrectionAnalyzer(setting);
        }
        return mdsca;
    }
    @Override
    public Object callback(Frame frame, Map<String, Object> arguments) throws Throwable {

        Image mediaImage = frame.getImage();
        if(mediaImage!=null) {
          try {
            // The second argument is fixed and does not follow the frame's orientation.
            MLFrame mlFrame = MLFrame.fromMediaImage(mediaImage, 1);
            SparseArray<MLDocumentSkewDetectResult> results =  getMLDocumentSkewCorrectionAnalyzer().analyseFrame(mlFrame);
            //从SparseArray中获取结果
            if(results  != null && results.get(0).getResultCode() == 0){
              MLDocumentSkewDetectResult result = results.get(0);
              // JavaScript relies on position. Corners come clockwise from left-top, and the size
              // entry is the fifth element. Example: on a 1920x1080 frame, the list holds four
              // corner maps and then {x:1920.0, y:1080.0}.
              List<Map> coords=new ArrayList<Map>();
              Point p1=result.getLeftTopPosition();
              Map<String,Double> c1=new HashMap<>();
              c1.put("x",(double) p1.x);
              c1.put("y",(double) p1.y);
              coords.add(c1);
              Point p2=result.getRightTopPosition();
              Map<String,Double> c2=new HashMap<>();
              c2.put("x",(double) p2.x);
              c2.put("y",(double) p2.y);
              coords.add(c2);

              Point p3=result.getRightBottomPosition();
              Map<String,Double> c3=new HashMap<>();
              c3.put("x",(double) p3.x);
              c3.put("y",(double) p3.y);
              coords.add(c3);

              Point p4=result.getLeftBottomPosition();
              Map<String,Double> c4=new HashMap<>();
              c4.put("x",(double) p4.x);
              c4.put("y",(double) p4.y);
              coords.add(c4);
              // Width is stored under x and height under y, so this entry has the same keys as the
              // corner maps.
              Map<String,Double> size=new HashMap<>();
              size.put("x",(double) mediaImage.getWidth());
              size.put("y",(double) mediaImage.getHeight());
              coords.add(size);
              return coords;
            } else { //No frame Skew Correction
              // An empty list, not null, marks a frame that was analysed but did not yield result
              // code 0.
              return new ArrayList<Object>();
            }
          } catch(Exception e){
            e.printStackTrace();
            return null;
          }
        }
        // The frame has no media Image, so nothing is analysed and null is returned.
        return null;
    }
}
