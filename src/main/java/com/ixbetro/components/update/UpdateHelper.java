/*
 * Downloads an install file over HTTP, reports progress, errors and completion to a listener, and
 * can then pass the saved file to the system installer. downFile() runs synchronously on the
 * calling thread: it tries the primary URL, falls back to the backup URL on a non-200 status, and
 * streams the body into _tempFile for getFile() and install(). The listener is used without a null
 * check, so set it before calling downFile().
 */
package com.ixbetro.components.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class UpdateHelper{
	
	public interface OnDownFileListener{
		public void onProgress( int progress);
		public void onCompleted( );
		public void onError( Exception e,String info);
	}
	
	public UpdateHelper(Context context, String file_url, String backup_file_url, String installFileName){
		_context = context;
		_file_url = file_url;
		_installFileName = installFileName;
		_backup_file_url = backup_file_url;
	}
	
	private void _downFile() throws Exception {
		File dir = null;
		if (checkSDCard() ) {
			dir = Environment.getExternalStorageDirectory();
		} else{
			dir = _context.getFilesDir();
		}

		HttpClient client = new DefaultHttpClient();
		HttpGet get = new HttpGet(_file_url);
		HttpResponse response = client.execute(get);
		
		// A non-200 primary response is aborted and the same client retries with the backup URL; a
		// non-200 backup response throws instead.
		boolean useServer2 = response.getStatusLine().getStatusCode() != 200;
		if(useServer2){
			get.abort();
			get = new HttpGet(_backup_file_url);
			response = client.execute(get);
			if (response.getStatusLine().getStatusCode() != 200)
				throw new IOException(response.getStatusLine().toString());
		}
		
		HttpEntity entity = response.getEntity();

		long length = entity.getContentLength();

		InputStream is = entity.getContent();
		FileOutputStream fileOutputStream = null;
		if (is != null) {

			_tempFile = new File(dir, _installFileName);
			if(_tempFile.exists())
				_tempFile.delete();
			_tempFile.createNewFile();
			// Also creates, through the context, a world-readable file of this name in the app
			// files directory; when dir is that directory, it is the same file as _tempFile.
			_context.openFileOutput( _installFileName, Context.MODE_WORLD_READABLE).close();
			Log.i("UpdateService", "install temp file created:" + _tempFile.getPath());
			BufferedInputStream bis = new BufferedInputStream(is);
			fileOutputStream = new FileOutputStream(_tempFile);

			BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);
			long downloaded = 0;
			byte[] bt = new byte[1024];
			int len = -1;
			boolean completed = false;
			try {
				while (((len = bis.read(bt)) != -1)) {
					bos.write(bt, 0, len);
					downloaded += len;
					// Example: with length 4096, reading 1024 bytes gives 25; since 25 − 0 ≥ 1, 25
					// is reported and stored, so callbacks fire only when the whole percentage
					// rises.
					int percent = (int) (100D * ((double) downloaded / length));
					if (percent - _download_progress >= 1) {
						_download_progress = percent;
						_onDownFileListener.onProgress(_download_progress);
					}
				}
				completed = true;
			}catch (SocketException e) {
				_onDownFileListener.onError(new Exception(e) , "网络被断开");
				_onDownFileListener.onProgress(0);
			} catch (IOException e) {
				_onDownFileListener.onError(new Exception(e) , "存储空间不足");
				_onDownFileListener.onProgress(0);
			} catch (Exception e) {
				_onDownFileListener.onError(new Exception(e) , "网络连接失败");
				_onDownFileListener.onProgress(0);
			}
			// Runs after success or after a caught read error; onCompleted fires only if the loop
			// reached the end of the stream.
			bos.flush();
			bos.close();
			fileOutputStream.flush();
			fileOutputStream.close();
			is.close();
			bis.close(); 
			if (completed)
				_onDownFileListener.onCompleted();
		}
	}
	
	public boolean checkSDCard() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	public void downFile() {
		try {
			_downFile();
		} catch (Exception e) {
			// Failures before the copy loop, such as connection errors, a non-200 backup response
			// or file creation errors, are reported here with an empty message.
			_onDownFileListener.onError(e, "");
		}
	}
	
	/**
	 * Null until a download has created the file.
	 */
	public File getFile(){
		return _tempFile;
	}
	
	/** 调用apk安装程序 */
	public void install(Context ctx ) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(_tempFile), "application/vnd.android.package-archive");
		ctx.startActivity(intent);
	}
	
	public void setOnDownFileListener(OnDownFileListener listener){
		_onDownFileListener = listener;
	}
	
	private OnDownFileListener _onDownFileListener;
	
	private Context _context;
	private File _tempFile = null;
	private int _download_progress = 0;
	private final String _file_url;
	private final String _backup_file_url;
	private final String _installFileName;
}
