/*
 * Handles a server state push. After the base handler runs, the params are parsed into a Status.
 * If bit 0x10 of its status is set, SubjectManager publishes a class status of false, and the
 * Status is then forwarded to the service.
 */
package cn.briretix.server.handler;

import cn.briretix.bridge.SubjectManager;
import cn.briretix.server.BaseService;

import java.util.List;

public class ServerStateHandler extends BaseHandler {

    public ServerStateHandler(BaseService service) {
        super(service);
    }

    @Override
    public void handle(List<Object> params) {
        super.handle(params);
        Status status = new Status(params);
        if ((status.status & 0x10) == 0x10) {
            SubjectManager.getInstance().publishClassStatus(false);
        }
        service.onServerState(status);
    }

    public static class Status {
        public boolean recoreded = false;
        public double version;
        public long classTime;
        public int recordTime;
        public String coverPath;
        public int status;

        /**
         * Positions read: 1 is the version (any Number), 2 and 4 are two timing values, 3 is the
         * cover path, and 6 holds the status bits.
         */
        public Status(List<Object> params) {
            version = ((Number) params.get(1)).doubleValue();
            int t1 = (int) params.get(2);
            int t2 = (int) params.get(4);
            if (t1 >= 1) {
                recoreded = true;
            }
            final int tTime = t1;
            classTime = tTime;
            // A t1 of 1 gives 0, a larger t1 is used as is, and a zero or negative t1 falls back
            // to t2. For example, t1=0 and t2=30 give 30 with recoreded false, while t1=120 gives
            // 120.
            recordTime = tTime == 1 ? 0 : (tTime > 0 ? tTime : t2);
            coverPath = (String) params.get(3);
            status = (int) params.get(6);
        }
    }
}
