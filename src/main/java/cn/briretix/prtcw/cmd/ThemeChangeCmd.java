/*
 * Reads the board theme flag from position 1 of the command. isDark stays false when the list has
 * no second element, and a null there throws on unboxing.
 */
package cn.briretix.prtcw.cmd;

import java.util.List;

/**
 * 切换白板区主题色
 */
public class ThemeChangeCmd extends BaseCmd {
    boolean isDark;

    public ThemeChangeCmd(List rawCmd) {
        super(rawCmd);
    }

    @Override
    public void decode() {
        super.decode();
        if (rawCmd.size() > 1) {
            isDark = (Boolean) rawCmd.get(1);
        }
    }

    public boolean isDark() {
        return isDark;
    }
}
