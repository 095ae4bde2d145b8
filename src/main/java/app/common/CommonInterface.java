/*
 * Logs each incoming action code, then passes the context, code and payload to
 * ActionDispatcher.dispatch and returns whatever that yields.
 */
package app.common;

import android.content.Context;

import app.action.ActionDispatcher;
import app.log.JLogger;

public abstract class CommonInterface
{

	public static Object dispatchEvent(Context context, String actionCode, Object data)
	{
		JLogger.log("JCommonInterface", "onEvent action:" + actionCode);
		return ActionDispatcher.dispatch(context, actionCode, data);
	}

}
