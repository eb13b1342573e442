/*
 * Decodes a raw media-count command into a MediaCount object by copying up to nine integer counts
 * from positions 1 to 9 of the list, after the base decode has run. getMediaCount returns null
 * until decode is called.
 */
package cn.briretix.prtcw.cmd;

import cn.briretix.prtcw.model.MediaCount;

import java.util.List;

public class MediaCountCmd extends BaseCmd {
    private MediaCount mediaCount;

    public MediaCountCmd(List rawCmd) {
        super(rawCmd);
    }

    public void decode() {
        super.decode();
        mediaCount = new MediaCount();

        // 按命令长度逐级贯穿，依次填充各项计数
        switch (rawCmd.size()) {
            // The cases fall through on purpose. A list of size 4 fills deskShare, video and
            // audio, and a list of size 10 fills all nine counts. Sizes below 2 or above 10 land
            // on default and copy nothing.
            case 10:
                mediaCount.screenMirror = (Integer) rawCmd.get(9);
            case 9:
                mediaCount.auxiliary = (Integer) rawCmd.get(8);
            case 8:
                mediaCount.headSync = (Integer) rawCmd.get(7);
            case 7:
                mediaCount.headShare = (Integer) rawCmd.get(6);
            case 6:
                mediaCount.ppt = (Integer) rawCmd.get(5);
            case 5:
                mediaCount.smallBoard = (Integer) rawCmd.get(4);
            case 4:
                mediaCount.deskShare = (Integer) rawCmd.get(3);
            case 3:
                mediaCount.video = (Integer) rawCmd.get(2);
            case 2:
                mediaCount.audio = (Integer) rawCmd.get(1);
            default:

        }
    }

    public MediaCount getMediaCount() {
        return mediaCount;
    }
}
