/*
 * Callbacks the player parts send upward: play or pause, preparation with a duration string,
 * screen and display switching, completion, errors, a new video and seeking.
 */
package com.mivinex.news.ui.player;

/**
 * What the player fragment and its controller ask of the activity that hosts them.
 */
public interface OnPlayerControllerListener {

	void onPlayOrPause();

	void onPrepareCompletion(String duration);

	void onSwitchScreen();

	void onSwitchVideoDisplay(int switchVideoDisplay);

	void onPlayCompletion();

	void onPlayError();

	void onPlayVideo(String playerTitle, String playerUrl);

	void onSeekToPosition(int position);
}
