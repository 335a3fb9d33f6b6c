/*
 * Shows live video from up to four channels of a networked recorder, one channel per surface view.
 * The login button opens a device handle through DvrNet and registers this activity for its
 * callbacks. The play button then gives each of channels 0 to 3 an AVStream, attaches it to the
 * connection and starts real-time streaming. Decoded frames reach mRealPlayInterface, which copies
 * them into per-channel pixel buffers and passes them to SimpleDraw for scaling onto the matching
 * surface. The back button, the back key, destruction and a touch on any surface all stop each
 * channel, close its stream, then close the device handle and null mDvrNet.
 */
package com.manager.etrans.activity.vehicle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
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
import com.manager.etrans.VideoRCMAcitivity;
import com.mdvr.BlackBox.BlackBoxFrame;

import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Map;

public class VideoRMAcitivity extends Activity implements View.OnClickListener,
        MultiplaybackInterface, IRegisterIOTCListener {
    private ImageView back;

    private TextView title;

    private Context mContext;

    private int vehicleId = 0;

    private static final String TAG = "VideoAcitivity";
    public SurfaceView mSurfaceView1;
    public SurfaceView mSurfaceView2;
    public SurfaceView mSurfaceView3;
    public SurfaceView mSurfaceView4;
    public Paint mbgPaint;
    public Paint mfgPaint;
    public Button mbtnLogin;
    public Button mbtnStartPlay;
    public Button bt_turn;
    /**
     * Sizes the per-channel arrays below, which are indexed by channel number; the stream set-up
     * and teardown loops only touch channels 0 to 3.
     */
    private static final int MAX_CHANNEL_COUNT = 32;
    /**
     * One flag per cell of the 22-column by 18-row grid in drawGrid: 22 × 18 = 396.
     */
    private static final int MAX_MD_COUNT = 396;
    /**
     * Holds each channel's latest frame at 2 bytes per pixel. The array only grows, and bytebuffer
     * wraps the same array, so bytes copied in here are what copyPixelsFromBuffer reads.
     */
    public byte[][] mPixel = new byte[MAX_CHANNEL_COUNT][];
    public ByteBuffer[] bytebuffer = new ByteBuffer[MAX_CHANNEL_COUNT];
    /**
     * Size of the most recent frame from any channel, shared by all channels; SimpleDraw sizes
     * bitmaps and scale from these fields, not from its own width and height arguments.
     */
    private int mWidth = 0;
    private int mHeight = 0;
    /**
     * One RGB_565 bitmap per channel, recreated whenever mWidth or mHeight no longer match its
     * size.
     */
    public Bitmap[] VideoBlt = new Bitmap[MAX_CHANNEL_COUNT];
    public DvrNet mDvrNet;
    public AVStream[] mAVStream = new AVStream[MAX_CHANNEL_COUNT];
    /**
     * A null or false entry is drawn as an empty cell, a true one as an inset green cell.
     */
    public Boolean[] mMDArray = new Boolean[MAX_MD_COUNT];

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the four streams and the device handle when the activity is destroyed.
        // desVideo nulls the field, so the other teardown paths skip it.
        desVideo();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        mContext = this;
        // Must follow setContentView, because the lookups read views from that layout.
        findView();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 检查是宽带不为wifi是的提示
     */
    private void checkWifi() {

        ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Only shows a hint; playback is not blocked when Wi-Fi is off.
        if (!mWifi.isConnected()) {
            Toast.makeText(mContext, "建议WIFI环境下使用", Toast.LENGTH_LONG).show();

        }
    }

    /**
     * 绑定控件
     */
    private void findView() {
        title = (TextView) findViewById(R.id.title);
        title.setText("视频播放");

        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);

        mSurfaceView1 = (SurfaceView) this.findViewById(R.id.videoview1);
        mSurfaceView2 = (SurfaceView) this.findViewById(R.id.videoview2);
        mSurfaceView3 = (SurfaceView) this.findViewById(R.id.videoview3);
        mSurfaceView4 = (SurfaceView) this.findViewById(R.id.videoview4);

        mbtnStartPlay = (Button) this.findViewById(R.id.startrealplay);
        mbtnLogin = (Button) this.findViewById(R.id.login);
        bt_turn = (Button) this.findViewById(R.id.bt_turn);

        // The three buttons share mOnClickListener, while the back image uses the activity's own
        // onClick.
        mbtnLogin.setOnClickListener(mOnClickListener);
        mbtnStartPlay.setOnClickListener(mOnClickListener);
        bt_turn.setOnClickListener(mOnClickListener);

        // Each surface's listener carries its channel index, which is handed to the single-channel
        // screen when the surface is touched.
        mSurfaceView1.setOnTouchListener(new ChannelOnTouchListener(0));
        mSurfaceView2.setOnTouchListener(new ChannelOnTouchListener(1));
        mSurfaceView3.setOnTouchListener(new ChannelOnTouchListener(2));
        mSurfaceView4.setOnTouchListener(new ChannelOnTouchListener(3));

    }

    /**
     * 监听器
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.login: {
                    // An earlier device handle is closed first, so each login press starts from a
                    // new DvrNet connection.
                    if (mDvrNet != null) {
                        mDvrNet.CloseDeviceHandle();
                        mDvrNet = null;
                    }
                    if (mDvrNet == null) {
                        mDvrNet = new DvrNet();
                    }
                    mDvrNet.registerIOTCListener(VideoRMAcitivity.this);
                    Map<String, Object> strMap = mDvrNet.GetDeviceHandle(
                            "203.0.113.10", 5556, "203.0.113.10", 17891,
                            121, "67093", "admin", "admin");
                    // The returned map is only logged by its size; a null result simply skips the
                    // log.
                    if (strMap != null) {
                        Log.v(TAG, "strMap = " + strMap.size());
                    }
                }
                break;
                case R.id.startrealplay:
                    // Play needs a prior login; with no mDvrNet the press does nothing.
                    if (mDvrNet != null) {

                        for (int i = 0; i < 4; i++) {
                            // Streams that already exist are reused, so a second press only
                            // re-attaches each stream and calls StartRealAv again.
                            if (mAVStream[i] == null) {
                                mAVStream[i] = new AVStream();
                                mAVStream[i].GetHandle(i);
                                mAVStream[i]
                                        .SetVideoInterface(mRealPlayInterface);
                                mAVStream[i].StartPlay();
                            }
                            mDvrNet.SetAVStream(i, mAVStream[i]);
                            mDvrNet.StartRealAv(i, 0);

                        }
                    }
                    break;
                case R.id.bt_turn:
                    // Opens the other screen without stopping the streams running here.
                    Intent i = new Intent(mContext, VideoRCMAcitivity.class);

                    mContext.startActivity(i);

                    break;
                default:
                    break;

            }

        }
    };

    @Override
    public int receiveEventStatusInfo(int nChannel, int nEventType,
                                      int nEventParam) {
        return 0;
    }

    @Override
    public int receiveFrameData(int nChannel, int nFrameType, int nWidth,
                                int nHeight, int nFlag, long lTimestamp) {
        return 0;
    }

    @Override
    public int receiveHearbeatInfo(int nStatus) {
        return 0;
    }

    @Override
    public int receiveParameter(String strName, String strValue) {
        return 0;
    }

    @Override
    public int receivePlaybackInfo(String strName, int nState, String strInfo) {
        return 0;
    }

    @Override
    public int receiveSessionInfo(int nSessionId, int nState, String strInfo) {
        return 0;
    }

    @Override
    public int receiveTransData(byte[] data, int len) {
        String string = null;
        try {
            // The whole array is decoded as UTF-8, and len is used only in the log. If decoding
            // throws, string stays null and the log prints "null".
            string = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Log.v(TAG, "[receiveTransData] len =" + len + "string:"
                + string);

        return 0;
    }

    @Override
    public int receiveBlackBoxFrame(int nChannel, BlackBoxFrame[] frames) {
        return 0;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                // Per channel, real-time AV is stopped and the stream detached from DvrNet. Then
                // the stream's video and audio callbacks are cleared before StopPlay and
                // CloseHandle, and the slot is nulled so a later play creates a new stream.
                if (mDvrNet != null) {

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
                    if (mDvrNet != null) {
                        mDvrNet.CloseDeviceHandle();
                    }
                    mDvrNet = null;
                }

                // Runs whether or not a login ever happened.
                finish();
                break;
            default:

                break;
        }

    }

    /**
     * 释放资源
     */
    private void desVideo() {
        // Same teardown order as the back button. Because mDvrNet is nulled at the end, a second
        // call finds nothing to release.
        if (mDvrNet != null) {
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
            if (mDvrNet != null) {
                mDvrNet.CloseDeviceHandle();
            }
            mDvrNet = null;
        }
    }

    /**
     * Same connection steps as the login button, against a different device address and id.
     */
    private void login() {
        if (mDvrNet != null) {
            mDvrNet.CloseDeviceHandle();
            mDvrNet = null;
        }
        if (mDvrNet == null) {
            mDvrNet = new DvrNet();
        }
        mDvrNet.registerIOTCListener(VideoRMAcitivity.this);
        Map<String, Object> strMap = mDvrNet.GetDeviceHandle("203.0.113.20",
                5556, "203.0.113.20", 17891, 124, "0082001B48", "admin",
                "admin");
        if (strMap != null) {
            Log.v(TAG, "strMap = " + strMap.size());
        }
    }

    @Override
    public int receiveIOStatusInfo(IOInfo[] ioInfos, AccInfo accInfo,
                                   PluseInfo pluseInfo) {

        return 0;
    }

    @Override
    public int receiveOBDInfo(OBDInfo obdInfo) {
        return 0;
    }

    @Override
    public int receiveGPSInfo(SimpleGPSInfo gpsInfo) {
        return 0;
    }

    @Override
    public int receiveX6Info(X6Info x6Info) {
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

    @Override
    public void MultiplayCallback(int nUserData, int nChannel, int nFrameType,
                                  byte[] data, int nWidth, int nHeight, int nParams) {
        // Only channel 0 is handled here, and it is drawn into the first surface; frames for other
        // channels are dropped.
        if (nChannel == 0) {
            if ((data == null) || (nWidth == 0) || (nHeight == 0)) {
                Log.v(TAG, "nWidth = " + nWidth + "nHeight ="
                        + nHeight);
                return;
            }
            // Two bytes per pixel for RGB_565, e.g. a 704 × 576 frame needs 704 × 576 × 2 =
            // 811,008 bytes.
            int nArraySize = nWidth * nHeight * 2;
            if (mPixel[0] == null) {
                mPixel[0] = new byte[nArraySize];
                bytebuffer[0] = ByteBuffer.wrap(mPixel[0]);
            } else {
                if (mPixel[0].length < nArraySize) {
                    mPixel[0] = new byte[nArraySize];
                    bytebuffer[0] = ByteBuffer.wrap(mPixel[0]);
                }
            }

            if ((mWidth != nWidth) || (mHeight != nHeight)) {
                mWidth = nWidth;
                mHeight = nHeight;
            }
            // If data holds fewer than nArraySize bytes, arraycopy throws before copying anything;
            // the error is logged and the buffer's previous contents are still drawn.
            if (data.length != 0) {
                try {
                    System.arraycopy(data, 0, mPixel[0], 0, nArraySize);
                } catch (IndexOutOfBoundsException e) {
                    Log.v(TAG, "nWidth = " + nWidth + "nHeight ="
                            + nHeight);
                    Log.v(TAG, "data.length = " + data.length
                            + "mPixel.length = " + mPixel.length);
                }

                SimpleDraw(mSurfaceView1, 0, nWidth, nHeight, mPixel[0]);

            }
        }
    }

    private void SimpleDraw(SurfaceView surfaceView, int nChannel, int nWidth,
                            int nHeight, byte[] data) {
        Log.v(TAG, "[SimpleDraw]nWidth = " + nWidth + "nHeight ="
                + nHeight);
        // The bitmap follows the shared mWidth and mHeight, which the caller has just set to this
        // frame's size.
        if (VideoBlt[nChannel] == null) {
            VideoBlt[nChannel] = Bitmap.createBitmap(mWidth, mHeight,
                    Bitmap.Config.RGB_565);
        } else {
            if ((VideoBlt[nChannel].getWidth() != mWidth)
                    || (VideoBlt[nChannel].getHeight() != mHeight)) {
                VideoBlt[nChannel] = Bitmap.createBitmap(mWidth, mHeight,
                        Bitmap.Config.RGB_565);
            }
        }
        if (bytebuffer == null) {
            bytebuffer[nChannel] = ByteBuffer.wrap(data);
        }
        if (VideoBlt != null) {
            // copyPixelsFromBuffer advances the buffer's position by the bytes it reads, so
            // without the rewind the next frame would start reading at the end of the buffer.
            bytebuffer[nChannel].rewind();
            VideoBlt[nChannel].copyPixelsFromBuffer(bytebuffer[nChannel]);
        }
        Matrix matrix = new Matrix();
        float scale = 0.0f;
        float dx = 0.0f;
        float dy = 0.0f;
        // The scale fits the frame to the surface's shorter side. For example, a 1280 × 720
        // surface and a 704 × 576 frame give 720 / 576 = 1.25; a portrait surface scales by width
        // instead.
        if (surfaceView.getHeight() < surfaceView.getWidth()) {
            scale = (float) surfaceView.getHeight() / (float) mHeight;
            dx = ((float) surfaceView.getWidth() - (float) mWidth * scale) / 2;
            dy = 0;
        } else {
            scale = (float) surfaceView.getWidth() / (float) mWidth;
            dx = 0;
            dy = ((float) surfaceView.getHeight() - (float) mHeight * scale) / 2;
        }

        // the vertical scale is stretched beyond the horizontal one
        matrix.postScale(scale, 0.4f + scale);
        // lockCanvas can return null when the surface is not ready, and then nothing is drawn for
        // this frame and there is nothing to unlock.
        Canvas canvas = surfaceView.getHolder().lockCanvas();
        if (VideoBlt == null || canvas == null) {
            if (canvas != null) {
                surfaceView.getHolder().unlockCanvasAndPost(canvas);
            }
            return;
        }
        // Clearing to black keeps earlier frames from showing around a smaller scaled bitmap.
        canvas.drawColor(Color.BLACK);
        canvas.drawBitmap(VideoBlt[nChannel], matrix, null);
        surfaceView.getHolder().unlockCanvasAndPost(canvas);

    }

    /**
     * Same stream set-up as the play button; it does nothing unless a DvrNet connection exists.
     */
    private void play() {
        if (mDvrNet != null) {

            for (int i = 0; i < 4; i++) {
                if (mAVStream[i] == null) {
                    mAVStream[i] = new AVStream();
                    mAVStream[i].GetHandle(i);
                    mAVStream[i].SetVideoInterface(mRealPlayInterface);
                    mAVStream[i].StartPlay();
                }
                mDvrNet.SetAVStream(i, mAVStream[i]);
                mDvrNet.StartRealAv(i, 0);
            }
        }

    }

    /**
     * Receives decoded frames for every AVStream it was set on, keyed by channel, and shares
     * mPixel, bytebuffer and the frame size fields with MultiplayCallback.
     */
    public RealPlayInterface mRealPlayInterface = new RealPlayInterface() {

        @Override
        public void RealPlayRGBFrame(int nChannel, byte[] data, int nWidth,
                                     int nHeight) {
            if ((data == null) || (nWidth == 0) || (nHeight == 0)) {
                Log.v(TAG, "nWidth = " + nWidth + "nHeight ="
                        + nHeight);
                return;
            }
            // Same buffer sizing as MultiplayCallback: 2 bytes per pixel, and the array grows only
            // when a larger frame arrives.
            int nArraySize = nWidth * nHeight * 2;
            if (mPixel[nChannel] == null) {
                mPixel[nChannel] = new byte[nArraySize];
                bytebuffer[nChannel] = ByteBuffer.wrap(mPixel[nChannel]);
            } else {
                if (mPixel[nChannel].length < nArraySize) {
                    mPixel[nChannel] = new byte[nArraySize];
                    bytebuffer[nChannel] = ByteBuffer.wrap(mPixel[nChannel]);
                }
            }

            if ((mWidth != nWidth) || (mHeight != nHeight)) {
                mWidth = nWidth;
                mHeight = nHeight;
            }
            if (data.length != 0) {
                try {
                    System.arraycopy(data, 0, mPixel[nChannel], 0, nArraySize);
                } catch (IndexOutOfBoundsException e) {
                    Log.v(TAG, "nWidth = " + nWidth + "nHeight ="
                            + nHeight);
                    Log.v(TAG, "data.length = " + data.length
                            + "mPixel.length = " + mPixel.length);
                }

                // Channels 0 to 3 map to the four surfaces in order; a higher channel is buffered
                // but not drawn.
                if (nChannel == 0) {
                    SimpleDraw(mSurfaceView1, nChannel, nWidth, nHeight,
                            mPixel[nChannel]);
                } else if (nChannel == 1) {
                    SimpleDraw(mSurfaceView2, nChannel, nWidth, nHeight,
                            mPixel[nChannel]);
                } else if (nChannel == 2) {
                    SimpleDraw(mSurfaceView3, nChannel, nWidth, nHeight,
                            mPixel[nChannel]);
                } else if (nChannel == 3) {
                    SimpleDraw(mSurfaceView4, nChannel, nWidth, nHeight,
                            mPixel[nChannel]);
                }

            }

        }

    };

    /**
     * Draws a 22 × 18 grid over a canvas, one cell per mMDArray entry. The two paints are created
     * on first use and reused after that.
     */
    public void drawGrid(Canvas canvas) {
        if (mbgPaint == null) {
            mbgPaint = new Paint();
            mbgPaint.setColor(Color.DKGRAY);
            mbgPaint.setStyle(Paint.Style.STROKE);
            mbgPaint.setStrokeWidth(2.0f);
        }

        if (mfgPaint == null) {
            mfgPaint = new Paint();
            mfgPaint.setColor(Color.GREEN);
            mfgPaint.setStyle(Paint.Style.STROKE);
            mfgPaint.setStrokeWidth(1.0f);
        }

        int nSurfaceWidth = mSurfaceView1.getWidth();
        int nSurafceHeight = mSurfaceView1.getHeight();
        // Rounds up so the cells cover the full width, e.g. a 1080-pixel width gives (1080 + 21) /
        // 22 = 50. Cell sizes always come from the first surface, whatever canvas is passed in.
        int nCellWidth = (nSurfaceWidth + 21) / 22;
        int nCellHeight = (nSurafceHeight + 17) / 18;

        for (int row = 0; row < 18; ++row) {
            for (int column = 0; column < 22; ++column) {
                RectF r = new RectF(column * nCellWidth, row * nCellHeight,
                        (column + 1) * nCellWidth, (row + 1) * nCellHeight);

                // The index row × 22 + column runs from 0 to 17 × 22 + 21 = 395, inside the
                // 396-entry array.
                if ((mMDArray[(row * 22 + column)] == null)
                        || (!mMDArray[(row * 22 + column)])) {
                    canvas.drawRect(r, mbgPaint);
                } else {
                    // Set cells are drawn 2 pixels inside their bounds, in thinner green, so they
                    // stand apart from the dark gray outline of empty cells.
                    r.left += 2.0f;
                    r.right -= 2.0f;
                    r.top += 2.0f;
                    r.bottom -= 2.0f;
                    canvas.drawRect(r, mfgPaint);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Runs the same teardown as desVideo after the default back handling.
        super.onBackPressed();
        if (mDvrNet != null) {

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
            if (mDvrNet != null) {
                mDvrNet.CloseDeviceHandle();
            }
            mDvrNet = null;
        }
        finish();
    }

    private class ChannelOnTouchListener implements View.OnTouchListener {

        /**
         * Channel index passed to the single-channel screen under the "iChanel" extra.
         */
        protected int pos;

        public ChannelOnTouchListener(int position) {
            pos = position;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // All four streams and the device handle are released before the single-channel screen
            // starts. Returning false leaves the touch to the view's own handling.
            VideoRMAcitivity.this.desVideo();
            Intent intent = new Intent(mContext, VideoOneAcitivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putInt("iChanel", pos);
            intent.putExtras(mBundle);
            startActivity(intent);
            return false;
        }

    }

}
