/*
 * Implements every IApplicationListener hook as an empty method, so a subclass overrides only the
 * application lifecycle steps it needs and inherits no-ops for the rest.
 */
package com.melraria.core.base;

import android.content.Context;
import android.content.res.Configuration;

public class ApplicationAdapter implements IApplicationListener{

	@Override
	public void applicationAttachBaseContext(Context base) {
		
	}

	@Override
	public void applicationOnCreate() {
		
	}

	@Override
	public void applicationOnTerminate() {
		
	}

	@Override
	public void applicationOnConfigurationChanged(Configuration newConfig) {
		
	}

}
