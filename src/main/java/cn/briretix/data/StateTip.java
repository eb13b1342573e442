package cn.briretix.data;

/**
 * A tip the class screen shows: a string resource (formatted with name when it has one) or a text
 * from name.
 */
public class StateTip {
    public final int resId;
    public final String text;
    public final boolean important;
    public final String name;

    public StateTip(int resId) {
        this(resId, false, null);
    }

    public StateTip(int resId, boolean important, String name) {
        this.resId = resId;
        this.text = null;
        this.important = important;
        this.name = name;
    }

    public StateTip(String text, boolean important, String name) {
        this.resId = 0;
        this.text = text;
        this.important = important;
        this.name = name;
    }
}
