/*
 * Keeps a registry of engine creators keyed by index, and at most one live RtcEngine built from
 * them. Callers register a creator first. selectEngine then builds the engine once and returns
 * that same engine on later calls with the same index. A call with a different index throws until
 * releaseEngine clears the engine. All of this state is static, and releaseEngine also resets the
 * display mode to 16x9.
 */
package cn.briretix.prtcw;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class Engines {

    private final static int INVALID_ENGINE_INDEX = -1;

    /**
     * Static, so registrations last for the process and survive releaseEngine.
     */
    private static Map<Integer,RtcEngineCreater> engines = new HashMap<>();
    private static int currentEngineIndex = -1;
    public static RtcEngine engine;

    public static final int MODE_16x9 = 1;
    public static final int MODE_4x3 = 2;

    public static int mCurrentMode = MODE_16x9;

    public static void register(int engineIndex,RtcEngineCreater engineCreater){
        // Registering an index again replaces its earlier creator without touching an engine that
        // is already built.
        engines.put(engineIndex,engineCreater);
    }

    public static RtcEngine selectEngine(String appKey, int engineIndex, Context ctx) throws Exception {
       // The first successful call fixes both the engine and its index, and later calls ignore
       // appKey and ctx. Example: selectEngine(k, 2, ctx) followed by selectEngine(k, 3, ctx)
       // throws, while a second call with index 2 returns the same engine.
       if(engine==null) {
            RtcEngineCreater engineCreater =  engines.get(engineIndex);
            if(engineCreater!=null) {
                engine =  engineCreater.create(appKey,ctx);
                currentEngineIndex = engineIndex;
            }else{
                throw new Exception(String.format("Invalid engine type(%d), make sure it has been already registered.",engineIndex));
            }
       }else{
           if(currentEngineIndex!=engineIndex){
               throw new Exception(String.format("The engine type(%d) is not matching with current engine(%d)" +
                       ".Please release engine before selecting new type RtcEngine.",engineIndex,currentEngineIndex));

           }
       }
        return engine;
    }

    public static void releaseEngine(){
        // The mode is reset even when no engine exists.
        mCurrentMode = MODE_16x9;
        if(engine!=null){
            engine.releaseEngine();
            // Clearing both the engine and the index lets the next selectEngine create a fresh
            // engine for any registered index.
            engine = null;
            currentEngineIndex = INVALID_ENGINE_INDEX;
        }
    }
}
