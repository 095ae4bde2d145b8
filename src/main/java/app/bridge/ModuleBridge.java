/*
 * Static entry point that passes a context and two module strings to ActionRouter.create and
 * returns the router it builds.
 */
package app.bridge;

import android.content.Context;

import app.router.ActionRouter;

public abstract class ModuleBridge
{

	public static ActionRouter resolve(Context context, String moudle_intent,
			String module_activity)
	{
		return ActionRouter.create(context, moudle_intent, module_activity);
	}

}
