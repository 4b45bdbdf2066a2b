/*
 * Declares the lifecycle of a location follower: start, stop, release and reset, plus a status
 * text.
 */
package app.location.callback;

/**
 * There are no default methods, so implementers must supply all five.
 */
public interface LocationCallback {
	void	 start();
	String	getStatus();
	void	 stop();
	void	 release();
	void	 reset();
}
