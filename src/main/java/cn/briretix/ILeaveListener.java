package cn.briretix;

/**
 * Told when leaving an extra RTC room has finished.
 */
public interface ILeaveListener {
}
