/*
 * Lets the user pick one of six color themes from a horizontal list, previewing each pick at once
 * on the preview image, background and toolbar, and saving it through PreferUtils on every tap.
 * The theme index is the position in four parallel drawable arrays, and each tile is tagged with
 * its position so a click can read it back. Leaving by home or back calls setThemeResult, which
 * returns RESULT_OK only when the pick differs from the one loaded at start.
 */
package com.video.player.vclplayer.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.video.player.vclplayer.R;
import com.video.player.vclplayer.app.VLCApplication;
import com.video.player.vclplayer.base.BaseActivity;
import com.video.player.vclplayer.ui.lock.PreferUtils;
import com.video.player.vclplayer.utils.AnalysisUtils;
import com.video.player.vclplayer.utils.Util;
import com.video.player.vclplayer.utils.ad.AdFullControl;
import com.yanzhenjie.sofia.Sofia;

public class ThemeActivity extends BaseActivity {

	// Views are bound by ThemeActivity$$ViewInjector
	Toolbar			toolbar;
	ImageView		themeImage;
	RecyclerView	themeList;

	private BgAdapter			adapter;
	LinearLayout themeBackground;
	private LinearLayoutManager	layoutManager;
	private int					selectedTheme;
	private int					initialTheme;
	/**
	 * The four arrays are indexed by theme id and must stay the same length; getItemCount uses
	 * selectorImages, so ids run 0 to 5.
	 */
	private int[]				previewImages	= { R.drawable.main_theme_preview, R.drawable.theme1_preivew,
		R.drawable.theme2_preview, R.drawable.theme3_preview, R.drawable.theme4_preview, R.drawable.theme5_preview };
	private int[]				colorImages		= { R.drawable.main_theme_color, R.drawable.theme1_color, R.drawable.theme2_color,
		R.drawable.theme3_color, R.drawable.theme4_color, R.drawable.theme5_color };
	private int[]				colorBgImages	= { R.drawable.main_theme_color_bg, R.drawable.theme1_color_bg, R.drawable.theme2_color_bg,
		R.drawable.theme3_color_bg, R.drawable.theme4_color_bg, R.drawable.theme5_color_bg };
	private int[]				selectorImages	= { R.drawable.main_theme_selector, R.drawable.theme1_selector, R.drawable.theme2_selector,
		R.drawable.theme3_selector, R.drawable.theme4_selector, R.drawable.theme5_selector };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_theme);
		ButterKnife.inject(this);
		setSupportActionBar(toolbar);
		layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		themeList.setLayoutManager(layoutManager);
		adapter = new BgAdapter();
		themeList.setAdapter(adapter);
		// A stored -1 is treated as theme 0, so the arrays below are never indexed with -1.
		selectedTheme = PreferUtils.getThemeId(this);
		if (selectedTheme == -1) {
			selectedTheme = 0;
		}
		// Kept so setThemeResult can tell whether the user changed the theme.
		initialTheme = selectedTheme;
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
		themeImage.setImageResource(previewImages[selectedTheme]);
		themeBackground.setBackgroundResource(colorBgImages[selectedTheme]);
		Sofia.with(this).a(getResources().getDrawable(colorImages[selectedTheme]));
		toolbar.setBackgroundResource(colorImages[selectedTheme]);
		AnalysisUtils.logEvent("主题页", "进入");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home and back both go through setThemeResult before finish, so the caller gets the same
		// result either way.
		if (item.getItemId() == android.R.id.home) {
			setThemeResult();
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	private void setThemeResult() {
		// The pick is already saved on each tap; this only reports whether it differs from the
		// start, so choosing another theme and then the original again gives RESULT_CANCELED.
		if (selectedTheme != initialTheme) {
			AnalysisUtils.logEvent("主题页", "设置主题_" + selectedTheme);
			setResult(Activity.RESULT_OK);

		} else {
			setResult(Activity.RESULT_CANCELED);
		}
	}

	@Override
	public void onBackPressed() {
		setThemeResult();
		finish();
	}

	@Override
	public void finish() {
		// Every path out, including home and back, goes through this override, so the ad is
		// requested before the activity closes.
		AdFullControl.ThemeReturnFullAd.showAd();
		super.finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (selectedTheme != -1 && selectedTheme != 0) {
			themeList.scrollToPosition(selectedTheme);
		} else {
			themeList.scrollToPosition(0);
		}
	}

	// --- 内部类 ---
	private class BgAdapter extends RecyclerView.Adapter {

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = View.inflate(parent.getContext(), R.layout.item_bg, null);
			return new Vh(view);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			// The first tile gets 10dp on both sides and the rest only on the right, so each gap
			// between tiles and both list edges is 10dp.
			if (position == 0) {
				int paddingLeft = Util.dipToPixels(10);
				holder.itemView.setPadding(paddingLeft, 0, paddingLeft, 0);
			} else {
				int paddingRight = Util.dipToPixels(10);
				holder.itemView.setPadding(0, 0, paddingRight, 0);
			}
			((Vh) holder).bgImage.setImageResource(selectorImages[position]);
			((Vh) holder).bgImage.setTag(position);
			// Ids 0 and -1 both put the check mark on tile 0; otherwise it goes on the tile whose
			// position equals selectedTheme.
			if (selectedTheme != -1 && selectedTheme != 0) {
				if (position == selectedTheme) {
					((Vh) holder).checkImage.setVisibility(View.VISIBLE);
				} else {
					((Vh) holder).checkImage.setVisibility(View.INVISIBLE);
				}
			} else {
				if (position == 0) {
					((Vh) holder).checkImage.setVisibility(View.VISIBLE);
				} else {
					((Vh) holder).checkImage.setVisibility(View.INVISIBLE);
				}
			}
		}

		@Override
		public int getItemCount() {
			return selectorImages.length;
		}

		class Vh extends RecyclerView.ViewHolder {

			ImageView bgImage;
			ImageView	checkImage;

			Vh(View itemView) {
				super(itemView);
				bgImage = (ImageView) itemView.findViewById(R.id.iv_bg_item);
				checkImage = (ImageView) itemView.findViewById(R.id.check_theme);

				bgImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The tag is the position set in onBindViewHolder, read at click time so a
						// recycled holder reports the tile it now shows.
						int tag = (Integer) v.getTag();
						selectedTheme = tag;
						themeImage.setImageResource(previewImages[selectedTheme]);
						themeBackground.setBackgroundResource(colorBgImages[selectedTheme]);
						Sofia.with(ThemeActivity.this).a(getResources().getDrawable(colorImages[selectedTheme]));
						toolbar.setBackgroundResource(colorImages[selectedTheme]);
						// Saved at once with the application context, so the new theme stays
						// stored even when setThemeResult later reports RESULT_CANCELED.
						PreferUtils.setThemeId(VLCApplication.getAppContext(), tag);
						// Scrolls so the tapped tile's left edge lands 10dp from the list start; a
						// tile at left 300px with 10dp as 30px scrolls by 270px.
						int left = Vh.this.itemView.getLeft();
						int px = Util.dipToPixels(10);
						themeList.smoothScrollBy(left - px, 0);
						// Rebinds every tile so the check mark moves to the new pick.
						adapter.notifyDataSetChanged();
					}
				});

			}
		}
	}
}
