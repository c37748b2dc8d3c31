// Stand-in for SMSSDK (an SMS verification service that can't be had here): only the members the app calls.
package cn.smssdk;

public abstract class EventHandler {
	public abstract void afterEvent(int event, int result, Object data);
}
