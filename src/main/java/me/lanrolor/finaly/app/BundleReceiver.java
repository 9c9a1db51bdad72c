/*
 * Callback through which a component receives a Bundle of arguments.
 */
package me.lanrolor.finaly.app;

import android.os.Bundle;

public interface BundleReceiver{
	public void receiveArguments(Bundle bundle);

}
