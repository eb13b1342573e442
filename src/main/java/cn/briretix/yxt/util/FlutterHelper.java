/*
 * Runs a Flutter module in a cached engine and bridges it to the app through one method channel.
 * init builds the engine, installs the handler, starts Dart's default entrypoint and stores the
 * engine in FlutterEngineCache, destroying any engine cached earlier. When Dart calls "ready" it
 * gets the current user as a map plus env, language and theme fields, and a "success" call is
 * rebroadcast to the app as EVALUATE_SUCCESS. startEvaluate sends "evaluate" and opens a
 * FlutterActivity on the cached engine, so init must run first; release undoes init. objToMap and
 * its helpers turn Java objects into maps and lists the channel's codec can send.
 */
package cn.briretix.yxt.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.briretix.yxt.AccountManager;
import cn.briretix.yxt.model.UserInfo;

import com.briretix.util.LanguageUtil;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlutterHelper {

    private static FlutterHelper instance = new FlutterHelper();

    private FlutterHelper() {}


    private static final String CHANNEL = "briretix_inner_module";
    /**
     * Set by init and cleared by release; while it is null, channelMehtod and updateUser send
     * nothing.
     */
    private MethodChannel channel;
    public static final String EVALUATE_SUCCESS = "evaluate_success";

    /**
     * Key for the engine in FlutterEngineCache; init, startActivity and release all look the
     * engine up by this name.
     */
    final String engName = "evaluate_engine";

    private boolean inited = false;
    public void init(Context context) {
        if (context == null) return;
        FlutterEngine flutterEngine = new FlutterEngine(context);
        // The handler is installed before the Dart entrypoint runs, so Dart's first "ready" call
        // already finds it.
        this.channel = new MethodChannel(flutterEngine.getDartExecutor(), CHANNEL);
        channel.setMethodCallHandler(
                (MethodCall call, MethodChannel.Result result) -> {
                    if (call.method.equals("ready")) {
                     // The handler keeps the Context passed to init, and the "success" broadcast
                     // is sent through it.
                     Map<String, Object> map = objToMap(AccountManager.INSTANCE.getUserInfo().toUpimeUser());
                     map.put("env",AccountManager.INSTANCE.getUserInfo().getEnv());
                     map.put("enLanguage", enLanguage(context));
                     // This is an int literal with its top byte set, so it travels as a negative
                     // 32-bit int.
                     map.put("themeColor", 0xFF2C6CE6);
                        result.success(map);
                        // After answering, the same user data is also pushed to Dart as
                        // "update_user".
                        updateUser();
                        Log.e("xxxxx",map.toString());
                    }else if (call.method.equals("success")) {
                        Intent intent = new Intent(EVALUATE_SUCCESS);
                        context.sendBroadcast(intent);
                    }
                });
        System.out.println("flutterlog method channel created");

        //Flutter 侧的执行入口函数，这里调用的是Dart侧的main函数
        flutterEngine.getDartExecutor().executeDartEntrypoint(
                DartExecutor.DartEntrypoint.createDefault()
        );
        //缓存
        FlutterEngine oldEngine = FlutterEngineCache.getInstance().get(engName);
        // The new engine is cached before the old one is destroyed, so a repeated init replaces
        // the cached engine.
        FlutterEngineCache.getInstance().put(engName, flutterEngine);
        if (oldEngine != null) oldEngine.destroy();

    }

    private void startActivity(Activity activity) {
        boolean existCachedEngine = FlutterEngineCache.getInstance().get(engName) != null;
        // Without a cached engine, whether before init or after release, no activity is started.
        if (!existCachedEngine) return;

        Intent intent = FlutterActivity
                .withCachedEngine(engName)
                .build(activity.getApplicationContext());
        activity.startActivity(intent);
    }

    public void startEvaluate(Activity activity, Object arg){
        // The argument goes out before the activity starts, and it reaches the engine that has
        // been running since init.
        channelMehtod("evaluate", arg);
        startActivity(activity);
    }

    private void channelMehtod(String method, Object param) {
        if (channel != null && !TextUtils.isEmpty(method)) {
            channel.invokeMethod(method, param);
        }
    }

    public static Map<String, Object> objToMap(Object source) {

        // 创建目标对象
        Map<String, Object> target = new HashMap<>();

        if (source == null) {
            return target;
        }

        try {

            // Reflection reads only the fields declared on the object's own class, static ones
            // included and inherited ones not; setAccessible lets private fields be read.
            Class<?> sourceClz = Class.forName(source.getClass().getName());

            // 获取所有字段
            Field[] fields = sourceClz.getDeclaredFields();

            // 遍历字段
            for (Field field : fields) {

                // 开启权限
                field.setAccessible(true);

                // 获取字段名称
                String fieldName = field.getName();

                // 获取字段值
                Object valueObject = field.get(source);

                // Null values pass the check and are stored as null; values the check rejects are
                // converted by a recursive call.
                if (isFlutterSupportType(valueObject)) {
                    // List elements the codec takes pass as they are; other objects become maps.
                    if (valueObject instanceof List) {
                        List<Object> valueList = (List<Object>) valueObject;
                        valueObject = objToList(valueList);
                    }
                    target.put(fieldName, valueObject);
                } else {
                    target.put(fieldName, objToMap(valueObject));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return target;
    }

    public static List<Object> objToList(List<Object> sourceList) {

        List<Object> targetList = new ArrayList<>();

        if (sourceList == null) {
            return targetList;
        }

        // Nested lists are converted level by level, so [[a]] with a plain object a becomes a list
        // holding a list holding a's field map.
        for (int index = 0; index < sourceList.size(); index++) {
            Object item = sourceList.get(index);
            if (item instanceof List) {
                targetList.add(objToList((List<Object>) item));
            } else {
                targetList.add(isFlutterSupportType(item) ? item : objToMap(item));
            }
        }

        return targetList;
    }

    public static boolean isFlutterSupportType(Object object) {

        // Besides null, only the two shared Boolean constants, numbers, strings, byte, int, long
        // and double arrays, and lists count as sendable; any other object is turned into a field
        // map by its caller.
        return object == null
                || object.equals(null)
                || object == Boolean.TRUE
                || object == Boolean.FALSE
                || object instanceof Number
                || object instanceof Integer
                || object instanceof Short
                || object instanceof Byte
                || object instanceof Long
                || object instanceof Float
                || object instanceof Double
                || object instanceof BigInteger
                || object instanceof String
                || object instanceof byte[]
                || object instanceof int[]
                || object instanceof long[]
                || object instanceof double[]
                || object instanceof List;

    }

    //非中文环境返回true
    private boolean enLanguage(Context context) {
       // Returns true for any language code not containing "zh"; the result goes to Dart as
       // enLanguage.
       return LanguageUtil.getCurrentLanguage(context).contains("zh") ? false : true;
    }


    public void release() {
        // Drops the cache entry, destroys the engine and clears the channel.
        FlutterEngine engine = FlutterEngineCache.getInstance().get(engName);
        // The entry is removed before the engine is destroyed, so a later startActivity finds no
        // engine and returns; calling init again restores both the engine and the channel.
        FlutterEngineCache.getInstance().remove(engName);
        if (engine != null) engine.destroy();
        channel = null;
    }



    public void updateUser() {
        UserInfo userInfo = AccountManager.INSTANCE.getUserInfo();
        if (userInfo != null && channel != null) {
            Log.d("FlutterHelper", "updateUser: ");
            // Nothing is sent when no user is logged in or init has not run.
            channel.invokeMethod("update_user", objToMap(userInfo.toUpimeUser()));
        }
    }
    public static FlutterHelper getInstance() {
        return instance;
    }
}
