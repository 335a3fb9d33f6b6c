/*
 * Plays one live video channel from a networked DVR device. onCreate reads the channel number from
 * the intent, opens a device session through DvrNet and attaches an AVStream whose
 * RealPlayInterface gets decoded frames. Each frame is copied into a per-channel byte buffer, then
 * SimpleDraw loads it into an RGB_565 bitmap and paints it, scaled, onto the SurfaceView. Pressing
 * back or destroying the activity runs desVideo, which detaches the streams and closes the device
 * handle. Most listener callbacks are empty stubs that return 0; only the pass-through data and
 * the acceleration data do anything.
 */
package com.manager.etrans.activity.vehicle;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dvr.avstream.AVStream;
import com.dvr.avstream.RealPlayInterface;
import com.dvr.net.AccInfo;
import com.dvr.net.AccelInfo;
import com.dvr.net.DvrNet;
import com.dvr.net.IOInfo;
import com.dvr.net.IRegisterIOTCListener;
import com.dvr.net.MultiplaybackInterface;
import com.dvr.net.OBDInfo;
import com.dvr.net.PluseInfo;
import com.dvr.net.SensorInfo;
import com.dvr.net.SimpleGPSInfo;
import com.dvr.net.StateInfo;
import com.dvr.net.X6Info;
import com.manager.etrans.R;
import com.mdvr.BlackBox.BlackBoxFrame;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Map;

/**
 * 视频播放界面
 * @Title VideoOneAcitivity.java
 */
public class VideoOneAcitivity extends Activity implements View.OnClickListener, MultiplaybackInterface, IRegisterIOTCListener{
	private TextView title;
	private ImageView back;
	private Context mContext;
	private static final String TAG = "VideoOneAcitivity";

	public DvrNet mDvrNet;
	public SurfaceView mSurfaceView1;
	public Paint mbgPaint;
	public Paint mfgPaint;
	private int vehicleId = 0;
	/**
	 * Sets the size of every per-channel array below, so a channel index must stay between 0 and
	 * 31.
	 */
	private static final int MAX_CHANNEL_COUNT = 32;
	/**
	 * Equals the 22 columns times 18 rows of cells that drawGrid walks, so a cell index runs from
	 * 0 to 395.
	 */
	private static final int MAX_MD_COUNT = 396;
	/**
	 * Each channel's raw frame bytes, held two bytes per pixel and wrapped by the matching
	 * bytebuffer entry.
	 */
	public byte[][] mPixel = new byte[MAX_CHANNEL_COUNT][];
	public ByteBuffer[] bytebuffer = new ByteBuffer[MAX_CHANNEL_COUNT];
	private int mWidth = 0;// 视频图像宽度
	private int mHeight = 0;// 视频图像高度
	public Bitmap[] VideoBlt = new Bitmap[MAX_CHANNEL_COUNT];
	public AVStream mAVStream[] = new AVStream[MAX_CHANNEL_COUNT];
	public Boolean[] mMDArray = new Boolean[MAX_MD_COUNT];
	private int iChanel = 0;// 通道号
	
	@Override
	protected void onDestroy() {
		// desVideo may already have run from the back button; by then mDvrNet is null, so this
		// second call does nothing.
		super.onDestroy();
		//关闭连接
		desVideo();
	}
	/**
	 * 视频播放
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_onevideo);
		mContext = this;
		findView();
		
		// Without extras, iChanel stays 0 and the first channel is played.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			iChanel = bundle.getInt("iChanel");
		}
		
		//登录
		login();
		//开始播放
		play();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	private void checkWifi() {

		ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mWifi = connManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Only warns the user; playback goes ahead on any connection.
		if (mWifi.isConnected() == false) {
			Toast.makeText(mContext, "建议WIFI环境下使用", Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * 初始化控件
	 */
	private void findView() {
		title = (TextView) findViewById(R.id.title);
		title.setText("视频播放");
		back = (ImageView) findViewById(R.id.back);
		//添加监听器
		back.setOnClickListener(this);
		
		//显示视频控件
		mSurfaceView1 = (SurfaceView) this.findViewById(R.id.videoview1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back://退出当前界面
			//关闭连接
			desVideo();
			// The streams are released before finish so that frames stop arriving while the
			// activity closes.
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * 关闭视频连接
	 * @Title desVideo 
	 */
	private void desVideo() {
		if (mDvrNet != null) {
			// Releases channels 0 to 3, clearing the device's stream link before stopping and
			// closing each local AVStream.
			for (int i = 0; i < 4; i++) {
				mDvrNet.StopRealAv(i);
				mDvrNet.SetAVStream(i, null);
				if (mAVStream[i] != null) {
					mAVStream[i].SetVideoInterface(null);
					mAVStream[i].SetAudioInterface(null);
					mAVStream[i].StopPlay();
					mAVStream[i].CloseHandle();
					mAVStream[i] = null;
				}
			}

			if (mDvrNet != null)
				mDvrNet.CloseDeviceHandle();
			mDvrNet = null;
		}
	}
	/**
	 * 登录
	 * @Title login 
	 */
	private void login() {
		// Any earlier session is closed first, so each activity keeps one device handle.
		if(mDvrNet != null){
			mDvrNet.CloseDeviceHandle();
			mDvrNet = null;
		}
		if(mDvrNet == null){
			mDvrNet = new DvrNet();
		}
		// The listener is registered before the handle is opened, so callbacks from the new
		// session reach this activity.
		mDvrNet.registerIOTCListener(this);
		Map<String, Object> strMap = mDvrNet.GetDeviceHandle("203.0.113.10", 5556, "203.0.113.10", 17891, 121, "67093", "admin", "PASSWORD_PLACEHOLDER");
		// The returned map is used only to log its size.
		if(strMap != null){
			Log.v(TAG, "strMap = " + strMap.size());
		}
	}
	
	@Override
	public int receiveEventStatusInfo(int arg0, int arg1, int arg2) {
		return 0;
	}

	@Override
	public int receiveFrameData(int arg0, int arg1, int arg2, int arg3, int arg4, long arg5) {
		return 0;
	}

	@Override
	public int receiveHearbeatInfo(int arg0) {
		return 0;
	}

	@Override
	public int receiveParameter(String arg0, String arg1) {
		return 0;
	}

	@Override
	public int receivePlaybackInfo(String arg0, int arg1, String arg2) {
		return 0;
	}
	
	@Override
	public int receiveSessionInfo(int arg0, int arg1, String arg2) {
		return 0;
	}

	@Override
	public int receiveTransData(byte[] transData, int len) {
		String string = null;
		try {
			// The forwarded bytes are decoded as UTF-8 only for logging; the return value stays 0.
			string = new String(transData, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Log.v(TAG, "[receiveTransData] len =" + len + "string:" + string);
		return 0;
	}
	
	@Override
	public int receiveBlackBoxFrame(int arg0, BlackBoxFrame[] arg1) {
		return 0;
	}

	@Override
	public int receiveIOStatusInfo(IOInfo[] arg0, AccInfo arg1, PluseInfo arg2) {
		return 0;
	}

	@Override
	public int receiveOBDInfo(OBDInfo arg0) {
		return 0;
	}

	@Override
	public int receiveGPSInfo(SimpleGPSInfo arg0) {
		return 0;
	}

	@Override
	public int receiveX6Info(X6Info arg0) {
		return 0;
	}

	@Override
	public int receiveAccelerateInfo(AccelInfo accelinfo) {
		accelinfo.print();
		return 0;
	}
	
	@Override
	public int receiveStateInfo(StateInfo stateinfo) {
		return 0;
	}

	@Override
	public int receiveSensorInfo(SensorInfo sensorInfo) {
		return 0;
	}
	/**
	 * 接收回传数据
	 */
	@Override
	public void MultiplayCallback(int nUserData, int nChannel, int nFrameType,
			byte[] data, int nWidth, int nHeight, int nParams) {
		// Draws only channel 0 frames, but passes iChanel to SimpleDraw, so the bitmap slot for
		// the selected channel is used.
		if (nChannel == 0) {
			if (data != null && nWidth != 0 && nHeight != 0) {
				// RGB_565 uses two bytes per pixel; for example, 352 x 288 gives 202752 bytes.
				int nArraySize = nWidth * nHeight * 2;
				// The buffer is made again only when it is missing or too small, so larger buffers
				// are reused for smaller frames.
				if (mPixel[0] == null) {
					mPixel[0] = new byte[nArraySize];
					bytebuffer[0] = ByteBuffer.wrap(mPixel[0]);
				} else if (mPixel[0].length < nArraySize) {
					mPixel[0] = new byte[nArraySize];
					bytebuffer[0] = ByteBuffer.wrap(mPixel[0]);
				}

				// SimpleDraw sizes the bitmap from mWidth and mHeight, so these must change before
				// it is called.
				if (mWidth != nWidth || mHeight != nHeight) {
					mWidth = nWidth;
					mHeight = nHeight;
				}

				if (data.length != 0) {
					try {
						// A data array shorter than width x height x 2 throws here; it is caught
						// and logged, and the frame is still drawn from the old buffer contents.
						System.arraycopy(data, 0, mPixel[0], 0, nArraySize);
					} catch (IndexOutOfBoundsException e) {
						Log.v(TAG, "nWidth = " + nWidth + "nHeight =" + nHeight);
						Log.v(TAG, "data.length = " + data.length + "mPixel.length = " + mPixel.length);
					}
					SimpleDraw(mSurfaceView1, iChanel, nWidth, nHeight, mPixel[0]);
				}
			}else{
				Log.v(TAG, "nWidth = " + nWidth + "nHeight =" + nHeight);
			}
		}
	}

	/**
	 * 实时视频播放接口
	 * @ClassName RealPlayInterface
	 */
	public RealPlayInterface mRealPlayInterface = new RealPlayInterface() {
		// Gets decoded frames from the AVStream that play() attached, keyed by nChannel, and
		// handles them the same way as MultiplayCallback.
		@Override
		public void RealPlayRGBFrame(int nChannel, byte[] data, int nWidth, int nHeight) {
			if (data != null && nWidth != 0 && nHeight != 0) {
				int nArraySize = nWidth * nHeight * 2;
				if (mPixel[nChannel] == null) {
					mPixel[nChannel] = new byte[nArraySize];
					bytebuffer[nChannel] = ByteBuffer.wrap(mPixel[nChannel]);
				} else if (mPixel[nChannel].length < nArraySize) {
					mPixel[nChannel] = new byte[nArraySize];
					bytebuffer[nChannel] = ByteBuffer.wrap(mPixel[nChannel]);
				}

				if (mWidth != nWidth || mHeight != nHeight) {
					mWidth = nWidth;
					mHeight = nHeight;
				}

				if (data.length != 0) {
					try {
						System.arraycopy(data, 0, mPixel[nChannel], 0, nArraySize);
					} catch (IndexOutOfBoundsException e) {
						Log.v(TAG, "nWidth = " + nWidth + "nHeight =" + nHeight);
						Log.v(TAG, "data.length = " + data.length + "mPixel.length = " + mPixel.length);
					}
					SimpleDraw(mSurfaceView1, nChannel, nWidth, nHeight, mPixel[nChannel]);
				}
			}else{
				Log.v(TAG, "nWidth = " + nWidth + "nHeight =" + nHeight);
			}
		}
	};
	/**
	 * 画图
	 * @Title SimpleDraw 
	 * @param surfaceView
	 * @param nChannel
	 * @param nWidth
	 * @param nHeight
	 * @param data
	 */
	private void SimpleDraw(SurfaceView surfaceView, int nChannel, int nWidth, int nHeight, byte[] data) {
		Log.v(TAG, "[SimpleDraw]nWidth = " + nWidth + "nHeight =" + nHeight);
		// A new bitmap is made whenever the frame size changes, so copyPixelsFromBuffer always
		// gets a bitmap whose size matches the buffer.
		if (VideoBlt[nChannel] == null) {
			VideoBlt[nChannel] = Bitmap.createBitmap(mWidth, mHeight,
					Bitmap.Config.RGB_565);
		} else if ((VideoBlt[nChannel].getWidth() != mWidth)
				|| (VideoBlt[nChannel].getHeight() != mHeight)) {
			VideoBlt[nChannel] = Bitmap.createBitmap(mWidth, mHeight,
					Bitmap.Config.RGB_565);
		}
  
		if (bytebuffer == null) {
			bytebuffer[nChannel] = ByteBuffer.wrap(data);
		}
	  
		if (VideoBlt != null) {
			// copyPixelsFromBuffer reads from the buffer's position and moves it forward, so the
			// buffer is rewound for each frame.
			bytebuffer[nChannel].rewind();
			VideoBlt[nChannel].copyPixelsFromBuffer(bytebuffer[nChannel]);
		}
		float scalewidth, scaleheight, scale;
		float dx = 0, dy = 0;
		Matrix matrix = new Matrix();
		// The scale fits the shorter side of the surface; for example, a 1080x600 surface with a
		// 352x288 frame gives 600/288, about 2.083.
		if (surfaceView.getHeight() < surfaceView.getWidth()) {
			scale = ((float) surfaceView.getHeight() / (float) mHeight);
			dx = (surfaceView.getWidth() - (float) mWidth * scale) / 2;
		} else {
			scale = ((float) surfaceView.getWidth() / (float) mWidth);
			dy = (surfaceView.getHeight() - (float) mHeight * scale) / 2;
		}
  
		scalewidth=0.4f;
		scaleheight=1.7f;
		// The fixed extra amounts stretch the picture unevenly: with a scale of about 2.083, the
		// matrix scales by about 2.483 across and 3.783 down.
		matrix.postScale(scale + scalewidth, scale + scaleheight);
		
		// The canvas is locked, drawn and posted for each frame on whichever thread delivers the
		// callback.
		Canvas canvas = surfaceView.getHolder().lockCanvas();
		if (VideoBlt != null && canvas != null) {
			canvas.drawColor(Color.BLACK);
			canvas.drawBitmap(VideoBlt[nChannel], matrix, null);
		}

		// lockCanvas returns null while the surface is not ready
		if (canvas != null) {
			surfaceView.getHolder().unlockCanvasAndPost(canvas);
		}
	}

	/**
	 * 播放
	 * 
	 */
	private void play() {
		if (mDvrNet != null) {
			// The stream is opened and started before it is given to DvrNet, so StartRealAv feeds
			// a stream that is already playing.
			mAVStream[iChanel] = new AVStream();
			mAVStream[iChanel].GetHandle(iChanel);
			mAVStream[iChanel].SetVideoInterface(mRealPlayInterface);
			mAVStream[iChanel].StartPlay();

			mDvrNet.SetAVStream(iChanel, mAVStream[iChanel]);
			mDvrNet.StartRealAv(iChanel, 0);
		}
	}
	/**
	 * 绘制网格
	 * @Title drawGrid 
	 * @param canvas
	 */
	public void drawGrid(Canvas canvas) {
		// The paints are made on the first call and then reused by later calls.
		if (mbgPaint == null) {
			mbgPaint = new Paint();
			mbgPaint.setColor(Color.DKGRAY);
			mbgPaint.setStyle(Style.STROKE);
			mbgPaint.setStrokeWidth(2f);
		}

		if (mfgPaint == null) {
			mfgPaint = new Paint();
			mfgPaint.setColor(Color.GREEN);
			mfgPaint.setStyle(Style.STROKE);
			mfgPaint.setStrokeWidth(1f);
		}

		int nSurfaceWidth = mSurfaceView1.getWidth();
		int nSurafceHeight = mSurfaceView1.getHeight();
		// Rounds up so that 22 cells cover the full width; for example, a width of 1080 gives
		// cells 50 pixels wide.
		int nCellWidth = (nSurfaceWidth + 21) / 22;
		int nCellHeight = (nSurafceHeight + 17) / 18;
		RectF r;

		for (int row = 0; row < 18; row++) {
			for (int column = 0; column < 22; column++) {
				r = new RectF(column * nCellWidth, row * nCellHeight,
						(column + 1) * nCellWidth, (row + 1) * nCellHeight);
				// Flag cells are drawn inset by 2 pixels in green, and the other cells, including
				// null ones, get a dark gray outline.
				if (mMDArray[row * 22 + column] != null
						&& mMDArray[row * 22 + column] == true) {
					r.left += 2;
					r.right -= 2;
					r.top += 2;
					r.bottom -= 2;
					canvas.drawRect(r, mfgPaint);
				} else {
					canvas.drawRect(r, mbgPaint);
				}
			}
		}
	}
}
