/*
 * Shared base for video list screens: showBottomDialog opens a bottom sheet of lock, share, rename
 * and delete actions for a folder or a single video, and each action closes the sheet and opens a
 * confirm or rename dialog. Confirmed changes go to disk through VideoUtils or FileUtil, then post
 * a ResultEvent on RxBus so other code can react: 206 for folder actions and video renames, 106
 * with the bean for video lock or delete. Lock and single-video delete run through
 * TCommonUtils.runAsync with a spinner kept in progressDialog, and analytics names come from the
 * concrete subclass type.
 */
package com.video.player.vclplayer.ui.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.video.player.vclplayer.R;
import com.video.player.vclplayer.app.VLCApplication;
import com.video.player.vclplayer.base.BaseActivity;
import com.video.player.vclplayer.bean.VideoBean;
import com.video.player.vclplayer.bean.VideoFolderBean;
import com.video.player.vclplayer.listener.AsyncTaskListener;
import com.video.player.vclplayer.ui.lock.PreferUtils;
import com.video.player.vclplayer.ui.lock.VideoUtils;
import com.video.player.vclplayer.utils.AnalysisUtils;
import com.video.player.vclplayer.utils.FileUtil;
import com.video.player.vclplayer.utils.ResultEvent;
import com.video.player.vclplayer.utils.RxBus;
import com.video.player.vclplayer.utils.TCommonUtils;
import com.video.player.vclplayer.utils.ad.AdFullControl;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoBaseActivity extends BaseActivity {

	/**
	 * Holds the spinner for the current lock or delete task; each task sets it in onStart and its
	 * onFinish dismisses whatever spinner the field then holds.
	 */
	private ProgressDialog	progressDialog;

	// viewType 1 is a folder entry: the share item is hidden
	protected void showBottomDialog(VideoFolderBean folder, VideoBean videoBean, int viewType) {
		// Folder may be null for a video entry, but share and the video branches read videoBean,
		// so any viewType other than 1 needs a non-null videoBean.
		AnalysisUtils.logEvent(getPageName(), "显示底部对话框");
		final Dialog dialog = new Dialog(this, getDialogThemeStyle());
		dialog.setCanceledOnTouchOutside(true);

		View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_main_bottom, null);
		dialog.setContentView(contentView);

		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		// Stretches the sheet to the full screen width at the bottom, with
		// timepopwindow_anim_style as its window animation.
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = TCommonUtils.getScreenWidth(this);
		lp.windowAnimations = R.style.timepopwindow_anim_style;
		dialogWindow.setAttributes(lp);
		LinearLayout lockLayout = (LinearLayout) contentView.findViewById(R.id.ll_lock_in);
		LinearLayout shareLayout = (LinearLayout) contentView.findViewById(R.id.ll_share);
		LinearLayout renameLayout = (LinearLayout) contentView.findViewById(R.id.ll_rename);
		LinearLayout deleteLayout = (LinearLayout) contentView.findViewById(R.id.ll_delete);

		// viewType 1 hides only the share row; the other three rows show for both kinds of entry.
		if (viewType == 1) {
			renameLayout.setVisibility(View.VISIBLE);
			lockLayout.setVisibility(View.VISIBLE);
			shareLayout.setVisibility(View.GONE);
			deleteLayout.setVisibility(View.VISIBLE);
		} else {
			renameLayout.setVisibility(View.VISIBLE);
			lockLayout.setVisibility(View.VISIBLE);
			shareLayout.setVisibility(View.VISIBLE);
			deleteLayout.setVisibility(View.VISIBLE);
		}

		lockLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Lock picks folder or video by whether folder is null, while rename and delete
				// pick by viewType, so callers must pass a folder exactly when viewType is 1.
				if (folder != null) {
					AnalysisUtils.logEvent(getDialogPageName(), "点击加入隐私_目录");
					showLockOrDeleteFolderDialog(folder, 0);

				} else {
					AnalysisUtils.logEvent(getDialogPageName(), "点击加入隐私_视频");
					showLockOrDeleteVideoDialog(videoBean, 0);
				}
			}
		});

		shareLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				String path = videoBean.getPath();
				// An empty path or a missing file closes the sheet without sharing or logging.
				if (TextUtils.isEmpty(path) || !new File(path).exists()) {
					return;
				}
				AnalysisUtils.logEvent(getDialogPageName(), "点击分享");
				FileUtil.shareFile(VideoBaseActivity.this, path);
			}
		});

		renameLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (viewType == 1) {
					AnalysisUtils.logEvent(getDialogPageName(), "点击重命名_目录");
					showRenameFolderDialog(folder);

				} else {
					AnalysisUtils.logEvent(getDialogPageName(), "点击重命名_视频");
					showRenameVideoDialog(videoBean);
				}
			}
		});

		deleteLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (viewType == 1) {
					AnalysisUtils.logEvent(getDialogPageName(), "点击删除_目录");
					showDeleteFolderDialog(folder);
				} else {
					AnalysisUtils.logEvent(getDialogPageName(), "点击删除_视频");
					showLockOrDeleteVideoDialog(videoBean, 1);
				}
			}
		});
		dialog.show();
	}

	/**
	 * Deletes the whole folder after confirmation; the delete runs inside the click handler, not
	 * through runAsync, and shows no spinner.
	 */
	private void showDeleteFolderDialog(final VideoFolderBean folder) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this, getDialogThemeStyle());
		builder.setTitle(R.string.delete_video_tip);
		builder.setMessage(R.string.delete_video);
		AlertDialog alertDialog = builder.create();
		alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				AnalysisUtils.logEvent(getDialogPageName(), "取消删除目录");
				dialog.dismiss();
			}
		});

		// An AlertDialog closes itself when one of its buttons is tapped, so this handler needs no
		// dismiss call.
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok_button), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// A failed delete is only printed and event 206 is posted either way, so the event
				// does not prove the folder is gone.
				try {
					FileUtil.deleteFile(new File(folder.getFolderPath()), true);
				} catch (Exception e) {
					e.printStackTrace();
				}
				RxBus.getDefault().post(new ResultEvent(206));
				AnalysisUtils.logEvent(getDialogPageName(), "确定删除目录");
			}
		});
		alertDialog.show();
		// Button colors are set after show, because AlertDialog creates its buttons only when
		// shown and getButton returns null before that.
		tintDialogButtons(alertDialog);
	}

	private void showRenameVideoDialog(final VideoBean video) {
		final Dialog dialog = new Dialog(this, getDialogThemeStyle());
		dialog.setCanceledOnTouchOutside(true);

		View view = LayoutInflater.from(this).inflate(R.layout.dialog_rename, null);
		final EditText nameInput = (EditText) view.findViewById(R.id.et_black_number);
		// The current name is only a hint, not text, so pressing OK without typing is rejected by
		// the empty check below.
		if (!TextUtils.isEmpty(video.getName())) {
			nameInput.setHint(video.getName());
		}
		TextView okButton = (TextView) view.findViewById(R.id.tv_black_number_ok);
		TextView cancelButton = (TextView) view.findViewById(R.id.tv_black_number_cancel);

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				AnalysisUtils.logEvent(getDialogPageName(), "取消重命名视频");
			}
		});

		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String newName = nameInput.getText().toString();
				// Any non-empty text is accepted as typed, without trimming.
				if (TextUtils.isEmpty(newName)) {
					Toast.makeText(VideoBaseActivity.this, R.string.input_name, Toast.LENGTH_SHORT).show();
					return;
				}
				String oldPath = video.getPath();
				File file = new File(oldPath);
				String parentPath = file.getParent();
				// The typed name replaces the whole file name and no extension is added: renaming
				// "/sdcard/Movies/a.mp4" to "b" gives "/sdcard/Movies/b".
				String newPath = parentPath + "/" + newName;
				boolean result = VideoUtils.renameVideo(VideoBaseActivity.this, oldPath, newPath, newName);
				// The bean, onVideoUpdated and event 206 happen only when the rename succeeds, but
				// the dialog closes and the event is logged either way.
				if (result) {
					video.setName(newName);
					video.setPath(newPath);
					onVideoUpdated(video);
					RxBus.getDefault().post(new ResultEvent(206));
				}
				dialog.dismiss();
				AnalysisUtils.logEvent(getDialogPageName(), "确定重命名视频");
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}

	private void showRenameFolderDialog(final VideoFolderBean folder) {
		final Dialog dialog = new Dialog(this, getDialogThemeStyle());
		dialog.setCanceledOnTouchOutside(true);

		View view = LayoutInflater.from(this).inflate(R.layout.dialog_rename, null);
		final EditText nameInput = (EditText) view.findViewById(R.id.et_black_number);
		if (!TextUtils.isEmpty(folder.getFolderName())) {
			nameInput.setHint(folder.getFolderName());
		}
		TextView okButton = (TextView) view.findViewById(R.id.tv_black_number_ok);
		TextView cancelButton = (TextView) view.findViewById(R.id.tv_black_number_cancel);

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AnalysisUtils.logEvent(getDialogPageName(), "取消重命名目录");
				dialog.dismiss();
			}
		});

		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String newName = nameInput.getText().toString();
				if (TextUtils.isEmpty(newName)) {
					Toast.makeText(VideoBaseActivity.this, R.string.input_name, Toast.LENGTH_SHORT).show();
					return;
				}
				// Each video is renamed on its own; a failed rename leaves that bean's path
				// unchanged while the others move.
				List<VideoBean> videos = folder.getVideos();
				for (int i = 0; i < videos.size(); i++) {
					VideoBean videoBean = videos.get(i);
					String videoPath = videoBean.getPath();
					File videoFile = new File(videoPath);
					String parentPath = videoFile.getParent();
					// Only the folder's own name at the end of the path is swapped. For example,
					// "/sdcard/Movies/Movies" renamed to "Clips" gives "/sdcard/Movies/Clips".
					String newParentPath = parentPath.replaceAll(Pattern.quote(folder.getFolderName()) + "$", Matcher.quoteReplacement(newName));
					// The file name comes from the bean, so only the parent part of each path
					// changes.
					String newPath = newParentPath + "/" + videoBean.getName();
					boolean result = VideoUtils.renameVideo(VideoBaseActivity.this, videoPath, newPath, videoBean.getName());
					if (result) {
						videoBean.setPath(newPath);
					}
				}
				String oldFolderPath = folder.getFolderPath();
				// The folder bean takes the new name and path even if some or all of the video
				// renames above failed.
				String newFolderPath = oldFolderPath.replaceAll(Pattern.quote(folder.getFolderName()) + "$", Matcher.quoteReplacement(newName));
				folder.setFolderName(newName);
				folder.setNewFoldPath(newFolderPath);
				RxBus.getDefault().post(new ResultEvent(206));
				dialog.dismiss();
				AnalysisUtils.logEvent(getDialogPageName(), "确定重命名目录");
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}

	private void showLockOrDeleteFolderDialog(final VideoFolderBean folder, final int type) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this, getDialogThemeStyle());
		builder.setTitle(type == 0 ? R.string.add_to_privacy_folder : R.string.delete_video_tip);
		builder.setMessage(type == 0 ? R.string.notice_lock : R.string.delete_video);
		AlertDialog alertDialog = builder.create();
		alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				AnalysisUtils.logEvent(getDialogPageName(), "取消加入隐私目录");
				dialog.dismiss();
			}
		});
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(type == 0 ? R.string.lock_button : R.string.ok_button), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				AnalysisUtils.logEvent(getDialogPageName(), "确定加入隐私目录");
				// Only the file work goes to runAsync; the listener shows a spinner in onStart
				// that back and outside taps cannot cancel, and clears it in onFinish.
				TCommonUtils.runAsync(new Runnable() {
					@Override
					public void run() {
						if (type == 0) {
							List<VideoBean> videos = folder.getVideos();
							for (VideoBean video:videos) {
								String path = video.getPath();
								// Videos with an empty path or a missing file are skipped rather
								// than stopping the loop.
								if (TextUtils.isEmpty(path) || !new File(path).exists()) {
									continue;
								}
								VideoUtils.hideVideo(VideoBaseActivity.this, path);
							}
						}
					}
				}, new AsyncTaskListener() {
					@Override
					public void onStart() {
						progressDialog = new ProgressDialog(VideoBaseActivity.this, getDialogThemeStyle());
						progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						progressDialog.setMessage(getString(R.string.processing));
						progressDialog.setCanceledOnTouchOutside(false);
						progressDialog.setCancelable(false);
						progressDialog.show();
					}

					@Override
					public void onError(Throwable throwable) {

					}

					@Override
					public void onFinish() {
						// The null and isShowing checks cover a spinner that was never shown or is
						// already gone.
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						// Event 206 and the lock ad follow the run without checking how many
						// videos were hidden.
						RxBus.getDefault().post(new ResultEvent(206));
						AdFullControl.LockVideoFullAd.showAd();
					}
				});
			}
		});
		alertDialog.show();
		tintDialogButtons(alertDialog);
	}

	private void showLockOrDeleteVideoDialog(final VideoBean videoBean, final int type) {
		// No dialog opens at all for a missing file, so the lock or delete choice from the sheet
		// then does nothing.
		final String path = videoBean.getPath();
		if (TextUtils.isEmpty(path) || !new File(path).exists()) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this, getDialogThemeStyle());
		builder.setTitle(type == 0 ? R.string.lock_title : R.string.delete_video_tip);
		builder.setMessage(type == 0 ? R.string.notice_lock : R.string.delete_video);
		AlertDialog alertDialog = builder.create();
		alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (type == 0) {
					AnalysisUtils.logEvent(getDialogPageName(), "取消加入隐私视频");
				}else{
					AnalysisUtils.logEvent(getDialogPageName(), "取消删除视频");
				}
				dialog.dismiss();
			}
		});
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(type == 0 ? R.string.lock_button : R.string.ok_button), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Lock and delete both run through runAsync with the same spinner handling as the
				// folder lock.
				TCommonUtils.runAsync(new Runnable() {
					@Override
					public void run() {
						if (type == 0) {
							// Here the confirm events are logged inside the task, not in the click
							// handler.
							AnalysisUtils.logEvent(getDialogPageName(), "确定加入隐私视频");
							VideoUtils.hideVideo(VideoBaseActivity.this, path);
						} else {
							AnalysisUtils.logEvent(getDialogPageName(), "确定删除视频");
							try {
								// Type 1 deletes the file itself. An IOException is only logged;
								// onFinish still runs and finds the file in place.
								com.litesuits.common.utils.FileUtil.a(new File(path));
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}, new AsyncTaskListener() {
					@Override
					public void onStart() {
						progressDialog = new ProgressDialog(VideoBaseActivity.this, getDialogThemeStyle());
						progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						progressDialog.setMessage(getString(R.string.processing));
						progressDialog.setCanceledOnTouchOutside(false);
						progressDialog.setCancelable(false);
						progressDialog.show();
					}

					@Override
					public void onError(Throwable throwable) {

					}

					@Override
					public void onFinish() {
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						// Video actions post event 106 carrying the bean, unlike the folder
						// actions, which post 206. A file still in place was not removed.
						if (!new File(path).exists()) {
							RxBus.getDefault().post(new ResultEvent(106, videoBean));
						}
					}
				});
			}
		});
		alertDialog.show();
		tintDialogButtons(alertDialog);
	}

	// Analytics page name of the current screen
	private String getPageName() {
		// SearchResultActivity is checked first, and any other subclass counts as the home page.
		if (this instanceof SearchResultActivity) {
			return "搜索结果页";
		}else if (this instanceof VideoFolderDetailActivity) {
			return "目录详情页";
		}
		return "首页";
	}

	// Analytics page name for events fired from the bottom dialog
	private String getDialogPageName() {
		if (this instanceof SearchResultActivity) {
			return "搜索结果页_底部对话框";
		}else if (this instanceof VideoFolderDetailActivity) {
			return "目录详情页_底部对话框";
		}
		return "首页_底部对话框";
	}

	/**
	 * Called after a single video is renamed, with the bean already holding the new name and path;
	 * empty here, so subclasses may override it to update their own views.
	 */
	protected void onVideoUpdated(VideoBean videoBean) {

	}

	/**
	 * Reads the saved theme id through the application context rather than this activity.
	 */
	private void tintDialogButtons(AlertDialog alertDialog) {
		int themeId = PreferUtils.getThemeId(VLCApplication.getAppContext());
		// -1 and 0 both mean the default theme, as in ThemeActivity, and get grey button text; any
		// other theme id gets white.
		if (themeId == -1 || themeId == 0) {
			int textColor = getResources().getColor(R.color.black_666666);
			alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(textColor);
			alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(textColor);
		} else {
			int textColor = getResources().getColor(R.color.white);
			alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(textColor);
			alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(textColor);
		}
	}
}
