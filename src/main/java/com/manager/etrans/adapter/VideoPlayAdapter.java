/*
 * Shows one live video tile for each VideoInfo in mList, with a channel label and a full-screen
 * button. Each row holder starts its stream and owns a background thread that redraws its
 * VideoView about every 20 ms until it is told to exit. vList collects the holders so that
 * clearList can stop every thread and stream. The full-screen button opens VideoChannelActivity
 * with the row's VideoInfo put into a Bundle as a Serializable. mList holds plain Objects, but
 * bindView casts each one to VideoInfo.
 */
package com.manager.etrans.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.babelstar.gviewer.VideoView;
import com.manager.etrans.R;
import com.manager.etrans.VideoChannelActivity;
import com.manager.etrans.bean.VideoInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoPlayAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * A holder is added on every bind, so the same holder can appear here many times; clearList
	 * handles this because it nulls the thread after the first stop.
	 */
	private List<VideoHolder> vList = new ArrayList<VideoHolder>();
	public List<Object> mList;
	/**
	 * For message code 1 it hides the ProgressBar passed as the message object; it ignores other
	 * codes.
	 */
	private Handler mhandler =  new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch(msg.what){
			case 1:
				if (!msg.obj.equals(null)) {
					((ProgressBar)msg.obj).setVisibility(View.INVISIBLE);
				}


				break;
			}
		}
	};
	
	public VideoPlayAdapter(Context context, List<Object> list) {
		this.mContext = context;
		this.mList = list;
		this.mInflater = LayoutInflater.from(mContext);
		vList.clear();
	}
	
	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}
	@Override
	public Object getItem(int position) {
		// Returns null for every position, so callers must read rows from mList directly.
		return null;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VideoHolder mHolder = null;
		View view = convertView;
		if (view != null) {
			mHolder = (VideoHolder) view.getTag();
		} else {
			view = mInflater.inflate(R.layout.activity_video_play_item, null);
			mHolder = new VideoHolder();

			mHolder.video_view = (VideoView) view.findViewById(R.id.video_view);
			mHolder.tv_channel = (TextView) view.findViewById(R.id.tv_channel);
			mHolder.full_screen = (ImageView) view.findViewById(R.id.full_screen);
			view.setTag(mHolder);
		}
		bindView(position, mHolder);
		return view;
	}
	protected void bindView(int position, VideoHolder holder) {
		VideoInfo vi = (VideoInfo)mList.get(position);
		
		holder.tv_channel.setText(vi.getmChnName());//显示通道名称
		
		// Stream start and the update thread happen once per holder. A recycled row keeps its
		// thread and restarts its stream on the channel of its new position.
		if (holder.mUpdateViewThread == null) {
			// The row's position is passed to setViewInfo, so each row starts a stream for its own
			// index.
			holder.video_view.setViewInfo("65058", "65058", position, "CH1");
			holder.video_view.StartAV();
			holder.mUpdateViewThread = new UpdateViewThread();
			holder.mUpdateViewThread.setVideoView(holder.video_view);
			holder.mUpdateViewThread.start();
		} else if (holder.position != position) {
			holder.video_view.StopAV();
			holder.video_view.setViewInfo("65058", "65058", position, "CH1");
			holder.video_view.StartAV();
		}
		// Saving the bound position lets the next bind tell whether the row now shows a different
		// position and must restart its stream.
		holder.position = position;
		
		vList.add(holder);
		
		holder.video_view.setOnClickListener(new PlayOnClickListener(position, holder) {
			@Override
			public void onClick(View v) {
			}
			
			@Override
			protected void finalize() throws Throwable {
				super.finalize();
			}
		});
		
		//全屏播放
		holder.full_screen.setOnClickListener(new ChannelOnClickListener(position) {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, VideoChannelActivity.class);
				Bundle bundle = new Bundle();
				// pos was captured when this row was bound, so the activity gets the VideoInfo of
				// that position.
				bundle.putSerializable("VIDEO_INFO", (Serializable)mList.get(pos));
				intent.putExtras(bundle);
	
				mContext.startActivity(intent);
			}
		});
	}
	public static class VideoHolder{
		public VideoView video_view;
		public TextView tv_channel;
		public ImageView full_screen;
		public UpdateViewThread mUpdateViewThread = null;
		public int position = -1;
	}
	/**
	 * isExit is volatile so that the flag set by clearList on another thread is seen by the loop;
	 * isPause is a plain field.
	 */
	private class UpdateViewThread extends Thread{
		private volatile boolean isExit = false;
		private boolean isPause = false;
		private VideoView video_view;
		public void setExit(boolean exit) {
			this.isExit = exit;
		}
		public void setPause(boolean pause) {
			this.isPause = pause;
		}
		public void setVideoView(VideoView vView) {
			this.video_view = vView;
		}
		public UpdateViewThread(){
		}
		public void run(){
			// The loop redraws every 20 ms while running and checks every 100 ms while paused; an
			// interrupt is caught and the loop goes on, so only setExit(true) ends it.
			while (!isExit) {
				try {
					if (!isPause) {
						video_view.updateView();
						Thread.sleep(20);
					}else {
						Thread.sleep(100);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			isExit = true;
		}
	}
	class ChannelOnClickListener implements View.OnClickListener{
		protected int pos;
		public ChannelOnClickListener(int position){
			pos = position;
		}
		@Override
		public void onClick(View v) {
		}
	}
	
	class PlayOnClickListener implements View.OnClickListener{
		protected int pos;
		protected VideoHolder hol;
		public PlayOnClickListener(int position, VideoHolder holder){
			pos = position;
			hol = holder;
		}
		@Override
		public void onClick(View v) {
		}
	}
	
	/**
	 * Ends every row's update thread, waits for it, then stops its stream. The screen calls this
	 * when it is destroyed.
	 */
	public void clearList() {
		for (int i = 0; i < vList.size(); i++) {
			VideoHolder holder = vList.get(i);
			if (holder.mUpdateViewThread != null) {
				holder.mUpdateViewThread.setExit(true);
				try {
					// Blocks the caller until the loop sees the flag, which takes at most about
					// one sleep plus one updateView call.
					holder.mUpdateViewThread.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				holder.mUpdateViewThread = null;
				// The stream is stopped only after its redraw thread has ended, so no updateView
				// call runs after StopAV.
				holder.video_view.StopAV();
			}
		}
		vList.clear();
	}
	
}
