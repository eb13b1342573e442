/*
 * Turns a server push of per-user state rows into Status objects and passes the whole list to the
 * service in one onDynamicStatus call. Each row is read by position: login name, online flag,
 * hand-raise apply time, then a bit field of permissions.
 */
package cn.briretix.server.handler;

import cn.briretix.server.BaseService;

import java.util.ArrayList;
import java.util.List;

public class DynamicStateHandler extends BaseHandler {

    public DynamicStateHandler(BaseService service) {
        super(service);
    }

    @Override
    public void handle(List<Object> params) {
        // Index 1 holds the row list. When it is null no callback is made at all, while an empty
        // list still produces a call with an empty result.
        List<List<Object>> status = (List<List<Object>>) params.get(1);
        if (status != null) {
            List<Status> list = new ArrayList<>();
            for (List<Object> item : (List<List<Object>>) status) {
                list.add(new Status(item));
            }
            service.onDynamicStatus(list);
        }
    }

    public static class Status {

        public String loginName;
        public int online;
        public long applyTime;
        public int status1;
        public int status2;
        public int time;

        public Status() {
        }

        /**
         * Elements are read by position and cast directly, so a row whose element 1 or 3 is not an
         * Integer throws ClassCastException, and a row shorter than four elements throws an index
         * error.
         */
        public Status(List<Object> param) {
            loginName = (String) param.get(0);
            online = (int) param.get(1);
            // String.valueOf lets a number of any type or a numeric string parse. On failure the
            // trace is printed and applyTime stays 0, which hansUp treats as false.
            try {
                applyTime = Long.parseLong(String.valueOf(param.get(2)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            status1 = (int) param.get(3);
        }

        public boolean hansUp() {
            return applyTime > 0;
        }

        /**
         * status1 bits are 0x01 audio, 0x02 draw and 0x04 video; for example, status1 = 5 reports
         * audio and video on and draw off.
         */
        public boolean isAudioEnabled() {
            return (status1 & 0x01) != 0;
        }

        public boolean isDrawEnabled() {
            return (status1 & 0x02) != 0;
        }

        /**
         * Only the exact value 1 counts as online.
         */
        public boolean isOnline() {
            return online == 1;
        }

        public boolean isVideoEnabled() {
            return (status1 & 0x04) != 0;
        }
    }
}
