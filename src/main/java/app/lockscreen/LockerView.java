/*
 * Shows a full-screen lock-screen overlay, added straight to the WindowManager, with the date, a
 * clock built from digit images and a randomly chosen ring icon. The static `current` holds the
 * attached instance, so createAndAttach refuses to add a second one. Attaching starts a clock
 * refresh every 10 seconds and registers a SystemDialogWatcher, so presses of Home, Recent apps or
 * Back make the icon shake; detaching stops both and clears `current`. A tap on the content
 * removes the overlay.
 */
package app.lockscreen;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensatia.lib.utils.DisplayUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class LockerView extends FrameLayout implements View.OnClickListener {
    public LockerView(Context context) {
        super(context);
        initView();
    }

    /**
     * Removes the pending tick and forgets it, so a later schedule never leaves two chains
     * running.
     */
    private void cancelClockUpdate() {
        if (null != mClockRunnable) {
            mHandler.removeCallbacks(mClockRunnable);
            mClockRunnable = null;
        }
    }

    public static LockerView create(Context context) {
        return new LockerView(context);
    }

    /**
     * Returns null if an overlay is already current. Otherwise it returns the new view even when
     * both add attempts failed.
     */
    public static LockerView createAndAttach(Context context) {
        if (current != null) {
            Log.w("LockerView", "createAndAttach Error, already attached!");
            return null;
        }

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LockerView lockerView = create(context);

        lockerView.setFitsSystemWindows(false);
        // The window height is the screen height plus the navigation bar height, when there is
        // one, so the overlay also covers the area under the bar.
        Point p = DisplayUtils.getScreenSize(context);
        if (DisplayUtils.hasNavigationBar(context)) {
            p.y += DisplayUtils.getNavigationBarSize(context).y;
        }
        // FLAG_NOT_FOCUSABLE is not set, so the window can take key focus, which lets
        // dispatchKeyEvent see Back.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                p.y, overlayType(
                context), WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.TRANSLUCENT);
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        // If adding fails, one retry is made with TYPE_TOAST. If that also fails, the view is
        // returned unattached and current stays null. An added view is current at once, before
        // its first layout pass attaches it.
        try {
            windowManager.addView(lockerView,
                    params);
            current = lockerView;
        } catch (Exception e) {
            params.type = WindowManager.LayoutParams.TYPE_TOAST;
            try {
                windowManager.addView(lockerView, params);
                current = lockerView;
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return lockerView;
    }

    public static LockerView getCurrentView() {
        return current;
    }

    private static int overlayType(Context context) {
        if (Settings.canDrawOverlays(context)) {
            return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        // window type used without the overlay permission
        return WindowManager.LayoutParams.TYPE_PRESENTATION;
    }

    /**
     * A no-argument Handler binds to the constructing thread's Looper, so the view must be created
     * on a thread that has one.
     */
    private Handler mHandler = new Handler();

    private void initView() {
        Context context = getContext();
        // The layout is inflated without attaching it and then added, so it becomes this frame's
        // only child.
        View content = LayoutInflater.from(context).inflate(R.layout.locker_fullscreen, this, false);

        addView(content);
        mDateTV = (TextView) findViewById(R.id.dateText);
        mHourTens = findViewById(R.id.date1);
        mHourOnes = findViewById(R.id.date2);
        mMinuteTens = findViewById(R.id.date3);
        mMinuteOnes = findViewById(R.id.date4);
        mIconImageView = (ImageView) findViewById(R.id.lockerIcon);
        mRingIconImageView = (ImageView) findViewById(R.id.icon_c);
        content.setOnClickListener(this);
        // Math.random()*100 gives 0 to 99, taken modulo 7 across the seven icons: 0.57 gives 57 %
        // 7 = 1, which is icon_fruit_2.
        mRingIconImageView.setImageResource(mRingIcons[(int) (Math.random() * 100) % mRingIcons.length]);
        // The clock is filled in once here so it is correct before attaching; the repeating
        // refresh only starts in onAttachedToWindow.
        updateClock();

        // Created here, but it is only registered in onAttachedToWindow.
        mHomeKeyWatcher = new SystemDialogWatcher(context);
        mHomeKeyWatcher.setListener(new SystemDialogWatcher.HomeKeyListener() {
            @Override
            public void onRecentAppsPressed() {
                animateIcon();
            }

            @Override
            public void onHomeKeyPressed() {
                animateIcon();
            }
        });
    }

    private void scheduleClockUpdate() {
        // With a 10-second period, the minute shown can lag the real time by up to 10 seconds.
        scheduleClockUpdate(10000);
    }

    /**
     * Cancels any pending tick first; each tick then reschedules itself until cancelClockUpdate
     * stops the chain.
     */
    private void scheduleClockUpdate(long delay) {
        cancelClockUpdate();
        mClockRunnable = new Runnable() {
            @Override
            public void run() {
                updateClock();
                scheduleClockUpdate();
            }
        };
        mHandler.postDelayed(mClockRunnable, delay);
    }

    private void updateClock() {
        Date date = new Date();
        String dateStr = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault())
                .format(date);
        // Adds the short weekday name in the default locale after the medium-format date.
        String dayWeek = new SimpleDateFormat("EEE", Locale.getDefault()).format(date);
        mDateTV.setText(dateStr + " (" + dayWeek + ") ");

        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int minute = Calendar.getInstance().get(Calendar.MINUTE);

        // Each digit's value indexes mDateIcons: 14:07 shows 1, 4, 0, 7. Hours 0–23 and minutes
        // 0–59 keep every index within 0–9.
        if (hour > 9) {
            mHourTens.setBackgroundResource(mDateIcons[hour / 10]);
        } else {
            mHourTens.setBackgroundResource(mDateIcons[0]);
        }
        mHourOnes.setBackgroundResource(mDateIcons[hour % 10]);

        if (minute > 9) {
            mMinuteTens.setBackgroundResource(mDateIcons[minute / 10]);
        } else {
            mMinuteTens.setBackgroundResource(mDateIcons[0]);
        }
        mMinuteOnes.setBackgroundResource(mDateIcons[minute % 10]);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back shakes the icon but is still passed on to the normal dispatch, which decides
        // whether it is handled.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            animateIcon();
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * The WindowManager only removes views it holds, so this must follow a successful add.
     */
    public void removeFromWindow() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.removeView(this);
        // A view removed before its first layout pass is never detached, so current is cleared here.
        if (current == this) current = null;
    }

    /**
     * Icon抖动动画
     */
    public void animateIcon() {
        // Starts three independent animations. The rotation wobbles between -12 and 12 degrees for
        // 100 ms, plays three times in all, and starts after 300 ms. The X and Y scale sets each
        // run three 100 ms steps after 200 ms: up to 1.2, hold at 1.2, then back to 1.0. A second
        // call starts new animators on top of any still running.
        ObjectAnimator iconAnimtor = ObjectAnimator.ofFloat(this.mIconImageView, "rotation", -12F, 0F, 12F,
                0F);
        iconAnimtor.setDuration(100L);
        iconAnimtor.setRepeatCount(2);
        iconAnimtor.setInterpolator(new AccelerateDecelerateInterpolator());
        iconAnimtor.setStartDelay(300L);
        iconAnimtor.start();
        AnimatorSet iconAnimtorX = new AnimatorSet();
        iconAnimtorX.playSequentially(
                new Animator[]{ObjectAnimator.ofFloat(this.mIconImageView, "scaleX", 1.2F),
                        ObjectAnimator.ofFloat(this.mIconImageView, "scaleX", 1.2F),
                        ObjectAnimator.ofFloat(this.mIconImageView, "scaleX", 1.0F)});
        iconAnimtorX.setDuration(100L);
        iconAnimtorX.setStartDelay(200L);
        iconAnimtorX.start();
        AnimatorSet iconAnimtorY = new AnimatorSet();
        iconAnimtorY.playSequentially(
                new Animator[]{ObjectAnimator.ofFloat(this.mIconImageView, "scaleY", 1.2F),
                        ObjectAnimator.ofFloat(this.mIconImageView, "scaleY", 1.2F),
                        ObjectAnimator.ofFloat(this.mIconImageView, "scaleY", 1.0F)});
        iconAnimtorY.setDuration(100L);
        iconAnimtorY.setStartDelay(200L);
        iconAnimtorY.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The first refresh comes 10 seconds after attaching; until then the clock shows the time
        // from initView or the last tick.
        scheduleClockUpdate();
        // Already set by createAndAttach when the view was added; set again once really attached.
        LockerView.current = this;
        mHomeKeyWatcher.register();
    }

    @Override
    public void onClick(View v) {
        // Set as the content's click listener, so any tap on the overlay removes it.
        removeFromWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing current, stopping the clock and unregistering the receiver let a later
        // createAndAttach add a fresh overlay.
        LockerView.current = null;
        cancelClockUpdate();
        mHomeKeyWatcher.unregister();
    }

    /**
     * Mirrors the press state of the whole overlay on the icon; returning the default result
     * leaves the children still receiving touches.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();

        if (action == MotionEvent.ACTION_DOWN) {
            mIconImageView.setPressed(true);
        } else if (action == MotionEvent.ACTION_UP) {
            mIconImageView.setPressed(false);
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }
    /**
     * The view added to the window or null; createAndAttach reads it to block duplicates.
     */
    private static LockerView current = null;
    private Runnable mClockRunnable;
    private TextView mDateTV;
    private View mHourTens;
    private View mHourOnes;
    private View mMinuteTens;
    private View mMinuteOnes;
    private ImageView mIconImageView;
    private ImageView mRingIconImageView;
    /**
     * The seven possible ring icons, one picked at random in initView.
     */
    private final int[] mRingIcons = new int[]{
            R.drawable.icon_fruit_1, R.drawable.icon_fruit_2, R.drawable.icon_fruit_3,
            R.drawable.icon_fruit_4, R.drawable.icon_fruit_5, R.drawable.icon_fruit_6,
            R.drawable.icon_fruit_7};
    /**
     * Indexed by digit value, so the order must run from 0 to 9.
     */
    private final int[] mDateIcons = new int[]{
            R.drawable.number_0, R.drawable.number_1, R.drawable.number_2, R.drawable.number_3,
            R.drawable.number_4, R.drawable.number_5, R.drawable.number_6, R.drawable.number_7,
            R.drawable.number_8, R.drawable.number_9};
    private SystemDialogWatcher mHomeKeyWatcher;

}
