/*
 * Reads the "url" extra, closes at once with a toast when it is missing, blank or the text "null",
 * and otherwise streams it into the VideoView with the standard media controls; playback pauses
 * whenever the screen goes to the background.
 */
package com.belvovia.activity.housedetail;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.soldatec.newhouse.R;

/**
 * Plays the video at the "url" extra full screen, with play/pause and seek controls.
 */
public class VideoPlayerActivity extends Activity {

	/**
	 * Set in onCreate before any early finish, so onPause can always reach it.
	 */
	private VideoView videoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_player_activity);
		findViewById(R.id.top_view_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		videoView = (VideoView) findViewById(R.id.video_view);
		String url = getIntent().getStringExtra("url");
		// The literal "null" is treated as missing because a null value turned into text by the
		// caller arrives that way.
		if (url == null || url.trim().length() == 0 || "null".equals(url)) {
			Toast.makeText(this, "暂无视频", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		videoView.setMediaController(new MediaController(this));
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Toast.makeText(VideoPlayerActivity.this, "视频播放失败", Toast.LENGTH_SHORT).show();
				// Returning true marks the error as handled, so VideoView shows only this toast
				// and not its own error dialog.
				return true;
			}
		});
		videoView.setVideoURI(Uri.parse(url));
		videoView.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Nothing resumes playback later; the user restarts it from the media controls.
		videoView.pause();
	}
}
