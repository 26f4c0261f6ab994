/*
 * Draggable logo shown as its own window through WindowManager, driven by a small state machine in
 * updateView. show adds the window and expands it against the nearer side edge; three seconds
 * after reaching an active side, a Handler message collapses it into a translucent edge icon.
 * Touches drag it once the finger moves more than 3 pixels, and on release it snaps to the left or
 * right edge. A click on the expanded logo removes the window and opens a web drawer, whose
 * callback shows the window again. isShowing and isShowingWebDrawer gate show so the window is not
 * added twice.
 */
package com.galrelor.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galrelor.config.AppConfig;
import com.galrelor.utils.DisplayUtil;
import com.galrelor.utils.ResIdUtil;
import com.galrelor.utils.ResUtil;

public class FloatWindow extends RelativeLayout {

    /**
     * Milliseconds from entering ACTIVE_LEFT or ACTIVE_RIGHT until the pending message collapses
     * the logo.
     */
    private static final int DELAY_TIME = 3000;

    private static final int HANDLER_HIDE_LOGO = 1;

    /**
     * Current state; updateView compares against it, so requesting the state already held does
     * nothing.
     */
    private State mCurState = State.INIT;
    private WindowManager mWindowManager;
    private ImageView mLogoIv;
    private WindowManager.LayoutParams mParams;
    private boolean isShowing = false;
    private boolean isShowingWebDrawer = false;
    private FloatWindowHandler mHandler;
    /**
     * Raw screen position of the last touch that moved the window, used to compute the drag
     * distance of each move event.
     */
    private float mLastX;
    private float mLastY;

    public FloatWindow(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Runs when the delayed message arrives. It is ignored after hide, and only an active side
        // state collapses, so a message landing while moving or collapsed changes nothing.
        mHandler = new FloatWindowHandler(() -> {
            if (!isShowing) {
                return;
            }
            switch (mCurState) {
                case ACTIVE_LEFT:
                    updateView(State.BERTH_LEFT);
                    break;
                case ACTIVE_RIGHT:
                    updateView(State.BERTH_RIGHT);
                    break;
                case INIT:
                case ACTIVE:
                case ACTIVE_SHOWING_WEB_DRAWER:
                case BERTH_LEFT:
                case BERTH_RIGHT:
                case MOVING:
                    break;
            }
        });
        initView();
        initEvent();
    }

    private void initView() {
        // Inflated with this as parent only to get layout params, then added by hand.
        View view = LayoutInflater.from(getContext()).inflate(ResIdUtil.getLayoutId(getContext(),
                "ej_view_float_window"), this, false);
        mLogoIv = ResUtil.getView(view,"ej_float_window_logo_iv");
        addView(view);
        // 初始化浮窗布局参数
        mParams = new WindowManager.LayoutParams();
        // An application-level window type; FLAG_NOT_FOCUSABLE lets key input go to the window
        // behind, and START|TOP gravity makes x and y offsets from the top-left corner.
        mParams.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
        mParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mParams.format = PixelFormat.TRANSLUCENT;
        mParams.x = 0;
        // Starts at the left edge, halfway down the display.
        mParams.y = DisplayUtil.getDisplayHeight(getContext()) / 2;
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.gravity = Gravity.START | Gravity.TOP;
        // WindowManager
        mWindowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    }

    public void show() {
        // Returns early while already shown or while the web drawer is open; the drawer's callback
        // clears that flag before calling show.
        if (isShowing) {
            return;
        } else if (isShowingWebDrawer) {
            return;
        }
        // From INIT, the following updateView(ACTIVE) ends in ACTIVE_LEFT at x = 0 and queues the
        // collapse message. isShowing is set only afterwards, but the message is delayed, so its
        // check sees true.
        mWindowManager.addView(this, mParams);
        // 显示后展开浮窗
        updateView(State.ACTIVE);
        isShowing = true;
    }

    public void hide() {
        if (!isShowing) {
            return;
        }
        if (mWindowManager != null) {
            mWindowManager.removeView(this);
        }
        // Drops any pending collapse so it cannot act after the window is gone; the callback also
        // checks isShowing.
        mHandler.removeMessages(HANDLER_HIDE_LOGO);
        isShowing = false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch event cancels the pending collapse; it is queued again only when a state
        // change reaches an active side.
        mHandler.removeMessages(HANDLER_HIDE_LOGO);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getRawX();
                mLastY = event.getRawY();
                // The down event is consumed here, so later moves and the up event reach this
                // view; super never sees it.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Distances are measured from the last position that moved the window, so small
                // moves add up. From a down at x=100, moves to 102 and 104 give 2 (ignored) and
                // then 4 (the drag starts and the window moves 4 px).
                int scrollerX = (int) (event.getRawX() - mLastX);
                int scrollerY = (int) (event.getRawY() - mLastY);
                // 滑动距离必须大于3个像素才能响应拖动事件，减轻拖动滑动事件对点击事件的影响
                if (Math.abs(scrollerX) > 3 || Math.abs(scrollerY) > 3) {
                    // 拖动时,更改状态
                    updateView(State.MOVING);
                    // 更新浮窗位置
                    mParams.x += scrollerX;
                    mParams.y += scrollerY;
                    // The reference point advances only after a real move, which is what lets
                    // small moves accumulate.
                    mWindowManager.updateViewLayout(this, mParams);
                    mLastX = event.getRawX();
                    mLastY = event.getRawY();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                switch (mCurState) {
                    case MOVING:
                        // A drag ends here by snapping to an edge and returns without
                        // performClick, so a drag does not count as a click.
                        updateView(State.ACTIVE);
                        return true;
                    case ACTIVE_LEFT:
                        break;
                    case ACTIVE_RIGHT:
                        break;
                    case ACTIVE:
                        break;
                    case BERTH_LEFT:
                        break;
                    case BERTH_RIGHT:
                        break;
                    case ACTIVE_SHOWING_WEB_DRAWER:
                        break;
                    case INIT:
                        break;
                }
                // 执行父类的单击或长按操作事件
                performClick();
                break;
        }
        // Events not handled above, such as small moves and the up event after performClick, go to
        // RelativeLayout's default handling.
        return super.onTouchEvent(event);
    }

    private void toLeft() {
        // Moves only when the window sits right of the edge, avoiding a needless layout update.
        if (mParams.x > 0) {
            mParams.x = 0;
            mWindowManager.updateViewLayout(this, mParams);
        }
    }

    private void toRight() {
        int displayWidth = DisplayUtil.getDisplayWidth(getContext());
        // Aligns the view's right edge with the display's: on a 1080 px display, a 135 px wide
        // view gets x = 945.
        if (mParams.x + getWidth() < displayWidth) {
            mParams.x = displayWidth - getWidth();
            mWindowManager.updateViewLayout(this, mParams);
        }
    }

    /**
     * 根据当前情况更新浮窗视图
     *
     * @param state 新状态
     */
    private void updateView(State state) {
        // Each branch acts only when the target differs from mCurState and assigns mCurState
        // before any nested updateView call, so the recursion below stops once the requested state
        // is reached.
        State preState = mCurState;
        switch (state) {
            case ACTIVE:
                if (mCurState != State.ACTIVE) {
                    mCurState = State.ACTIVE;
                    switch (preState) {
                        // Leaving a collapsed or drawer state first restores the full-size opaque
                        // logo; from INIT it first passes through ACTIVE_LEFT.
                        case ACTIVE_SHOWING_WEB_DRAWER:
                        case BERTH_LEFT:
                        case BERTH_RIGHT:
                            // 此处还原折叠前视图
                            expand();
                            break;
                        case INIT:
                            updateView(State.ACTIVE_LEFT);
                            break;
                    }
                    // Snap side: on a 1080 px display screenMiddle is 540, so an x of 540 or more
                    // goes right and anything less goes left.
                    int screenMiddle = DisplayUtil.getDisplayWidth(getContext()) / 2;
                    // 根据X轴位置，靠到左边或右边
                    if (mParams.x >= screenMiddle) {
                        toRight();
                        updateView(State.ACTIVE_RIGHT);
                    } else {
                        toLeft();
                        updateView(State.ACTIVE_LEFT);
                    }
                }
                break;
            case ACTIVE_LEFT:
                if (mCurState != State.ACTIVE_LEFT) {
                    // Reaching a side from the listed states routes back through ACTIVE, which
                    // re-snaps and expands as needed; every entry then queues the delayed
                    // collapse.
                    mCurState = State.ACTIVE_LEFT;
                    switch (preState) {
                        case INIT:
                        case ACTIVE_RIGHT:
                            updateView(State.ACTIVE);
                            break;
                        case MOVING:
                        case ACTIVE_SHOWING_WEB_DRAWER:
                        case BERTH_LEFT:
                        case BERTH_RIGHT:
                            updateView(State.ACTIVE);
                            break;
                    }
                    notifyHideLogo();
                }
                break;
            case ACTIVE_RIGHT:
                if (mCurState != State.ACTIVE_RIGHT) {
                    mCurState = State.ACTIVE_RIGHT;
                    switch (preState) {
                        case ACTIVE_LEFT:
                        case ACTIVE_SHOWING_WEB_DRAWER:
                        case BERTH_LEFT:
                        case BERTH_RIGHT:
                        case MOVING:
                            updateView(State.ACTIVE);
                            break;
                    }
                    notifyHideLogo();
                }
                break;
            case MOVING:
                if (mCurState != State.MOVING) {
                    // 当为折叠状态继续拖动时，要先还原折叠前视图
                    if (mCurState == State.BERTH_LEFT || mCurState == State.BERTH_RIGHT) {
                        // That restore also snaps the window to the nearer edge and queues a
                        // collapse message, which the handler ignores once the state is MOVING.
                        updateView(State.ACTIVE);
                    }
                    mCurState = State.MOVING;
                }
                break;
            case ACTIVE_SHOWING_WEB_DRAWER:
                if (mCurState != State.ACTIVE_SHOWING_WEB_DRAWER) {
                    // The state is set before hide, and hide leaves it untouched, so when the
                    // drawer's callback calls show, ACTIVE sees this previous state and expands
                    // the logo.
                    mCurState = State.ACTIVE_SHOWING_WEB_DRAWER;
                    // 隐藏浮窗
                    hide();
                    // 标记正在展示WebView
                    isShowingWebDrawer = true;
                    // 打开WebView
                    WebDrawerDialogManager.show(getContext(), AppConfig.getFloatUrl(), dialog -> {
                        // 显示浮窗
                        isShowingWebDrawer = false;
                        // The flag must be cleared before show, since show returns early while it
                        // is set.
                        show();
                    });
                    // 取消新消息提示标志
                    AppConfig.setShowFloatLogoNew(false);
                }
                break;
            case BERTH_LEFT:
                if (mCurState != State.BERTH_LEFT) {
                    // In this class the berth states are requested only by the delayed collapse
                    // callback in init.
                    berth(State.BERTH_LEFT);
                    mCurState = State.BERTH_LEFT;
                }
                break;
            case BERTH_RIGHT:
                if (mCurState != State.BERTH_RIGHT) {
                    berth(State.BERTH_RIGHT);
                    mCurState = State.BERTH_RIGHT;
                }
                break;
            case INIT:
                // INIT仅是初始化状态，不需要UI响应
                break;
        }
    }

    /**
     * 折叠浮窗
     *
     * @param state BERTH_LEFT（折叠到左边）
     *              BERTH_RIGHT（折叠到右边）
     */
    private void berth(State state) {
        // Only the two berth states are accepted; any other value fails fast.
        if (state != State.BERTH_LEFT && state != State.BERTH_RIGHT) {
            throw new IllegalArgumentException("Transfer parameters is error: state=" + state.name());
        }
        // 替换图标
        String drawableName;
        // The _new icon variants are used until opening the web drawer clears the flag in
        // AppConfig.
        if (AppConfig.isShowFloatLogoNew()) {
            drawableName = state == State.BERTH_LEFT ? "ej_ic_float_logo_left_new" : "ej_ic_float_logo_right_new";
        } else {
            drawableName = state == State.BERTH_LEFT ? "ej_ic_float_logo_left" : "ej_ic_float_logo_right";
        }
        mLogoIv.setImageDrawable(ContextCompat.getDrawable(getContext(),
                ResIdUtil.getDrawableId(getContext(), drawableName)));

        // 缩叠宽度
        ViewGroup.LayoutParams ivParams = mLogoIv.getLayoutParams();
        // WRAP_CONTENT lets the narrower edge icon set the width; expand later sets it back to the
        // dp_45 dimension.
        ivParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        mLogoIv.setLayoutParams(ivParams);
        // 位置匹配
        if (state == State.BERTH_RIGHT) {
            // Layout params set above take effect on a later layout pass, so getMeasuredWidth
            // still returns the width from before collapsing, and the window shifts right by that
            // amount.
            mParams.x += mLogoIv.getMeasuredWidth();
            mWindowManager.updateViewLayout(this, mParams);
        }
        translucence(true);
    }

    /**
     * 展开浮窗
     */
    private void expand() {
        mLogoIv.setImageDrawable(ContextCompat.getDrawable(getContext(),
                ResIdUtil.getDrawableId(getContext(), "ej_ic_float_logo")));
        // 放开折叠状态宽度
        ViewGroup.LayoutParams ivParams = mLogoIv.getLayoutParams();
        // A fixed width from the dp_45 dimension resource, undoing the WRAP_CONTENT set by berth.
        ivParams.width = getContext().getResources().getDimensionPixelOffset(ResIdUtil.getDimenId(getContext(), "dp_45"));
        mLogoIv.setLayoutParams(ivParams);
        translucence(false);
    }

    /**
     * 设置透明度
     *
     * @param alpha 是否半透明（true:半透明,false:不透明）
     */
    private void translucence(boolean alpha) {
        if (alpha) {
            // Alpha applies to the whole window through its layout params, so updateViewLayout
            // must follow.
            mParams.alpha = 0.7f;
        } else {
            mParams.alpha = 1f;
        }
        mWindowManager.updateViewLayout(this, mParams);
    }

    private void initEvent() {
        // A click on an expanded side opens the web drawer; from any other state it only expands,
        // so a collapsed logo needs two clicks to open the drawer.
        setOnClickListener(v -> {
            // 去除回调
            mHandler.removeMessages(HANDLER_HIDE_LOGO);
            // 根据当前状态进行不同处理
            if (mCurState == State.ACTIVE_LEFT || mCurState == State.ACTIVE_RIGHT) {
                // 展开状态下打开WebView
                updateView(State.ACTIVE_SHOWING_WEB_DRAWER);
            } else {
                // 其他状态下展开浮窗
                updateView(State.ACTIVE);
            }
        });
    }

    /**
     * 浮窗状态
     */
    private enum State {
        /**
         * 初始状态
         */
        INIT,
        /**
         * 展开
         */
        ACTIVE,
        /**
         * 展开（依靠左边）
         */
        ACTIVE_LEFT,
        /**
         * 展开（依靠右边）
         */
        ACTIVE_RIGHT,
        /**
         * 展开（任务中心WebView）
         */
        ACTIVE_SHOWING_WEB_DRAWER,
        /**
         * 折叠（到左边）
         */
        BERTH_LEFT,
        /**
         * 折叠（到右边）
         */
        BERTH_RIGHT,
        /**
         * 移动
         */
        MOVING,
    }

    /**
     * 延时隐藏浮动窗logo
     */
    private void notifyHideLogo() {
        // Each call queues another message without removing earlier ones; the handler callback
        // ignores every state except the two active sides.
        mHandler.sendEmptyMessageDelayed(HANDLER_HIDE_LOGO, DELAY_TIME);
    }

    /**
     * 静态 handler，通过回调通知浮窗隐藏logo
     */
    private static class FloatWindowHandler extends Handler {

        /**
         * Holds only the callback interface, so as a static class it keeps no implicit reference
         * to the outer view; the lambda passed in init still captures it.
         */
        private FloatWindowCallback mCallback;

        /**
         * The implicit super() uses the no-argument Handler constructor, which binds to the Looper
         * of the thread that creates the view.
         */
        public FloatWindowHandler(FloatWindowCallback callback) {
            this.mCallback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_HIDE_LOGO:
                    // Messages with other what values are ignored.
                    mCallback.hideLogo();
                    break;
            }
        }
    }

    private interface FloatWindowCallback {
        /**
         * 隐藏logo
         */
        void hideLogo();
    }

}
