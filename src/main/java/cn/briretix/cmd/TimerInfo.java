package cn.briretix.cmd;

/**
 * The class timer's state, handed on to its subscribers as received.
 */
public class TimerInfo {
}
