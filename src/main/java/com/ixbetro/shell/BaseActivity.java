/*
 * Hosts the Cocos2d-x game, sets up shell services when it is created, and plays a startup splash
 * in an overlay view. onCreate() registers the OpenWebView listener and calls showLogoView(). That
 * method runs the preload and update checks and, if isShowDefaultLogo is set, chains three logo
 * images through fade animations whose end callbacks start the next step. The third logo keeps
 * pulsing until closeLogoView() has set _closeLogoSignal; the chain then fades out, hides the
 * overlay and tells the game LogoClosed. showView() and hideView() track the single overlay view
 * placed in the inherited framelayout.
 */
package com.ixbetro.shell;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.KingOfTank.shell.R;
import com.ixbetro.components.stat.InstalledStat;
import com.ixbetro.components.stat.StepStat;
import com.ixbetro.shell.delegate.CommonDelegate;
import com.ixbetro.shell.delegate.LoginDelegate;
import com.ixbetro.shell.delegate.PayDelegate;
import com.ixbetro.shell.listener.ToCallGame;
import com.ixbetro.shell.listener.ToCallShell;
import com.ixbetro.shell.listener.ToCallShellListenerRegister;
import com.ixbetro.shell.listener.impl.OpenWebViewListener;
import com.ixbetro.shell.services.ScreenObserverService;
import com.ixbetro.shell.utils.ImgUtil;
import com.ixbetro.shell.utils.Log;
import com.ixbetro.util.StringUtil;
import com.mofang.api.MofangAPI;

import java.util.concurrent.atomic.AtomicInteger;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class BaseActivity extends Cocos2dxActivity{
	
	protected String uId = "";              //帐号ID
	protected String serverId = "0";
	protected String identityId = "";
	protected boolean isOpenWeb = false;//是否发起了网络界面的请求
	
	private View mCurrentView = null;
	private LinearLayout mLogoView = null;
	private ImageView imgLogo = null;
	/**
	 * Handler() binds to the looper of the thread that constructs the activity.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Set once by closeLogoView() and read only at animation checkpoints: the end of the third
	 * logo's fade-in, each repeat of its pulse, and _closeLogoView().
	 */
	private Boolean _closeLogoSignal = false;
	
	private ScreenObserverService observer = new ScreenObserverService(this);
	/**
	 * True once the splash has started; onPause() and onResume() use it to choose which base call
	 * to make.
	 */
	private boolean isCocos2dx=false;
	protected boolean isShowDefaultLogo = true;//是否显示默认的启动画面
	protected boolean isShowDefaultExitView = true;
	
	private void _closeLogoView() {
		// Does nothing unless closeLogoView() has been called, so the overlay stays up.
		if (_closeLogoSignal) {
			IxbetroHelper.getHandler().post(new Runnable() {
				@Override
				public void run() {
					Log.d("IxbetroCom", "_closeLogoView");
					mLogoView.setVisibility(View.GONE);
					mLogoView.clearAnimation();
					IxbetroHelper.getActivity().hideView(mLogoView);
					mLogoView.removeAllViews();
					imgLogo = null;
					Log.d("IxbetroCom", "hideLogoView");
					// Tells the game, through the LogoClosed call, that the splash is gone; the
					// argument is empty.
					IxbetroCom.callGameFunction(ToCallGame.LogoClosed.getValue(), "");
				}
			});
		}
	}
	
	private void _showLogo2() {
		Log.i("BaseActivity", "_showLogo2");
		
		int logoId =  getContext().getResources().getIdentifier( "ixbetro_logo2" , "drawable", getPackageName());
		imgLogo.setImageResource(logoId);
		Bitmap defaultBitmap = ImgUtil.drawableToBitmap(imgLogo.getDrawable());
		// Shows the logo with a reflection built from its bitmap, as _showLogo1() does;
		// _showLogo3() shows its image without one.
		imgLogo.setImageBitmap(ImgUtil.createReflectionImageWithOrigin(defaultBitmap));
		
		final AlphaAnimation out = new AlphaAnimation(1.0f, 0.0f);
		out.setStartTime(500);
		out.setDuration(1000);
		out.setFillEnabled(true);
		out.setFillAfter(true);
		out.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				Log.i("BaseActivity", "2 out start");
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				Log.i("BaseActivity", "2 out end");
				_showLogo3();
			}
		});

		AlphaAnimation in = new AlphaAnimation(0.0f, 1.0f);
		in.setDuration(1000);
		in.setFillEnabled(true);
		in.setFillAfter(true);
		in.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				Log.i("BaseActivity", "2 in start");
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				Log.i("BaseActivity", "2 in end");
				// The fade-out starts only after the fade-in ends, and its own end moves on to the
				// third logo.
				mLogoView.startAnimation(out);
			}
		});
		mLogoView.startAnimation(in);
	}
	
	private void _showLogo3() {
		Log.i("BaseActivity", "_showLogo3");
		
		int logoId =  getContext().getResources().getIdentifier( "ixbetro_logo3" , "drawable", getPackageName());
		imgLogo.setImageResource(logoId);
		
		final AlphaAnimation in = new AlphaAnimation(0.0f, 1.0f);
		in.setDuration(1000);
		in.setFillEnabled(true);
		in.setFillAfter(true);
		in.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				Log.i("BaseActivity", "3 in start");
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				Log.i("BaseActivity", "3 in end");
				// A screen under 700 pixels high stops the chain here with the forbid dialog, so
				// this path never closes the logo.
				if(checkPixels()){
					// If the close signal has already arrived, fade out from full alpha at once;
					// otherwise pulse until it does.
					if (_closeLogoSignal) {
						_showLogo3End(1.0f);
					} else {
						_showLogo3InFade();
					}
				} else {
					IxbetroHelper.showForbidDialog();
				}
				
			}
		});
		mLogoView.startAnimation(in);
	}
	
	/**
	 * Fades from the given alpha to 0 over one second, then closes the overlay; the start alpha
	 * matches where the pulse stopped, so there is no jump.
	 */
	private void _showLogo3End(final float alpha) {
		Log.i("BaseActivity", "_showLogo3End");
		final AlphaAnimation out = new AlphaAnimation(alpha, 0.0f);
		out.setDuration(1000);
		out.setFillEnabled(true);
		out.setFillAfter(true);
		out.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				Log.i("BaseActivity", "3 ed start");
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				Log.i("BaseActivity", "3 ed end");
				_closeLogoView();
			}
		});
		mLogoView.startAnimation(out);
	}
	
	private void _showLogo3InFade() {
		final AlphaAnimation in = new AlphaAnimation(1.0f, 0.5f);
		final AtomicInteger repeatIndex = new AtomicInteger(0);
		in.setDuration(1000);
		// Pulses between alpha 1.0 and 0.5, one second per half-cycle, for up to 10000 repeats.
		in.setRepeatMode(AlphaAnimation.REVERSE);
		in.setRepeatCount(10000);
		in.setFillEnabled(true);
		in.setFillAfter(true);
		in.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				Log.i("BaseActivity", "3 in fade start");
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				repeatIndex.addAndGet(1);
				Log.i("BaseActivity", "3 in fade repeat repeatIndex=" + repeatIndex.get());
				// The signal is checked only at cycle boundaries, so closing can wait up to one
				// second after closeLogoView().
				if (_closeLogoSignal) {
					in.cancel();
					Log.i("BaseActivity", "3 in fade cancel repeatIndex=" + repeatIndex.get());
					// Cycle 0 runs from 1.0 to 0.5 and cycle 1 runs back; after repeat 1 alpha is
					// 0.5 and after repeat 2 it is 1.0, so even counts fade out from 1.0 and odd
					// counts from 0.5.
					if ((repeatIndex.get() % 2) == 0) {
						_showLogo3End(1.0f);
					} else {
						_showLogo3End(0.5f);
					}
				}
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				Log.i("BaseActivity", "3 in fade end");
			}
		});
		mLogoView.startAnimation(in);
	}
	/*
	 * 检测分辨率是否被禁止
	 */
	private boolean checkPixels() {
        // heightPixels follows the current orientation; for example, 720 passes and 480 fails.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return dm.heightPixels >= 700;
	}
	
	private void showLogoView() {
		Log.d("BaseActivity", "showLogoView");
		// The preload and the update check run whether or not the splash is shown.
		PreLoad.exe();
		IxbetroUpdate.checkUpdateServices();
		if(isShowDefaultLogo){
			_showLogoView();
		}
	}
	
	protected void _showLogo1() {
		Log.i("BaseActivity", "_showLogo1");
		
		int logoId =  getContext().getResources().getIdentifier( "ixbetro_logo1" , "drawable", getPackageName());
		imgLogo.setImageResource(logoId);
		Bitmap defaultBitmap = ImgUtil.drawableToBitmap(imgLogo.getDrawable());
		imgLogo.setImageBitmap(ImgUtil.createReflectionImageWithOrigin(defaultBitmap));
		
		// Puts the overlay in the frame layout before the first animation starts.
		showView(mLogoView);
		final AlphaAnimation out = new AlphaAnimation(1.0f, 0.0f);
		out.setStartTime(500);
		out.setDuration(1000);
		out.setFillEnabled(true);
		out.setFillAfter(true);
		out.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				Log.i("BaseActivity", "1 out start");
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				Log.i("BaseActivity", "1 out end");
				_showLogo2();
			}
		});

		AlphaAnimation in = new AlphaAnimation(0.0f, 1.0f);
		in.setStartTime(500);
		in.setDuration(1000);
		in.setFillEnabled(true);
		in.setFillAfter(true);
		in.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				Log.i("BaseActivity", "1 in start");
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				Log.i("BaseActivity", "1 in end");
				mLogoView.startAnimation(out);
			}
		});
		mLogoView.startAnimation(in);
	}
	
	protected void _showLogoView() {
		isCocos2dx = true;
		// Inflated without a parent so that showView() can add it to the frame layout.
		mLogoView = (LinearLayout) getLayoutInflater().inflate(R.layout.ixbetro_logo_view, null);
		imgLogo = (ImageView) mLogoView.findViewById(R.id.imgLogo);
		_showLogo1();
	}
	
	public void closeLogoView() {
		_closeLogoSignal = true;
	}
	public Handler getHandler() {
		return mHandler;
	}

	public String getIdentityId() {
		return identityId;
	}
	
	public View getLogoView() {
		return mLogoView;
	}
	public ScreenObserverService getScreenObserverService(){
		return this.observer;
	}
	public int getServerId() {
		// serverId is kept as a string; Integer.valueOf throws NumberFormatException if it is not
		// numeric, and the default "0" gives 0.
		return Integer.valueOf(serverId);
	}
	public void hideView(View newView) {
		// Null is ignored; the view is only set to GONE and stays attached, and because
		// mCurrentView is cleared, the next showView() will not remove it.
		if(newView!=null){
			if (mCurrentView == newView) {
				mCurrentView = null;
			}
			newView.setVisibility(View.GONE);
		}
	}
	
	public boolean isShowDefaultExitView() {
		return isShowDefaultExitView;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		ToCallShellListenerRegister.registerToCallShell(ToCallShell.OpenWebView, new OpenWebViewListener(this));
		showLogoView();
	}
	
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// request a stencil buffer
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		return glSurfaceView;
	}

	@Override
	protected void onCreating(Bundle savedInstanceState) {
		MofangAPI.setCommonDelegate( new CommonDelegate() );
		MofangAPI.setLoginDelegate( new LoginDelegate() );
		MofangAPI.setPayDelegate( new PayDelegate() );
		
		ToCallShellListenerRegister.registerAll( );
		// IxbetroHelper.init(this) comes before the getVersion() and statStepOfStartUp() calls
		// below, which use the same helper.
		IxbetroHelper.init(this);
		
		observer.registerScreenListener(new ScreenObserverService.ScreenStatusListener() {
			
			@Override
			public void on() {
				Log.d("ScreenStatusListener", "俺解屏了！！！！");
			}
			
			@Override
			public void off() {
				Log.d("ScreenStatusListener", "俺锁屏了！！！！");
			}
		});
		String version = IxbetroHelper.getVersion();
		if( !InstalledStat.isSaved(this, Config.instance().uuid, Config.instance().Game_Key, Config.instance().QD_Key, version) ){
			String oldVersion = InstalledStat.getOldVersion(this);
			// Reported once per uuid, key pair and version: type 1 for a fresh install, or 3 when
			// an older version was recorded, which is passed along too.
			int installedType = 1;
			if(!StringUtil.isEmpty( oldVersion )){//发现是升级安装
				installedType = 3;
			}
			InstalledStat.save(Config.instance().Service_Url,  this, Config.instance().uuid, Config.instance().Game_Key, Config.instance().QD_Key, version, installedType, oldVersion);//将下载安装事件回报给服务端
		}
		
		IxbetroHelper.statStepOfStartUp(StepStat.StepType.StartUpGame);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the screen listener, the shell listeners and the helper service set up at
		// creation.
		getScreenObserverService().unregisterScreenListener();
		ToCallShellListenerRegister.clearListener();
		IxbetroHelper.closeService();
	}
	
	@Override
	protected void onPause() {
		// Before the splash has started, the base _onPause() is used; after it, the thread sleeps
		// 300 ms, printing and ignoring an interrupt, and then the regular pause runs.
		if( !isCocos2dx ){
			super._onPause();
		}else{
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			super.onPause();
		}
	}

	@Override
	protected void onResume( ) {
		// Same split as onPause(), without the delay.
		if( !isCocos2dx ){
			super._onResume();
		}else{
			super.onResume();
		}
	}
	
	public void reset() {
		// Restores the field defaults, so getServerId() returns 0 afterwards.
		uId = "";
		identityId = "";
		serverId = "0";
	}
	public void setOpenWeb(boolean isOpenWeb) {
		this.isOpenWeb = isOpenWeb;
	}
	
	public void showExitView() {
	}
	
	public void showView(View newView) {
		if (mCurrentView != null) {
			// Only one overlay is kept: the previous one is detached before the new view is shown
			// and added.
			framelayout.removeView(mCurrentView);
		}
		newView.setVisibility(View.VISIBLE);
		framelayout.addView(newView);
		mCurrentView = newView;
	}
}
