package cn.briretix.data;

import java.io.Serializable;
import java.util.List;

/**
 * Scores given in class, each to one user (by login name) or to one group (by group id).
 */
public class ScoreInfo {
    public List<ScoreItem> scoreItemList;

    public static class ScoreItem implements Serializable {
        public static final int PERSONAL = 1;
        public static final int GROUP = 2;

        public int type;
        public String id;
        public int score;

        public boolean isGroup() {
            return type == GROUP;
        }

        public boolean isPersonal() {
            return type == PERSONAL;
        }
    }
}
