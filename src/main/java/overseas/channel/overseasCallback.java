package overseas.channel;

import android.os.Bundle;

/**
 * Results arrive as a Bundle; doExit fills the keys code and msg.
 */
public interface overseasCallback {

	/**
	 * 成功
	 * @param bundle
	 */
	public void onSuccess(Bundle bundle);
	
	/**
	 * 失败
	 * @param bundle
	 */	
	public void onFail(Bundle bundle);
}
