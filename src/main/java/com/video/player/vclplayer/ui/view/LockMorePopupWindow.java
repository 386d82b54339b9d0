/*
 * Shows a themed one-item overflow popup that dims the host activity while it is open. showAt dims
 * the window and places the popup. Clicking the item calls the callback and dismisses, and every
 * dismissal restores full window alpha through onDismiss.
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.video.player.vclplayer.R;
import com.video.player.vclplayer.ui.lock.PreferUtils;
import com.video.player.vclplayer.utils.TCommonUtils;

public class LockMorePopupWindow extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener{

    private LinearLayout modifyPinView;

    private Activity activity;

    private Callback callback;

    public interface Callback{
        void onModifyPin();
    }

    public LockMorePopupWindow(Activity activity, Callback callback) {
        super(activity);
        this.activity=activity;

        // The layout is inflated through a wrapper carrying the saved dialog theme, so the menu's
        // styling follows the chosen theme.
        View contentView = View.inflate(new ContextThemeWrapper(activity, getThemeRes(activity)), R.layout.lock_overflow_popup_menu, null);
        setOutsideTouchable(true);
        setFocusable(true);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        modifyPinView = (LinearLayout) contentView.findViewById(R.id.ll_modify_pin);

        modifyPinView.setOnClickListener(this);

        // An empty background drawable lets outside touches dismiss the popup on older platform
        // versions.
        setBackgroundDrawable(new ColorDrawable());

        setOnDismissListener(this);
        this.callback = callback;
    }
    /**
     * 弹出选项菜单
     * @param anchor
     */
    public void showAt(View anchor) {
        // With Gravity.RIGHT the 16dp x offset is measured in from the window's right edge. y is
        // minus the anchor height, so a 48px anchor gives y = -48.
        setWindowAlpha(0.5f);
        int horizontalGravity = 0;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            // RTL layouts anchor to the left.
            // getLayoutDirection needs API 17, hence the version check.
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

            case R.id.ll_modify_pin:
                if(callback!=null){
                    callback.onModifyPin();
                }
                break;

            default:
                break;
        }
        dismiss();
    }

    /**
     * A stored theme id of -1 maps to the first style; ids 0 to 5 index the six styles directly.
     */
    private int getThemeRes(Context context) {
        int[] resArray = new int[] {R.style.dialog_theme_main, R.style.dialog_theme_1, R.style.dialog_theme_2,
                R.style.dialog_theme_3, R.style.dialog_theme_4, R.style.dialog_theme_5};
        int themeId = PreferUtils.getThemeId(context);
        return resArray[themeId == -1 ? 0 : themeId];
    }


}
