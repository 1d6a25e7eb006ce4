package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * Stand-in for the cocos2d-x engine's activity: it holds the game's GL view in framelayout and renders
 * nothing. The real engine runs the game's native code; this one only lets the shell's code run.
 */
public abstract class Cocos2dxActivity extends Activity {

	private static Context sContext = null;
	protected FrameLayout framelayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
		onCreating(savedInstanceState);
		framelayout = new FrameLayout(this);
		framelayout.addView(onCreateView());
		setContentView(framelayout);
	}

	protected void onCreating(Bundle savedInstanceState) {
	}

	public Cocos2dxGLSurfaceView onCreateView() {
		return new Cocos2dxGLSurfaceView(this);
	}

	public static Context getContext() {
		return sContext;
	}

	/** pauses the activity without the engine's GL view */
	protected void _onPause() {
		super.onPause();
	}

	protected void _onResume() {
		super.onResume();
	}
}
