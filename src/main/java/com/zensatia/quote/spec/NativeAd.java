package com.zensatia.quote.spec;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Base for native-ad list items. It holds view references that callers or subclasses fill in
 * through the setters, and it reports TYPE_NATIVEAD unless a subclass overrides getViewType.
 */
public abstract class NativeAd extends FrameLayout implements IExample {
    /**
     * Zero until setLayoutId is called. The view references below stay null until their setters
     * run.
     */
    private int layoutId;
    private TextView adCallToAction;
    private TextView desc;
    private ImageView image;
    private View itemView;
    private TextView more;
    private TextView title;
    private View underDivider;

    /**
     * These fields are private and nothing in this class assigns them, so isLockscreenMode and
     * isThemeMode return false unless a subclass overrides them. Subclasses must keep their own
     * state in the abstract setters.
     */
    private boolean lockscreenMode = false;
    private boolean themeMode = false;

    /**
     * The constructor inflates and binds nothing. The layout ID stays 0 and every view reference
     * stays null until set.
     */
    public NativeAd(Context context) {
        super(context);
    }

    /**
     * Returns the layout ID.
     *
     * @return The layout ID.
     */
    public int getLayoutId(){
        return layoutId;
    }

    /**
     * Returns the TextView used for the ad call-to-action.
     *
     * @return The TextView used for the ad call-to-action.
     */
    public TextView getAdCallToAction(){
        return adCallToAction;
    }

    /**
     * Returns the TextView used to display the description.
     *
     * @return The TextView used to display the description.
     */
    public TextView getDesc(){
        return desc;
    }

    /**
     * Returns the ImageView used to display the main image.
     *
     * @return The ImageView used to display the main image.
     */
    public ImageView getImage(){
        return image;
    }

    /**
     * Returns the item view.
     *
     * @return The item view.
     */
    public View getItemView(){
        return itemView;
    }

    /**
     * Returns the TextView used to display "more" information.
     *
     * @return The TextView used to display "more" information.
     */
    public TextView getMore(){
        return more;
    }

    /**
     * Returns the TextView used to display the title.
     *
     * @return The TextView used to display the title.
     */
    public TextView getTitle(){
        return title;
    }

    /**
     * Returns the view used as the bottom divider.
     *
     * @return The view used as the bottom divider.
     */
    public View getUnderDivider(){
        return underDivider;
    }

    /**
     * Checks if lock screen mode is enabled.
     *
     * @return true if lock screen mode is enabled, false otherwise.
     */
    public boolean isLockscreenMode(){
        return lockscreenMode;
    }

    /**
     * Checks if theme mode is enabled.
     *
     * @return true if theme mode is enabled, false otherwise.
     */
    public boolean isThemeMode(){
        return themeMode;
    }

    /**
     * Checks if the load operation has completed.
     *
     * @return true if the load operation has completed, false otherwise.
     */
    public abstract boolean isLoadCompleted();

    /**
     * Loads the data for this NativeAd.
     */
    public abstract void load();

    /**
     * Sets the TextView used for the ad call-to-action.
     *
     * @param adCallToAction The TextView to set.
     */
    public void setAdCallToAction(TextView adCallToAction){
        this.adCallToAction = adCallToAction;
    }

    /**
     * Sets the TextView used to display the description.
     *
     * @param desc The TextView to set.
     */
    public void setDesc(TextView desc){
        this.desc = desc;
    }

    /**
     * Sets the ImageView used to display the main image.
     *
     * @param image The ImageView to set.
     */
    public void setImage(ImageView image){
        this.image = image;
    }

    /**
     * Sets the item view.
     *
     * @param itemView The view to set.
     */
    public void setItemView(View itemView){
        this.itemView = itemView;
    }

    /**
     * Sets the layout ID.
     *
     * @param layoutId The layout ID to set.
     */
    public void setLayoutId(int layoutId){
        this.layoutId = layoutId;
    }

    /**
     * Sets the lock screen mode.
     *
     * @param lockscreenMode A boolean to set as the lock screen mode. When true, lock screen mode is enabled. When false, lock screen mode is disabled.
     */
    public abstract void setLockscreenMode(boolean lockscreenMode);

    /**
     * Sets the TextView used to display "more" information.
     *
     * @param more The TextView to set.
     */
    public void setMore(TextView more){
        this.more = more;
    }

    /**
     * Sets the TextView used to display the title.
     *
     * @param title The TextView to set.
     */
    public void setTitle(TextView title){
        this.title = title;
    }

    /**
     * Sets the view to use as the bottom divider.
     *
     * @param underDivider The view to set.
     */
    public void setUnderDivider(View underDivider){
        this.underDivider = underDivider;
    }

    /**
     * Sets the theme mode.
     *
     * @param themeMode A boolean to set as the theme mode. When true, theme mode is enabled. When
     *                  false, theme mode is disabled.
     */
    public abstract void setThemeMode(boolean themeMode);

    /**
     * Returns the view type for the current example.
     *
     * @return The integer view type for this example.
     */
    @Override
    public int getViewType(){
        // Fixed value; subclasses share it unless they override this method.
        return IExample.TYPE_NATIVEAD;
    }
}
