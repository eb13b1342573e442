package cn.briretix.prtcw;

/**
 * How an engine joins an extra room.
 */
public class ExEngineConfig {
}
