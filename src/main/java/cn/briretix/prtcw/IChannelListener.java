package cn.briretix.prtcw;

/**
 * Told about an extra room that an engine joined.
 */
public interface IChannelListener {
}
