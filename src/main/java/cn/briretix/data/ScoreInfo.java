package cn.briretix.data;

/**
 * Scores given in class.
 */
public class ScoreInfo {

    public static class ScoreItem {
        public int score;
    }
}
