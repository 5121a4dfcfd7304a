/*
 * Receives the command itself, so one callback can serve several commands.
 */
package cn.ixtato.command;

/**
 * Gets the result of a command on the UI thread; a null result is a failure.
 */
public interface ICallBack<T> {

	void callBack(AbstractCommand<T> command, T result, Exception ex);
}
