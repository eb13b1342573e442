// Stand-in for the rich-text library's piece of text (cc.ibooker.richtext, JitPack only): a text, its kind and its colour.
package cc.ibooker.richtext.bean;

public class RichBean {
    private int type;
    private String text;
    private String color;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
