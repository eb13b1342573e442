/*
 * Converts each row into a Status, in order, and hands the whole list to onStaticState in one
 * call. Status reads a row by fixed positions and can build a User from it.
 */
package cn.briretix.server.handler;

import cn.briretix.data.User;
import cn.briretix.server.BaseService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The users' fixed data: index 1 holds one row per user, a null there skips the callback.
 */
public class StaticStateHandler extends BaseHandler {

    public StaticStateHandler(BaseService service) {
        super(service);
    }

    @Override
    public void handle(List<Object> params) {
        List<List<Object>> rows = (List<List<Object>>) params.get(1);
        // An empty row list still reaches the callback, as an empty list.
        if (rows != null) {
            List<Status> list = new ArrayList<>();
            // The whole list is built first, so a bad row throws before any callback runs.
            for (List<Object> row : rows) {
                list.add(new Status(row));
            }
            service.onStaticState(list);
        }
    }

    public static class Status implements Serializable {
        public String loginName;
        public String fullname;
        public String uid;
        public String resource;
        public int starOfTest;
        public int starOfReward;
        public int redpacketScore;

        /**
         * Row layout: [loginName, fullname, uid, resource, starOfTest, starOfReward,
         * redpacketScore].
         */
        public Status(List<Object> row) {
            loginName = (String) row.get(0);
            fullname = (String) row.get(1);
            uid = (String) row.get(2);
            resource = (String) row.get(3);
            // The last three entries must be ints, and a row shorter than seven entries throws.
            starOfTest = (int) row.get(4);
            starOfReward = (int) row.get(5);
            redpacketScore = (int) row.get(6);
        }

        /**
         * Only the login name and full name are copied; uid, resource and the star and score
         * counts stay behind.
         */
        public User buildUser() {
            User user = new User();
            user.setLoginName(loginName);
            user.setName(fullname);
            return user;
        }
    }
}
