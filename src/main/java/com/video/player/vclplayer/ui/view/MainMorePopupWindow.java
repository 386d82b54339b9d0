/*
 * Shows the main screen's themed overflow popup with refresh, view-as-folder and three sort
 * options, dimming the host activity while it is open. The constructor marks the option that
 * matches the saved sort type. A click logs an analytics event, saves the new sort type, posts an
 * RxBus event and dismisses. show and onDismiss pair up through setWindowAlpha to dim and then
 * restore the window.
 */
package com.video.player.vclplayer.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.video.player.vclplayer.R;
import com.video.player.vclplayer.ui.lock.PreferUtils;
import com.video.player.vclplayer.utils.AnalysisUtils;
import com.video.player.vclplayer.utils.ResultEvent;
import com.video.player.vclplayer.utils.RxBus;
import com.video.player.vclplayer.utils.TCommonUtils;

public class MainMorePopupWindow extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener{

    private LinearLayout refreshItem;
    private LinearLayout viewAsFolderItem;
    private LinearLayout sortByDateItem;
    private LinearLayout sortByNameItem;
    private LinearLayout sortBySizeItem;

    private ImageView viewAsFolderIcon;
    private ImageView sortByDateIcon;
    private ImageView sortByNameIcon;
    private ImageView sortBySizeIcon;

    private Activity activity;

    public MainMorePopupWindow(Activity activity) {
        super(activity);
        this.activity=activity;

        // Inflated through a wrapper carrying the saved dialog theme, so the menu follows the
        // chosen theme.
        View contentView = View.inflate(new ContextThemeWrapper(activity, getThemeRes(activity)), R.layout.main_overflow_popup_menu, null);
        setOutsideTouchable(true);
        setFocusable(true);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        refreshItem = (LinearLayout) contentView.findViewById(R.id.ll_refresh);
        viewAsFolderItem = (LinearLayout) contentView.findViewById(R.id.ll_view_as_folder);
        sortByDateItem = (LinearLayout) contentView.findViewById(R.id.ll_sort_by_date);
        sortByNameItem = (LinearLayout) contentView.findViewById(R.id.ll_sort_by_name);
        sortBySizeItem = (LinearLayout) contentView.findViewById(R.id.ll_sort_by_size);
        viewAsFolderIcon = (ImageView) contentView.findViewById(R.id.iv_view_as_folder);
        sortByDateIcon = (ImageView) contentView.findViewById(R.id.iv_sort_by_date);
        sortByNameIcon = (ImageView) contentView.findViewById(R.id.iv_sort_by_name);
        sortBySizeIcon = (ImageView) contentView.findViewById(R.id.iv_sort_by_size);

        // Saved sort types 0 to 3 map to folder view, date, name and size, and only that option's
        // check icon is made visible. Any other value leaves all four icons as the layout declares
        // them.
        switch (PreferUtils.getSortListType(activity)){
            case 0:
                viewAsFolderIcon.setVisibility(View.VISIBLE);
                break;
            case 1:
                sortByDateIcon.setVisibility(View.VISIBLE);
                break;
            case 2:
                sortByNameIcon.setVisibility(View.VISIBLE);
                break;
            case 3:
                sortBySizeIcon.setVisibility(View.VISIBLE);
                break;
            default:break;
        }

        refreshItem.setOnClickListener(this);
        viewAsFolderItem.setOnClickListener(this);
        sortByDateItem.setOnClickListener(this);
        sortByNameItem.setOnClickListener(this);
        sortBySizeItem.setOnClickListener(this);
        // The empty background drawable is what lets outside touches dismiss the popup on older
        // platform versions.
        setBackgroundDrawable(new ColorDrawable());

        setOnDismissListener(this);
    }
    /**
     * 弹出选项菜单
     * @param anchor
     */
    public void show(View anchor) {
        // Dims first, then shows the popup at the top corner on the side given by layout
        // direction, 16dp in from that edge and moved up by the anchor's height. A 56px anchor
        // gives y = -56.
        setWindowAlpha(0.5f);
        int horizontalGravity = 0;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            // RTL layouts anchor to the left.
            // getLayoutDirection needs API 17.
            horizontalGravity = anchor.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL ? Gravity.LEFT : Gravity.RIGHT;
        } else {
            horizontalGravity = Gravity.RIGHT;
        }
        this.showAtLocation(anchor, Gravity.TOP | horizontalGravity, TCommonUtils.dpToPx(activity, 16), -anchor.getHeight());
    }
    @Override
    public void onDismiss() {
        setWindowAlpha(1.0f);
    }
    /**
     * 设置添加屏幕的背景透明度
     * @param alpha 透明度
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp=activity.getWindow().getAttributes();
        lp.alpha=alpha;
        if (alpha == 1f) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_refresh:
                AnalysisUtils.logEvent("首页更多菜单", "刷新");
                RxBus.getDefault().post(new ResultEvent(206));
                break;
            case R.id.ll_view_as_folder:
                AnalysisUtils.logEvent("首页更多菜单", "VIEW_AS_FOLDER");
                PreferUtils.setSortListType(activity, 0);
                RxBus.getDefault().post(new ResultEvent(108));
                break;
            case R.id.ll_sort_by_date:
                AnalysisUtils.logEvent("首页更多菜单", "SORT_BY_DATE");
                PreferUtils.setSortListType(activity, 1);
                RxBus.getDefault().post(new ResultEvent(107, 1));
                break;
            case R.id.ll_sort_by_name:
                AnalysisUtils.logEvent("首页更多菜单", "SORT_BY_NAME");
                PreferUtils.setSortListType(activity, 2);
                RxBus.getDefault().post(new ResultEvent(107, 2));
                break;
            case R.id.ll_sort_by_size:
                AnalysisUtils.logEvent("首页更多菜单", "SORT_BY_SIZE");
                PreferUtils.setSortListType(activity, 3);
                RxBus.getDefault().post(new ResultEvent(107, 3));
                break;
                default:break;
        }
        // Any click, including one on a view not handled above, dismisses the menu, which restores
        // the window alpha.
        dismiss();
    }

    /**
     * A theme id of -1 falls back to the first style; ids 0 to 5 index the six styles.
     */
    private int getThemeRes(Context context) {
        int[] resArray = new int[] {R.style.dialog_theme_main, R.style.dialog_theme_1, R.style.dialog_theme_2,
                R.style.dialog_theme_3, R.style.dialog_theme_4, R.style.dialog_theme_5};
        int themeId = PreferUtils.getThemeId(context);
        return resArray[themeId == -1 ? 0 : themeId];
    }

}
