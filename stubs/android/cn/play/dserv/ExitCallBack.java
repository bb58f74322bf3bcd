package cn.play.dserv;

/** Stand-in for the exit SDK's callback. */
public interface ExitCallBack {

	void exit();

	void cancel();
}
