/*
 * Runs on an Android Handler and forwards engine events to Flutter through PrtcwPlugin.channel.
 * Message 0 subscribes two network-stat consumers on the current BaseEngine's event handler, and
 * retries every second until such an engine exists. Message 1001 forwards a role change from arg1
 * and arg2, and 1002 forwards an exit result. The plugin is held weakly, so once it is collected
 * each message is only logged or dropped. The consumers are cached on the plugin and reused on
 * every later subscription.
 */
package cn.briretix.prtcw;

import android.os.Handler;
import android.os.Message;

import autodispose2.ScopeProvider;

import cn.briretix.rtcs.BaseEngine;

import com.briretix.plogger.upime.UpimeLog;

import io.reactivex.rxjava3.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class PrtcwHandler extends Handler {

    static final int MSG_SUBSCRIBE_CHANNEL_EVENTS = 0;

    /**
     * Held weakly, so a pending delayed retry does not keep the plugin reachable.
     */
    private WeakReference<PrtcwPlugin> pluginInstance;

    public PrtcwHandler(PrtcwPlugin instance){
        pluginInstance = new WeakReference<>(instance);
    }

    /**
     * Returns null once the plugin has been collected.
     */
    private PrtcwPlugin getPlugin(){
        PrtcwPlugin plugin=null;
        if(pluginInstance!=null){
            plugin=pluginInstance.get();
        }
        return plugin;
    }

    @Override
    public void handleMessage(Message msg) {
        PrtcwPlugin pluginInstance = getPlugin();
        switch (msg.what){
            case MSG_SUBSCRIBE_CHANNEL_EVENTS:
                if(pluginInstance!=null){
                    if(Engines.engine instanceof BaseEngine){
                        // Created once per plugin and kept, so repeated subscriptions pass the
                        // same consumer object.
                        if (pluginInstance.netStatusConsumer == null) {
                            pluginInstance.netStatusConsumer = new Consumer<List<String>>() {
                                @Override
                                public void accept(List<String> networkStats) throws Throwable {
                                    // Index mapping from the stats list: 0 is upLoss, 1 is rtt, 2
                                    // is systemCpu and 3 is downLoss. Each entry must parse as an
                                    // int, otherwise parseInt throws inside the consumer.
                                    Map<String, Integer> mChannelStatsMap = new HashMap<>();
                                    mChannelStatsMap.put("rtt",Integer.parseInt(networkStats.get(1)));
                                    mChannelStatsMap.put("systemCpu",Integer.parseInt(networkStats.get(2)));
                                    mChannelStatsMap.put("upLoss",Integer.parseInt(networkStats.get(0)));
                                    mChannelStatsMap.put("downLoss",Integer.parseInt(networkStats.get(3)));
                                    PrtcwPlugin.channel.invokeMethod("onChannelStats", mChannelStatsMap);
                                }
                            };
                        }
                        ((BaseEngine)Engines.engine).getEventHandler().subscribeNetworkStats(ScopeProvider.UNBOUND,pluginInstance.netStatusConsumer);
                        if(pluginInstance.netSingleStatusConsumer == null){
                            pluginInstance.netSingleStatusConsumer=new Consumer<Integer>() {
                                @Override
                                public void accept(Integer quality) throws Throwable {
                                    Map<String, Integer> mQualityMap = new HashMap<>();
                                    mQualityMap.put("quality", quality);
                                    // Sent under the same method name as the full stats, and told
                                    // apart from them only by the single "quality" key.
                                    PrtcwPlugin.channel.invokeMethod("onChannelStats", mQualityMap);
                                }
                            };
                        }
                        ((BaseEngine) Engines.engine).getEventHandler().subscribeNetworkStats(String.valueOf(0),
                                ScopeProvider.UNBOUND,pluginInstance.netSingleStatusConsumer);
                        UpimeLog.i("Prtcw", "handleMessage: netStatusConsumer success");
                    }else{
                        UpimeLog.w("Prtcw", "handleMessage: netStatusConsumer engine has not been initialized yet");
                        // Retries after 1000 ms while Engines.engine is null or is not a
                        // BaseEngine. The retries stop when such an engine appears or when the
                        // plugin is gone, because the null-plugin branch does not reschedule.
                        sendEmptyMessageDelayed(MSG_SUBSCRIBE_CHANNEL_EVENTS,1000);
                    }
                }else{
                    UpimeLog.w("Prtcw", "handleMessage: PrtcwPlugin released");
                }
                break;
            // role change
            case 1001:
                // Both roles are sent to Flutter as a two-element int array, old role first.
                int oldRole = msg.arg1;
                int newRole = msg.arg2;
                // Only the plugin's liveness is checked here, because the call goes through the
                // static channel.
                if(pluginInstance!=null) {
                    PrtcwPlugin.channel.invokeMethod("onRoleChanged", new int[] { oldRole,newRole});
                    UpimeLog.i("Prtcw", "handleMessage: msgSubscribeRoleChange oldRole: " + oldRole + " , newRole: " + newRole);
                }
                break;
            // exit room
            case 1002:
                // An arg1 of 0 maps to true, and any other value maps to false.
                boolean result = msg.arg1 == 0 ? true : false;
                if(pluginInstance!=null) {
                    PrtcwPlugin.channel.invokeMethod("onExitRoom", result);
                    UpimeLog.i("Prtcw", "handleMessage: msgSubscribeExitRoom : " + result);
                }
                break;
            // Unknown message codes are ignored.
            default:
                break;
        }
    }
}
